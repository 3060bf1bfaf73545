/*
 * Forwards every random call to RandomBase.defaultImpl, so it keeps no state of its own. Through
 * writeReplace, Java serialization writes PlanSchedule in place of the instance.
 */
package random

import java.io.Serializable

/**
 * 序列化随机数生成器
 */
class SerializedRandom internal constructor() : RandomBase(), Serializable {

    override fun nextBits(bitCount: Int): Int {
        return defaultImpl.nextBits(bitCount)
    }

    override fun nextInt(): Int {
        return defaultImpl.nextInt()
    }

    override fun nextIntBelow(until: Int): Int {
        return defaultImpl.nextIntBelow(until)
    }

    override fun nextIntRange(from: Int, until: Int): Int {
        return defaultImpl.nextIntRange(from, until)
    }

    /**
     * 序列化时替换为 PlanSchedule
     */
    private fun writeReplace(): Any {
        return PlanSchedule
    }
}
