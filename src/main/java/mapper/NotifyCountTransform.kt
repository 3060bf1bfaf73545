/*
 * Side-effect step in a count stream that records kind 1 counts per scene in the repository and
 * passes every count on unchanged.
 */
package mapper

import io.reactivex.functions.Function
import repo.DeviceRepository

/**
 * Keeps a scene's count in the repository; kind 1 is the unread count, the one the page shows.
 */
class NotifyCountTransform(
    private val repository: DeviceRepository,
    private val scene: String,
    private val kind: Int
) : Function<Int, Int> {
    override fun apply(count: Int): Int {
        if (kind == 1) {
            // A later count for the same scene overwrites the earlier one.
            repository.notifyCounts[scene] = count
        }
        return count
    }
}
