package app.datastore

/**
 * A DataStore state: ImmutableValue, ReadFailed or FinalState.
 */
internal sealed class DataResult<T>
