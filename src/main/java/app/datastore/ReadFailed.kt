/*
 * Carries the exception of a failed read as one kind of DataResult.
 */
package app.datastore

internal class ReadFailed<T>(val exception: Throwable) : DataResult<T>()
