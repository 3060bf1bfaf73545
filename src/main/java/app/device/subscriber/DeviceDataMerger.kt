/*
 * Pairs a stats chart with a message list by building a new DeviceInfoBundle on each call, holding
 * them as its more-info and timeline fields.
 */
package app.device.subscriber

import app.device.model2.ChatMessageList
import app.device.model2.DeviceInfoBundle
import app.device.model2.StatChart

object DeviceDataMerger : Function2<StatChart, ChatMessageList, DeviceInfoBundle> {

    override fun invoke(moreData: StatChart, timelineByEvent: ChatMessageList): DeviceInfoBundle {
        return DeviceInfoBundle().apply {
            this.deviceMoreInfoEntity = moreData
            this.deviceTimeline = timelineByEvent
        }
    }
}
