package app.core

import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.common.entity.DeviceList
import io.reactivex.functions.Function

/**
 * Keeps the firmware upgrade list under "device_upgrade_data", where the mine page reads it before
 * asking the server again, and passes the list on.
 */
class FirmwareUpgradeMapper : Function<DeviceList, DeviceList> {
    override fun apply(deviceList: DeviceList): DeviceList {
        CacheManager.getInstance().put(-1, "device_upgrade_data", AppInfo.getGson().toJson(deviceList))
        return deviceList
    }

    companion object {
        val INSTANCE = FirmwareUpgradeMapper()
    }
}
