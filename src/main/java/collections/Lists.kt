package collections

public val <T> List<T>.lastIndex: Int
    get() = size - 1

public inline fun <T> listOfValues(vararg elements: T): List<T> =
    if (elements.size > 0) elements.asList() else emptyList()


/**
 * Collapses small lists to compact forms: size 0 gives the shared empty list, size 1 a fixed
 * singleton, larger lists are returned as they are.
 */
public fun <T> List<T>.normalizeList(): List<T> {
    return when (this.size){
        0 -> emptyList()
        1 -> singletonListOf(this[0])
        else -> this
    }
}


public fun <T> newArrayList(vararg os: T): ArrayList<T> {
    return if (os.isEmpty()) ArrayList() else ArrayList(ArrayWrapperCollection(os, true))
}


public fun emptyListValue(): List<Nothing> = emptyList()

/**
 * Throws an exception to indicate that an index in a collection has overflowed the integer number range.
 */
@PublishedApi
internal fun indexOverflow(): Nothing {
    throw ArithmeticException("Index overflow has happened.")
}
