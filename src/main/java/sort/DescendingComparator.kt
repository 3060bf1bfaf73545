/*
 * Orders comparables against their natural order by swapping the operands; reversed() hands back
 * the ascending object.
 */
package sort

/**
 * 降序比较器
 */
object DescendingComparator : Comparator<Comparable<Any>> {
    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return o2.compareTo(o1)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return AscendingComparator
    }
}
