/*
 * Handles the device's JSON reply to Wi-Fi credentials sent while adding a device, and the reply's
 * code selects the path. Code 1 caches the password by SSID, then opens a connection to the
 * returned ip and port that continues through BleConnectAction and ends in WifiConnectedObserver.
 * Code 2 reports a wrong password, and any other code reports the network as not found. A stream
 * error is broadcast on the event bus as a BLE auth error.
 */
package app.device.subscriber

import api.DeviceConnectSource
import app.network.DefaultObserver
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceResponseAuthEvent
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.common.tools.AppTools
import app.support.AppInfo
import app.support.CrashReporter
import app.support.CacheHolder
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Wifi设置监听器
 */
class WifiSetupObserver : DefaultObserver<Any> {

    private val mSsid: String
    private val mPasswd: String
    private val mPresenter: DeviceAddPresenter
    private val mDeviceType: Int
    private val mBleDevice: UniBleDevice

    /**
     * 构造函数
     *
     * @param ssid     Ssid
     * @param presenter DeviceAddPresenter
     */
    constructor(ssid: String, passwd: String,
                presenter: DeviceAddPresenter, deviceType: Int,
                bleDevice: UniBleDevice) : super() {
        this.mPresenter = presenter
        this.mSsid = ssid
        this.mPasswd = passwd
        this.mDeviceType = deviceType
        this.mBleDevice = bleDevice
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any) {
        value as String
        super.onNext(value)
        LogUtil.d("setWifi success:{}", value)
        val json = JSONObject(value)
        // A reply without a code field defaults to 0 and lands in the not-found branch.
        val code = json.optInt("code", 0)
        val presenter = mPresenter
        val ssid = mSsid
        val passwd = mPasswd
        when (code) {
            1 -> {
                LogUtil.d("连接Wi-Fi成功")
                // The key is the SSID appended to "user_wifi_ssid_", so SSID Home gives
                // user_wifi_ssid_Home.
                CacheHolder.getInstance().put("user_wifi_ssid_$ssid", passwd, false)
                val network = presenter.repository
                // A missing ip or port falls back to an empty string or 0 and is still handed to
                // DeviceConnectSource.
                val ip = json.optString("ip", "")
                val port = json.optInt("port", 0)
                val remote = network.remoteDatasource
                val api = remote.activeStore
                // The connection runs on the pool executor and results return on the main
                // executor. It fails with a timeout if no item arrives within 15 seconds. The
                // outcome is handled by WifiConnectedObserver, not by this observer.
                io.reactivex.Observable.create(DeviceConnectSource(api, ip, port))
                        .timeout(15L, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().poolExecutor))
                        .observeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().mainExecutor))
                        .flatMap(MapFunction(3, BleConnectAction(presenter, mDeviceType, mBleDevice)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any?>>)
                        .subscribe(WifiConnectedObserver(presenter, mDeviceType, mBleDevice, mSsid, mPasswd, network))
            }
            2 -> {
                LogUtil.d("蓝牙 + Wi-Fi配网失败")
                val view = presenter.view as DeviceAddService
                val auth = presenter.deviceAuth
                view.onDeviceAuthWifiPasswdError(auth, ssid, passwd)
            }
            // Code 3 and the default branch below make the same onDeviceAuthWifiNotFound call.
            3 -> {
                LogUtil.d("蓝牙 + Wi-Fi配网失败")
                val view = presenter.view as DeviceAddService
                val auth = presenter.deviceAuth
                view.onDeviceAuthWifiNotFound(auth, ssid, passwd)
            }
            else -> {
                LogUtil.d("蓝牙 + Wi-Fi配网失败")
                val view = presenter.view as DeviceAddService
                val auth = presenter.deviceAuth
                view.onDeviceAuthWifiNotFound(auth, ssid, passwd)
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("setWifi error:{}", e.message)
        LogUtil.d("蓝牙 + Wi-Fi配网失败")
        val auth = mPresenter.deviceAuth
        val ssid = mSsid
        val passwd = mPasswd
        // the password itself is kept out of the logs
        LogUtil.d("onDeviceAuthBleError auth:{} ssid:{} passwd:{}", auth, ssid, "***")
        // Listeners receive the unmasked password; only the log line above masks it.
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthBleError(auth, ssid, passwd)

        // Errors are reported only in dev or test environments, with the password again shown as
        // ***.
        if (AppTools.isDevEnv() || AppTools.isTestEnv()) {
            CrashReporter.reportError("device_register_tag", "onDeviceConnectBleError $auth $ssid ***")
        }
    }
}
