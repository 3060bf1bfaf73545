package random

import platform.PlatformRandomProvider

/**
 * 随机数基类
 * 提供随机数生成的核心功能
 */
abstract class RandomBase {

    /**
     * 生成指定位数的随机比特
     * @param bitCount 比特数
     * @return 随机数
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * 生成下一个随机整数
     */
    open fun nextInt(): Int {
        return nextBits(32)
    }

    /**
     * 生成 0 到 until 之间的随机整数
     * @param until 上限（不包含）
     */
    open fun nextIntBelow(until: Int): Int {
        return nextIntRange(0, until)
    }

    /**
     * 生成指定范围内的随机整数
     * @param from 下限（包含）
     * @param until 上限（不包含）
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        if (until > from) {
            val span = until - from
            // Reached only when until - from overflowed Int, meaning the span is wider than Int
            // can hold; rejection sampling on raw nextInt then stays uniform.
            if ((span <= 0 && span != Integer.MIN_VALUE)) {
                var n: Int
                do {
                    n = nextInt()
                } while (!(from <= n && n < until))
                return n
            }
            // span and -span isolates the lowest set bit, so equality holds only for powers of two,
            // e.g. span = 8 gives 8 and 8.
            return if ((span and -span) == span) {
                // 范围大小是 2 的幂
                val bits = 31 - Integer.numberOfLeadingZeros(span)
                nextBits(bits) + from
            } else {
                var base: Int
                do {
                    // ushr 1 keeps base non-negative, in 0..Int.MAX_VALUE.
                    base = nextInt() ushr 1
                } while ((span - 1) + (base - (base % span)) < 0)
                base % span + from
            }
        } else {
            // Thrown whenever until <= from, including equal bounds.
            throw IllegalArgumentException("Random range is empty: [$from, $until).")
        }
    }

    companion object {
        /**
         * 序列化伴生对象
         */
        val serialized: SerializedRandom = SerializedRandom()

        /**
         * 默认实现
         */
        val defaultImpl: RandomBase = PlatformRandomProvider.instance.defaultRandom()
    }
}
