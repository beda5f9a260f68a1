package app.datastore

/**
 * Pairs a value with a hash, so that a later mutation of the value can be detected.
 */
internal class ImmutableValue<T>(val value: T, val hash: Int) : DataResult<T>() {

    // Fails when the value's current hash no longer matches the hash recorded with it.
    fun checkImmutable() {
        check(this.value.hashCode() == this.hash) {
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        }
    }
}
