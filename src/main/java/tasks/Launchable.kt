/*
 * Only a contract; implementers own the handle value and the started flag.
 */
package tasks

/**
 * Something started once: handle is set while it runs, started once launch() has returned.
 */
interface Launchable {
    val handle: Any?
    var started: Boolean

    fun launch()
}
