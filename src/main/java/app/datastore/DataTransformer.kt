/*
 * Declares a suspending update that applies a block to the current value.
 */
package app.datastore

interface DataTransformer<T> {

    suspend fun transform(block: suspend (T) -> T):T
}
