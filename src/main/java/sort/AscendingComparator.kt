/*
 * Orders comparables by their natural order; reversed() hands back the descending object instead
 * of wrapping this one.
 */
package sort

/**
 * 升序比较器
 */
object AscendingComparator : Comparator<Comparable<Any>> {
    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return o1.compareTo(o2)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return DescendingComparator
    }
}
