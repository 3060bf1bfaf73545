/*
 * Maps each emitted string to the repository's updateInitStep call for one device and mode.
 */
package app.device.subscriber

internal class DeviceReportLambda(
    private val owner: DeviceViewBinding,
    private val deviceId: Long,
    private val mode: Int,
) : (String) -> Any {
    override fun invoke(p1: String): Any {
        // The repository is read from owner on each call, not captured at construction.
        val repository = owner.repository
        // The third argument is always true. The method returns whatever updateInitStep returns.
        return repository.updateInitStep(deviceId,mode,true)
    }
}
