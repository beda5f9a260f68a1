package app.random

import app.platform.PlatformRandom
import java.io.Serializable

/**
 * A class that implements a random number generator.
 *
 * [Random.Default] can be used directly and delegates every call to the platform generator:
 * ```
 * Random.nextInt()
 * ```
 */
abstract class Random {

    /**
     * Returns a random integer from [from] (inclusive) to [until] (exclusive).
     *
     * If the size of the range does not fit into an [Int], values from [nextInt] are drawn until one
     * falls into the range. A range whose size is a power of two is served by [nextBits]; any other
     * size uses rejection sampling so that every value is equally likely.
     *
     * @param from specifies the lower bound for the random number (inclusive).
     * @param until specifies the upper bound for the random number (exclusive).
     *
     * @return a random integer in the range [from, until).
     *
     * @throws IllegalArgumentException - Range is empty.
     */
    open fun nextInt(from: Int, until: Int): Int {

        // A simple sanity check.
        require(until > from) {
            "Random range is empty: [$from, $until)."
        }

        // Can overflow: from = -2_000_000_000 and until = 2_000_000_000 give a negative n.
        val n = until - from

        // Since until > from, n <= 0 means overflow; Int.MIN_VALUE is a size of exactly 2^31, a
        // power of two.
        return if (n <= 0 && n != Int.MIN_VALUE) {

            // The size of the range overflowed an Int.
            var bits: Int

            // The range covers over half of all Ints, so fewer than two draws are expected.
            do {
                bits = nextInt()
            } while(bits !in from.. (until-1))

            bits

        } else {

            // n and -n keeps only the lowest set bit, so it equals n for a power of two.
            val m = -n

            val nextNumber = if (n and m == n) {
                // For n = 8: 28 leading zeros, so 3 bits and values 0 to 7.
                nextBits(31 - Integer.numberOfLeadingZeros(n))
            } else {

                var t: Int
                var value: Int
                // Rejects t in the final partial block of size n, where the sum overflows, so
                // small remainders are not favoured.
                do {
                    // Drops the sign bit, giving 0 to 2^31 - 1.
                    t = nextInt() ushr 1
                    value = t % n
                } while (t - value + (n - 1) < 0)

                value
            }

            from + nextNumber

        }
    }

    /**
     * Returns the next random Int from the random number generator.
     *
     * @return An Int value (32 bits).
     */
    abstract fun nextInt(): Int

    /**
     * Returns an [Int] whose lowest [bitCount] bits are random and whose other bits are zero.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Default random number generator that completely delegates to [PLATFORM_INSTANCE].
     */
    companion object Default : Random(), Serializable {

        internal val PLATFORM_INSTANCE : Random = PlatformRandom.instance.create()

        override fun nextBits(bitCount: Int): Int = PLATFORM_INSTANCE.nextBits(bitCount)

        override fun nextInt(): Int = PLATFORM_INSTANCE.nextInt()

        override fun nextInt(from: Int, until: Int): Int = PLATFORM_INSTANCE.nextInt(from, until)
    }
}
