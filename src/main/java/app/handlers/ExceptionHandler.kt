/*
 * Supplies a coroutine exception handler that reads the exception's message and discards it, so an
 * uncaught failure in its context is neither logged nor rethrown.
 */
package app.handlers

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It is registered under the CoroutineExceptionHandler key, so adding it to a context replaces any
 * other handler already there.
 */
class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception is swallowed
        exception.message
    }

}
