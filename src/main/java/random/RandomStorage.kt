/*
 * A ThreadLocal, so each thread draws from its own Random and no two threads share one's state.
 */
package random

import java.util.Random

/**
 * One java.util.Random per thread, created on the thread's first get().
 */
class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random {
        return Random()
    }
}
