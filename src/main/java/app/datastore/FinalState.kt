/*
 * Carries a terminal exception as one kind of DataResult.
 */
package app.datastore

internal class FinalState<T>(val finalException: Throwable) : DataResult<T>()
