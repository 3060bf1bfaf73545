/*
 * Lets an array be used where a Collection is expected without copying it; contains and
 * containsAll scan the array with equals.
 */
package collections

/**
 * A read-only Collection view of an array. toArray gives the array itself when it came from a
 * vararg of Object type, else a copy typed Object[].
 */
class ArrayWrapperCollection<T>(val values: Array<out T>, val isVarargs: Boolean) : Collection<T> {
    override val size: Int get() = values.size

    override fun isEmpty(): Boolean = values.isEmpty()

    override fun contains(element: T): Boolean = values.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<T> = values.iterator()

    /**
     * Only an exact Object[] is returned as is. A String[] is copied into a new Object[] of the
     * same length, even when isVarargs is true.
     */
    fun toArray(): Array<out Any?> =
        if (isVarargs && values.javaClass == Array<Any?>::class.java) values
        else java.util.Arrays.copyOf(values, values.size, Array<Any?>::class.java)
}
