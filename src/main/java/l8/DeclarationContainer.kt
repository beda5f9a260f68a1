package l8

import app.coroutine.DeclarationContainerMarker

/**
 * Anything backed by a runtime Java class, such as ClassReference.
 */
public interface DeclarationContainer : DeclarationContainerMarker {

    /**
     * The runtime Java class corresponding to this container.
     */
    public val jClass: Class<*>
}
