/*
 * Declares a suspending handler that turns a corruption exception into a replacement value.
 */
package app.datastore

import androidx.datastore.core.CorruptionException

interface CorruptionHandler<T> {
    
    suspend fun handle(exception: CorruptionException):T
}
