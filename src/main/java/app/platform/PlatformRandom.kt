package app.platform

import app.random.JavaRandom
import app.random.Random

/**
 * Creates the generator that Random.Default delegates to.
 */
class PlatformRandom {

    fun create(): Random = JavaRandom()

    companion object {
        val instance = PlatformRandom()
    }
}
