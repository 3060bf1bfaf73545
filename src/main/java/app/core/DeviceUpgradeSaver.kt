/*
 * Caches a device list's raw source and whether it has any beans, then marks the list changed and
 * returns the same object.
 */
package app.core

import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.common.entity.DeviceList

internal object DeviceUpgradeSaver : (DeviceList) -> DeviceList {
    override fun invoke(it: DeviceList): DeviceList {
        CacheManager.getMemoryCache().put(
            -1,
            "device_upgrade_data",
            it.getSource()
        )
        CacheManager.getMemoryCache().put(
            -1,
            "device_upgrade_has_new",
            if ((it.getBeans() != null)) !it.getBeans()!!.isEmpty() else false
        )
        it.setChange(true)
        return it
    }
}
