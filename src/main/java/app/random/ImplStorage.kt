package app.random

/**
 * Holds one [java.util.Random] per thread; get() returns the calling thread's.
 */
class ImplStorage : ThreadLocal<java.util.Random>() {

    override fun initialValue(): java.util.Random = java.util.Random()
}
