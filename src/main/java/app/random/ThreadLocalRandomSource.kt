/*
 * Supplies randomness from the calling thread's ThreadLocalRandom; nextInt returns a value from
 * start inclusive to end exclusive and throws if start is not below end.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomSourceBase

class ThreadLocalRandomSource : RandomSourceBase() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextInt(start: Int, end: Int): Int {
        return ThreadLocalRandom.current().nextInt(start, end)
    }
}
