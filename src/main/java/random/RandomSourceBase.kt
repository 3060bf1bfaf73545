/*
 * Routes every RandomBase draw to the java.util.Random that subclasses supply through getRandom,
 * which is called anew for each value.
 */
package random

import java.util.Random

/**
 * A RandomBase drawing every value from the java.util.Random that getRandom() gives.
 */
abstract class RandomSourceBase : RandomBase() {

    abstract fun getRandom(): Random

    /**
     * The upper bitCount bits of the next int; 0 bits give 0.
     */
    override fun nextBits(bitCount: Int): Int {
        // For bitCount 8, ushr(24) keeps the top 8 bits, and (-8).shr(31) is -1 (all ones), so
        // they pass. For 0, ushr(32) shifts by 0 because shift counts are masked to 5 bits, but
        // (-0).shr(31) is 0, giving 0.
        return getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    override fun nextIntBelow(until: Int): Int {
        return getRandom().nextInt(until)
    }

    override fun nextIntRange(from: Int, until: Int): Int {
        // Goes through the open nextInt(from, until), so a subclass that overrides it changes
        // nextIntRange too; the default falls back to RandomBase's version.
        return nextInt(from, until)
    }

    /**
     * from is inclusive and until exclusive, as in RandomBase.nextIntRange.
     */
    open fun nextInt(start: Int, end: Int): Int {
        return super.nextIntRange(start, end)
    }
}
