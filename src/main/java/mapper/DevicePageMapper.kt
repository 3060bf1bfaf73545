/*
 * Last mapping step of a device page stream: the presenter builds the items from the loaded info,
 * timeline and notify count, and the same data object comes back with them attached.
 */
package mapper

import app.device.model.Device
import com.oblenor.feature.device.presenter.DeviceInfoPagePresenter
import entity.DevicePageData
import io.reactivex.functions.Function

/**
 * Builds the page items of a device from its loaded detail, timeline and notify count.
 */
class DevicePageMapper(
    private val presenter: DeviceInfoPagePresenter,
    private val device: Device
) : Function<DevicePageData, DevicePageData> {
    override fun apply(data: DevicePageData): DevicePageData {
        // Mutates the incoming object and returns it, so later steps see the items.
        data.items = presenter.buildItemList(device, data.info, data.timeline, data.notifyCount)
        return data
    }
}
