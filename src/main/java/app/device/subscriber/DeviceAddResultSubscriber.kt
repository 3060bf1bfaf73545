/*
 * Handles the status code returned for a device registration attempt and routes each outcome to
 * the presenter's DeviceAddService view. Code 0 means still pending: it keeps polling through
 * PlanList every 8 seconds until DeviceAddConfig.AUTH_TIMEOUT has passed since startTime. Code 1
 * means bound: it records the bind-check time in the memory cache and schedules WifiConfigRunnable
 * one second later. Codes 2 to 5 map to specific error callbacks, other codes map to a timeout
 * error, and a failed request falls back to presenter.checkBindStatus.
 */
package app.device.subscriber

import app.device.config.DeviceAddConfig
import app.device.controller.DeviceRepository
import model.ErrorInfo
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.CacheManager
import app.support.DateUtil
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.common.executor.net.exception.TimeoutException
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil

/** 订阅注册结果  */
class DeviceAddResultSubscriber(private val plan: Int, private val device: UniBleDevice, private val deviceId: Long, private val presenter: DeviceAddPresenter, private val ssid: String, private val passwd: String, private val startTime: Long, repository: DeviceRepository) : DefaultObserver<Int>(repository) {
    override fun onNext(o: Int) {
        super.onNext(o)
        LogUtil.d("plan:{} device:{} deviceId:{} code:{}", plan, device, deviceId, o)
        val code = o
        when (code) {
            0 -> {
                run {
                    // 未超时则 8 秒后继续查询，否则回调超时
                    (presenter.view as DeviceAddService).onDeviceAuthContinue(presenter.deviceAuth!!, ssid, passwd)
                    // Elapsed time is adjustedSeconds minus startTime. For example, startTime 1000
                    // and now 1030 give 30, which polls again only if AUTH_TIMEOUT is greater than
                    // 30.
                    val elapsedTime = DateUtil.adjustedSeconds - startTime
                    if (elapsedTime < DeviceAddConfig.AUTH_TIMEOUT) {
                        // The original startTime is passed on, so successive polls share one
                        // deadline instead of restarting it.
                        AppInfo.getExecutors().poolExecutor.postDelayed(PlanList(plan, startTime, device, presenter, ssid, passwd), 8000)
                    } else {
                        (presenter.view as DeviceAddService).onDeviceAuthTimeout(presenter.deviceAuth!!, ssid, passwd)
                    }
                }
            }
            1 -> {
                val uid = deviceId
                // 设备绑定成功 获取设备信息
                LogUtil.d(
                    "设备绑定成功 获取设备信息 deviceId:{} code:{} ssid:{} device:{}",
                    uid,
                    code,
                    ssid,
                    device
                )
                // 缓存查询时间
                val key = "device_check_bind_cache_" + device.device?.mac?.lowercase()
                // Stores the current adjustedSeconds under a key built from the lowercase MAC, the
                // same key DeviceBindCheckSubscriber reads as its poll start time. If the MAC is
                // null, string concatenation makes the key end in "null".
                CacheManager.memoryCache.put(45, key, DateUtil.adjustedSeconds)
                LogUtil.d("设备绑定成功 key:{}", key)
                AppInfo.mainHandler.postDelayed(WifiConfigRunnable(0,uid, device, presenter, ssid, passwd), 1000)
            }
            // Codes 2 and 3 both report an MQTT error and assert deviceAuth is non-null, while
            // codes 4 and 5 pass deviceAuth as it is.
            2 -> {
                (presenter.view as DeviceAddService).onDeviceAuthMqttError(presenter.deviceAuth!!, ssid, passwd)
            }
            3 -> {
                (presenter.view as DeviceAddService).onDeviceAuthMqttError(presenter.deviceAuth!!, ssid, passwd)
            }
            4 -> {
                (presenter.view as DeviceAddService).onDeviceAuthWifiPasswdError(presenter.deviceAuth, ssid, passwd)
            }
            5 -> {
                (presenter.view as DeviceAddService).onDeviceAuthWifiNotFound(presenter.deviceAuth, ssid, passwd)
            }
            else -> {
                // Any unlisted code, negative or above 5, is reported as a TimeoutException built
                // from a default ErrorInfo.
                val e = TimeoutException(ErrorInfo())
                (presenter.view as DeviceAddService).onDeviceAuthOtherError(ssid, passwd, e)
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("注册设备失败:{}", e)
        // A failed registration call is not reported as an error; it falls through to a
        // bind-status check with the same device, id and credentials.
        presenter.checkBindStatus(device, deviceId, ssid, passwd)
    }
}
