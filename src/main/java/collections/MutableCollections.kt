/*
 * In-place helpers for mutable collections: bulk adding, removing by predicate and popping the
 * last element.
 */
package collections

public fun <T> MutableCollection<in T>.addAllTo(elements: Iterable<T>) {
    if (elements is Collection) {
        this.addAll(elements)
        return
    }
    // Iterables that are not Collections are added one element at a time.
    for (item in elements) this.add(item)
}


public inline fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>) {
    addAll(elements.asList())
}

public fun <T> MutableIterable<T>.removeAllMatching(predicate: (T) -> Boolean): Boolean {
    var result = false
    with(iterator()) {
        while (hasNext()) {
            if (predicate(next())) {
                // Removing through the iterator keeps the traversal valid; the result is true if
                // any element matched.
                remove()
                result = true
            }
        }
    }
    return result
}


public fun <T> MutableList<T>.removeLastOrThrow(): T {
    if (isEmpty()) throw NoSuchElementException("List is empty.")
    return removeAt(this.lastIndex)
}
