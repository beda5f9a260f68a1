/*
 * Declares a suspending update of the current value and a flow of values.
 */
package app.datastore

import kotlinx.coroutines.flow.Flow

internal interface DataStoreTransaction<T> {
    suspend fun transaction(block: suspend (T) -> T): T
    fun flow(): Flow<T>
}
