/*
 * Bridges the add-device flow between UI requests and the device layer. Requests arriving through
 * the DeviceRequestEvent overrides (scan, connect, disconnect, Wi-Fi scan, Wi-Fi send) go either
 * to the shared command bus or to DeviceAddPresenter. Results come back through the public on...
 * methods, which rebroadcast them to DeviceResponse*Event listeners on the EventBus. The presenter
 * is created in onCreate after the service registers with the EventBus, so requests that arrive
 * before onCreate do nothing. Several results and failures are also sent to CrashReporter under
 * one tag, but only on beta builds or in a special environment, with the password masked.
 */
package com.oblenor.feature.device.view.service

import app.upload.KotlinFunctionAdapter
import android.content.Intent
import app.callback.ChartListener
import com.oblenor.common.base.BaseService
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseAuthEvent
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.event.DeviceResponseScanEvent
import com.oblenor.feature.device.event.DeviceResponseWifiEvent
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import app.device.model.Device
import app.device.model2.DeviceInfo
import app.device.model2.MqttConfig
import app.device.model2.WifiNetwork
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository
import app.device.subscriber.DeviceInfoSubscriber
import subscriber.WifiSendSubscribeAction
import app.device.subscriber.WifiSetupObserver
import app.support.AppInfo
import app.support.CrashReporter
import java.util.Locale

class DeviceAddService : BaseService(), DeviceRequestEvent, ChartListener {
    /**
     * Null until onCreate builds it, so every request method checks it before acting; the
     * presenter receives this service in its constructor.
     */
    var presenter: DeviceAddPresenter? = null

