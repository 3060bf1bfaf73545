/*
 * Launches a Launchable that has no handle yet, marking it started only after launch returns.
 */
package collections

import tasks.Launchable

public fun start(launchable: Launchable): Launchable {
    if (launchable.handle != null) {
        throw IllegalStateException()
    }

    launchable.launch()
    launchable.started = true
    return launchable
}

public fun <T> singletonListOf(element: T): List<T> =
    java.util.Collections.singletonList(element)
