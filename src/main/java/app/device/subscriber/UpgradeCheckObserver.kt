/*
 * Stores an upgrade check result for one device in CacheManager under a key ending in the device
 * id. It then shows or hides DeviceInfoFragment's menu badge and sets the current info's OTA badge
 * flag to the same hasUpdate value.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.CacheManager
import com.oblenor.common.entity.UpgradeResponse
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

/**
 * @desc UpgradeCheckObserver
 */
internal class UpgradeCheckObserver(
    val deviceId: Long,
    val presenter: DeviceInfoPresenter,
    repository: DeviceRepository?
) :
    DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val item = t as UpgradeResponse
        super.onNext(item)
        CacheManager.getInstance().put(-1, "device_upgrade_has_new" + deviceId, item.hasUpdate())
        val fragment = presenter.view as DeviceInfoFragment
        fragment.refreshMenuBadge(item.hasUpdate())
        fragment.curInfo?.isOtaBadge = item.hasUpdate()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Errors leave the cached flag and both badges as they were.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
