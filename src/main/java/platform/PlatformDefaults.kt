/*
 * Hands out the default random source; defaultRandom always goes through createFactory, so one
 * override changes both.
 */
package platform

import random.RandomBase
import random.RandomHolder

/**
 * Chooses the platform's default random source: one java.util.Random per thread unless a subclass
 * picks another.
 */
open class PlatformDefaults {
    open fun createFactory(): RandomBase {
        return RandomHolder()
    }

    fun defaultRandom(): RandomBase {
        return createFactory()
    }
}
