/*
 * Maps a Void emission to owner.repository.updateInitStep(deviceId, mode, true) and returns that
 * result; nestedGroupId is accepted but unused.
 */
package app.device.subscriber

internal class DeviceStartFunction(
    val owner: DeviceScreenContext,
    val deviceId: Long,
    nestedGroupId: Long,
    val mode: Int ) : Function1<Void, Any?>  {

    override operator fun invoke(it: Void): Any? {
        return owner.repository.updateInitStep(deviceId, mode, true)
    }
}
