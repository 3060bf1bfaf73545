/*
 * Maps a FeedPlanEntity emission to owner.deviceRepository.updateInitStep for the device id and
 * type with the flag false, ignoring the emitted plan and returning the call's result.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.FeedPlanEntity

class DeviceStepFunction(val owner: DeviceContext, val device: Device, val type: Int) : Function1<FeedPlanEntity, Any?> {

    override operator fun invoke(dayPlanEntity: FeedPlanEntity): Any {
        val deviceId = device.id
        // the group id is evaluated but not passed on
        device.groupId.toLong()
        return owner.deviceRepository.updateInitStep(
            deviceId,
            type,
            false
        )
    }
}
