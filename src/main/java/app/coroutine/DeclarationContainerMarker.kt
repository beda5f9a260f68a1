package app.coroutine

/**
 * Marker for declaration containers such as l8.ClassReference.
 */
interface DeclarationContainerMarker