    /**
     * Relays a device Wi-Fi scan outcome to DeviceResponseWifiEvent listeners; the device info,
     * list and throwable are passed through as given, so any of them may be null.
     */
    fun onDeviceWifiScanResult(deviceInfo: DeviceInfo?, list: List<*>?, throwable: Throwable?) {
        LogUtil.d("onDeviceWifiScanResult deviceInfo:{} list:{} throwable:{}", deviceInfo, list, throwable)
        EventBus.get(DeviceResponseWifiEvent::class.java).onDeviceWifiScan(deviceInfo, list as MutableList<WifiNetwork>?, throwable)
        // Diagnostic reports are sent only on beta builds or in the special environment; this one
        // includes the whole list and the error.
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", String.format("%s %s error:%s", deviceInfo, list, throwable))
        }
    }

    /**
     * Connects through the shared command bus rather than the presenter; the presenter check only
     * keeps the connect from running before onCreate.
     */
    override fun deviceConnect(uniBleDevice: UniBleDevice) {
        LogUtil.d("开始连接蓝牙设备:{}", uniBleDevice.device.name)
        if (presenter != null) {
            LogUtil.d(
                "connectBle device name:{} key:{} mac:{} rssi:{}",
                uniBleDevice.device.name,
                uniBleDevice.device.key,
                uniBleDevice.device.mac,
                uniBleDevice.device.rssi,
                uniBleDevice.device.timestampNanos
            )
            AppInfo.getNetworkManager().getCommandBus().connect(uniBleDevice.device)
        }
    }

    /**
     * Mirrors deviceConnect, sending the disconnect through the command bus and gated on the
     * presenter the same way.
     */
    override fun deviceDisconnect(uniBleDevice: UniBleDevice) {
        LogUtil.d("断开蓝牙设备:{}", uniBleDevice.device.name)
        if (presenter != null) {
            LogUtil.d(
                "connectBle device name:{} key:{} mac:{} rssi:{}", uniBleDevice.device.name, uniBleDevice.device.key,
                uniBleDevice.device.mac, uniBleDevice.device.rssi, uniBleDevice.device.timestampNanos
            )
            AppInfo.getNetworkManager().getCommandBus().disconnect(uniBleDevice.device)
        }
    }

    /**
     * Cancelling also goes to the command bus, not the presenter, and is skipped before onCreate.
     */
    override fun deviceScanCancel() {
        LogUtil.d("停止扫描蓝牙设备")
        if (presenter != null) {
            LogUtil.d("取消获取设备列表")
            AppInfo.getNetworkManager().getCommandBus().cancelScan()
        }
    }

    /**
     * Unlike connect and cancel, scanning is started by the presenter itself; the ?. call turns
     * this into a no-op before onCreate.
     */
    override fun deviceScanStart() {
        LogUtil.d("开始扫描蓝牙设备")
        presenter?.startScan()
    }

    /**
     * Takes one of three routes. Plan 2 goes straight to the presenter's Wi-Fi request. Any other
     * plan reuses cached device info when its BLE MAC matches the connected device's MAC.
     * Otherwise it first fetches device info over BLE and lets DeviceInfoSubscriber continue from
     * there.
     */
    override fun deviceWifiScan(plan: Int, uniBleDevice: UniBleDevice) {
        LogUtil.d("开始扫描设备 wifi plan:{}", plan)
        if (presenter != null) {
            LogUtil.d("scanWifi plan:{} device:{}", plan, uniBleDevice)
            if (2 == plan) {
                presenter!!.requestDeviceWifi(plan, uniBleDevice)
                return
            }
            // Both MACs are lowercased, so AA:BB and aa:bb count as equal; if both end up null
            // they also compare equal, and known device info is then reused.
            val bleMac = presenter!!.let { it.deviceInfo?.bleMacAddr?.lowercase(Locale.getDefault()) }
            val deviceMac = presenter!!.let { it.connectedDevice?.device?.mac?.lowercase(Locale.getDefault()) }
            // Device info is only reused when it is known and belongs to the connected device
            if (presenter!!.deviceInfo != null && bleMac == deviceMac) {
                presenter!!.requestDeviceWifi(plan, uniBleDevice)
                return
            }
            LogUtil.d("bleMac:{} {}", presenter!!.deviceInfo?.bleMacAddr, presenter!!.connectedDevice?.device?.mac)
            LogUtil.d(" 添加设备开始获取设备信息 device:{}", uniBleDevice)
            // DeviceInfoSubscriber gets the same presenter, plan, device and repository, so it can
            // carry on the Wi-Fi request once the info arrives.
            val requestDeviceObservable = presenter!!.repository.requestBleDeviceInfo(plan, uniBleDevice)
            requestDeviceObservable.subscribe(
                DeviceInfoSubscriber(
                    presenter!!,
                    plan, uniBleDevice, presenter!!.repository
                ) as io.reactivex.Observer<Any?>
            )
        }
    }

    /**
     * Plan 1 registers the device through the presenter using the credentials. Any other plan
     * sends the SSID and password through the repository, flat-maps the result through
     * WifiSendSubscribeAction, and hands the outcome to WifiSetupObserver along with the same
     * credentials, plan and device.
     */
    override fun deviceWifiSend(plan: Int, uniBleDevice: UniBleDevice, ssid: String, passwd: String) {
        // The password is written as *** here and in the report below; only the plan and SSID
        // appear in clear.
        LogUtil.d("开始设置设备 wifi 密码 plan:{} ssid:{} passwd:{}", plan, ssid, "***")
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError(
                "device_register_tag", java.lang.String.format(
                    "开始设置设备 wifi 密码 plan:%d ssid:%s passwd:%s",
                    plan, ssid, "***"
                )
            )
        }
        if (plan == 1) {
            if (presenter != null) {
                presenter!!.registerDevice(plan, uniBleDevice, ssid, passwd)
            }
        } else {
            if (presenter != null) {
                LogUtil.d("开始设置wifi ssid:{} passwd:{}", ssid, "***")
                val repository = presenter!!.repository
                // WifiSendSubscribeAction is wrapped in KotlinFunctionAdapter and cast so that
                // flatMap accepts it as an RxJava Function.
                repository.sendWiFi(ssid, passwd)
                    .flatMap(KotlinFunctionAdapter(23, WifiSendSubscribeAction(presenter!!)) as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<Any>>)
                    .subscribe(WifiSetupObserver(ssid, passwd, presenter!!, plan, uniBleDevice))
            }
        }
    }

    /**
     * Registers with the EventBus before building the presenter. The presenter gets this service
     * and a DeviceRepository built from new RemindManager and RemindRepository instances.
     */
    override fun onCreate() {
        super.onCreate()
        EventBus.register(this)
        presenter = DeviceAddPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    /**
     * Adds nothing of its own; the start mode is whatever BaseService returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Releases the presenter's model before unregistering from the EventBus; the presenter field
     * itself is left set.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.releaseModel()
        }
        EventBus.unregister(this)
    }

    /**
     * Every onDeviceAuth... method follows the same pattern. It logs with the password masked,
     * forwards all arguments unchanged (the password included) to the matching
     * DeviceResponseAuthEvent method, then reports on beta or special builds.
     */
    fun onDeviceAuthContinue(auth: MqttConfig, ssid: String, passwd: String) {
        LogUtil.d("onDeviceAuthContinue auth:{} ssid:{} passwd:{}", auth, ssid, "***")
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthContinue(auth, ssid, passwd)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceAuthContinue $auth $ssid ***")
        }
    }

    /**
     * The report text reads onDeviceConnectMqttError rather than the method name, so reports must
     * be searched by that string.
     */
    fun onDeviceAuthMqttError(auth: MqttConfig, ssid: String, passwd: String) {
        LogUtil.d("onDeviceAuthMqttError auth:{} ssid:{} passwd:{}", auth, ssid, "***")
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthMqttError(auth, ssid, passwd)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceConnectMqttError $auth $ssid ***")
        }
    }

    /**
     * The only auth callback without a MqttConfig; the throwable is forwarded to listeners and
     * appended to the report.
     */
    fun onDeviceAuthOtherError(ssid: String, passwd: String, throwable: Throwable) {
        LogUtil.d("onDeviceAuthOtherError ssid:{} passwd:{}", ssid, "***")
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthOtherError(ssid, passwd, throwable)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceOtherError $ssid *** $throwable")
        }
    }

    /**
     * All six arguments, needInit included, are forwarded unchanged. The report is built with
     * spaces in the order auth, ssid, two masked fields, device, info and needInit.
     */
    fun onDeviceAuthSuccess(
        auth: MqttConfig,
        ssid: String,
        passwd: String,
        device: Device?,
        info: BaseEntity?,
        needInit: Boolean
    ) {
        LogUtil.d(
            "添加设备授权成功onDeviceAuthSuccess auth:{} ssid:{} passwd:{} device:{} info:{} needInit:{}",
            auth, ssid, "***", device, info, needInit
        )
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthSuccess(auth, ssid, passwd, device, info, needInit)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            val builder = StringBuilder("onDeviceConnectAuthSuccess ")
            builder.append(auth).append(" ")
                .append(ssid).append(" ")
                .append("***").append(" ")
                .append("***").append(" ")
                .append(device).append(" ")
                .append(info).append(" ")
                .append(needInit)
            CrashReporter.reportError("device_register_tag", builder.toString())
        }
    }

    fun onDeviceAuthTimeout(auth: MqttConfig, ssid: String, passwd: String) {
        LogUtil.d("onDeviceAuthTimeout auth:{} ssid:{} passwd:{}", auth, ssid, "***")
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthTimeout(auth, ssid, passwd)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceConnectTimeout $auth $ssid ***")
        }
    }

    /**
     * auth is nullable here and in the password error callback, unlike the other auth callbacks,
     * so listeners must accept a null config.
     */
    fun onDeviceAuthWifiNotFound(auth: MqttConfig?, ssid: String, passwd: String) {
        LogUtil.d("onDeviceAuthWifiNotFound auth:{} ssid:{} passwd:{}", auth, ssid, "***")
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthWifiNotFound(auth, ssid, passwd)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceConnectWifiNotFound $auth $ssid ***")
        }
    }

    fun onDeviceAuthWifiPasswdError(auth: MqttConfig?, ssid: String, passwd: String) {
        LogUtil.d("onDeviceAuthWifiPasswdError auth:{} ssid:{} passwd:{}", auth, ssid, "***")
        EventBus.get(DeviceResponseAuthEvent::class.java).onDeviceAuthWifiPasswdError(auth, ssid, passwd)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceConnectWifiPasswdError $auth $ssid ***")
        }
    }

    /**
     * Scan results, connections and disconnections are only forwarded to listeners and never
     * reported; connect faults are both forwarded and reported.
     */
    fun onDeviceScanResult(devices: MutableList<UniBleDevice>) {
        LogUtil.d("onDeviceScanResult size:{}", devices.size)
        EventBus.get(DeviceResponseScanEvent::class.java).onDeviceScan(devices)
    }

    fun onDeviceConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceConnected device:{}", device)
        EventBus.get(DeviceResponseConnectEvent::class.java).onDeviceConnected(device)
    }

    fun onDeviceDisConnect(device: UniBleDevice) {
        LogUtil.d("onDeviceDisConnect device:{}", device)
        EventBus.get(DeviceResponseConnectEvent::class.java).onDeviceDisConnected(device)
    }

    fun onDeviceConnectFault(device: UniBleDevice) {
        LogUtil.d("onDeviceConnectFault device:{}", device)
        EventBus.get(DeviceResponseConnectEvent::class.java).onDeviceConnectFault(device)
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("device_register_tag", "onDeviceConnectFault $device")
        }
    }
}
