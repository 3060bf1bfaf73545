/*
 * Stateless Rx map step shared through INSTANCE; whatever DeviceUpgradeSaver returns for the list
 * is what flows downstream, and the item type stays DeviceList.
 */
package app.core

import com.oblenor.common.entity.DeviceList
import io.reactivex.functions.Function

/**
 * Hands the firmware upgrade list to DeviceUpgradeSaver, which keeps it under "device_upgrade_data"
 * (where the mine page reads it before asking the server again) and its has-new flag, and passes
 * the list on.
 */
class FirmwareUpgradeMapper : Function<DeviceList, DeviceList> {
    override fun apply(deviceList: DeviceList): DeviceList = DeviceUpgradeSaver(deviceList)

    companion object {
        val INSTANCE = FirmwareUpgradeMapper()
    }
}
