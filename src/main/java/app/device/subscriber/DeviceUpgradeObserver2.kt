/*
 * Records whether a firmware update exists for one device. It shows this on the detail fragment's
 * menu badge and on the device info's OTA badge flag. Start and error only delegate to the base
 * observer.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.CacheManager
import com.oblenor.common.entity.FirmwareUpdate
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceUpgradeObserver2(private val deviceId: Long, private val presenter: DeviceInformationPresenter, repository: DeviceRepository?) : DefaultObserver<FirmwareUpdate?>(repository) {
    override fun onNext(t: FirmwareUpdate?) {
        super.onNext(t)
        // The key ends with the device id, so deviceId 42 gives device_upgrade_has_new42. t must
        // be non-null because of !!.
        CacheManager.getInstance().put(-1, "device_upgrade_has_new" + deviceId, t!!.hasNew())
        val fragment = presenter.view as DeviceDetailFragment
        fragment.refreshMenuBadge(t.hasNew())
        fragment.deviceInfo?.isOtaBadge = t.hasNew()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }
}
