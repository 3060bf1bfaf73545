/*
 * Polls whether a device has been bound. A true result requests the device list and device info. A
 * false result calls presenter.checkBindStatus again every 5 seconds until timeoutTs seconds have
 * passed since the start time kept in the memory cache, then reports a connection failure. Any
 * error also reports a connection failure.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.CacheManager
import app.support.DateUtil
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceConnectPresenter
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil

class DeviceBindCheckSubscriber(private val presenter: DeviceConnectPresenter, private val device: UniBleDevice, private val deviceId: Long, private val timeoutTs: Long, repository: DeviceRepository) : DefaultObserver<Boolean>(repository) {

    override fun onNext(o: Boolean) {
        super.onNext(o)
        LogUtil.d("checkBindStatus status:{}", o)
        val status = o
        if (status) {
            // 已绑定 去获取设备信息
            presenter.requestDeviceListAndDeviceInfo(device, deviceId)
        } else {
            val key = "device_check_bind_cache_" + device.device?.mac?.lowercase()
            LogUtil.d("key:{} timeoutTs:{}", key, timeoutTs)
            val currentTime: Long = DateUtil.adjustedSeconds
            // 缓存查询时间
            val checkStartTime: Long = CacheManager.memoryCache.get(-1L, key) as Long
            // The check is inclusive. For example, start 100, now 160 and timeoutTs 60 give 60, so
            // polling continues; at now 161 it stops.
            if (currentTime - checkStartTime <= timeoutTs) {
                LogUtil.d("继续轮训查找设备状态")
                AppInfo.getExecutors().poolExecutor.postDelayed({
                    presenter.checkBindStatus(device, deviceId, timeoutTs)
                }, 5000L)
            } else {
                LogUtil.d("查找超时，停止查找设备状态")
                (presenter.view as DeviceConnectFragment).onDeviceConnectFailure(device, null)
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("失败，停止查找设备状态")
        (presenter.view as DeviceConnectFragment).onDeviceConnectFailure(device, null)
    }
}
