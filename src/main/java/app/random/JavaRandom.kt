package app.random

/**
 * A [Random] backed by the [java.util.Random] held in its [ImplStorage].
 */
class JavaRandom: AbstractJavaRandom() {

    private val implStorage = ImplStorage()

    /**
     * Fetched from implStorage on every call rather than held here.
     */
    override fun javaRandom(): java.util.Random = implStorage.get()
}
