/*
 * Builds one DeviceViewState from three loaded results. The detail entity and the timeline are
 * stored as they are. The card list only sets the red-dot flag, through
 * DeviceUnbindHelper.hasMaintainChanged for this device's id and group id. Each call creates a new
 * state object.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.CardList
import app.device.model2.ChatMessageList
import app.device.model2.DeviceViewState
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import devicemanage.DeviceUnbindHelper

class DeviceDetailCombiner(device: Device) : Function3<DeviceDetailEntity, ChatMessageList, CardList, DeviceViewState> {
    val device: Device = device

    override fun invoke(
        deviceDetailEntity: DeviceDetailEntity,
        deviceTimeline: ChatMessageList,
        maintainInfo: CardList
    ): DeviceViewState {
        var deviceViewState = DeviceViewState()
        deviceViewState.deviceInfoEntity = deviceDetailEntity
        deviceViewState.deviceTimeline = deviceTimeline
        deviceViewState.setHasRedDot(
            DeviceUnbindHelper.hasMaintainChanged(
                maintainInfo.list,
                device.id , device.getGroupId()
            )
        )
        return deviceViewState
    }
}
