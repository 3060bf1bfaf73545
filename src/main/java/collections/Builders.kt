package collections

import tasks.Launchable

/**
 * Refuses a Launchable that already has a handle, so each instance is launched at most once;
 * started is set only after launch returns without throwing.
 */
public fun start(c: Launchable): Launchable {
    if (c.handle != null) {
        throw IllegalStateException()
    }

    c.launch()
    c.started = true
    return c
}

public fun <T> singletonListOf(element: T): List<T> =
    java.util.Collections.singletonList(element)
