/*
 * Reacts to each bind-status result while a device is being added. A true result starts the next
 * request, device list and info through a DeviceAuthObserver, and a false result either schedules
 * another WifiConfigRunnable poll or gives up. The give-up decision compares getAdjustedSeconds
 * with a Long read from the memory cache under cacheKey, so that value has to be stored before
 * polling starts. Errors end the flow the same way a timeout does, with onDeviceAuthTimeout on the
 * presenter's view.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.support.AppInfo
import com.oblenor.common.entity.BaseEntity
import app.support.CacheManager
import app.support.DateUtil
import app.network.DefaultObserver
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil

class BindStatusObserver constructor(private val deviceId: Long, private val presenter: DeviceAddPresenter, private val device: UniBleDevice, private val ssid: String, private val passwd: String, private val cacheKey: String, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onNext(t: Any) {
        (t as Boolean).let {
            super.onNext(it)
            LogUtil.d("checkBindStatus 检查绑定状态 deviceId:{} status:{}", deviceId, t)
            if (t) {
                LogUtil.d("checkBindStatus 成功绑定 deviceId:{} status:{}", deviceId, t)
                val device = device
                val deviceId = deviceId
                val ssid = ssid
                val pwd = passwd
                LogUtil.d("requestDeviceListAndDeviceInfo deviceId:{} device:{} ssid:{}", deviceId, device, ssid)
                (presenter.repository.getDeviceListAndDeviceInfo(deviceId) as io.reactivex.Observable<BaseEntity>).subscribe(DeviceAuthObserver(deviceId, device, presenter, ssid, pwd, presenter.repository))
                AppInfo.ensureApp()
            } else {
                val tmstamp = (CacheManager.getMemoryCache().get(-1L, cacheKey) as Long)
                // Example: with a cached 1000 and now 1060, ts is 60 and polling goes on; at 1100,
                // ts is 100 and the flow times out.
                val ts = DateUtil.getAdjustedSeconds() - tmstamp
                if (ts <= 90) {
                    LogUtil.d("checkBindStatus 继续轮训查找设备状态 deviceId:{} cacheTs:{} ts:{} key:{}", deviceId, tmstamp, ts, cacheKey)
                    // Each false result posts one new poll after 3 * 1000L, so polls do not
                    // overlap as long as each poll ends in this observer.
                    AppInfo.getExecutors().poolExecutor.postDelayed(WifiConfigRunnable(1, deviceId, device, presenter, ssid, passwd), 3 * 1000L)
                } else {
                    LogUtil.d("checkBindStatus 超时，停止查找设备状态 deviceId:{} cacheTs:{} ts:{} key:{}", deviceId, tmstamp, ts, cacheKey)
                    with(presenter.view as DeviceAddService) {
                        // deviceAuth!! throws if the presenter has no deviceAuth at this point.
                        onDeviceAuthTimeout(this@BindStatusObserver.presenter.deviceAuth!!, ssid, passwd)
                    }
                }
            }
        }
    }

    /**
     * A failed status request is not retried, even if time is left within the 90 window.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("失败，停止查找设备状态:{}", e)
        with(presenter.view as DeviceAddService) {
            onDeviceAuthTimeout(this@BindStatusObserver.presenter.deviceAuth!!, ssid, passwd)
        }
    }
}
