package app.random

/**
 * [Random] that takes its values from the [java.util.Random] returned by [javaRandom].
 */
abstract class AbstractJavaRandom: Random() {

    abstract fun javaRandom(): java.util.Random

    /**
     * ushr 32 shifts by 0 on the JVM, hence the mask; negative counts also give 0.
     */
    override fun nextBits(bitCount: Int): Int {

        // The sign mask makes the result 0 when bitCount is 0.
        return (-bitCount shr 31) and (javaRandom().nextInt() ushr (32 - bitCount))
    }

    override fun nextInt(): Int = javaRandom().nextInt()

}
