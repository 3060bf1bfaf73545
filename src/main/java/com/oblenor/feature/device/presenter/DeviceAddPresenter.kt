/*
 * Runs the add-device flow over Bluetooth and the socket client. startScan resets and configures
 * the BLE manager, and onScanFinished hands the named devices to the view. onGattReady records the
 * connected device. After that, requestDeviceWifi, registerDevice, queryRegisterResult and
 * checkBindStatus each build one Rx chain, and each chain's result goes to a subscriber that is
 * given this presenter. The presenter registers with EventBus when it is created and receives
 * scan, GATT, MTU and security callbacks until releaseModel unregisters it. In review sessions
 * these steps do not talk to the device; they emit fixed results after a delay.
 */
package com.oblenor.feature.device.presenter

import session.UserSession
import android.bluetooth.BluetoothGatt
import app.support.AppInfo
import app.support.CacheManager
import app.support.DateUtil
import app.support.NetworkUtils
import app.bluetooth.ble.BleClient
import com.clj.fastble.data.BleDevice
import com.oblenor.common.event.bluetooth.BleGattEvent
import com.oblenor.common.event.bluetooth.BleMtuChangedEvent
import com.oblenor.common.event.bluetooth.BleNegotiateSecurityEvent
import com.oblenor.common.event.bluetooth.BleScanEvent
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import app.api.paths.BleMessageReporter
import app.api.paths.BleStatusErrorReporter
import app.api.paths.CheckRegisterCode
import app.api.paths.PlanVersionErrorReporter
import app.api.paths.PlanWifiErrorReporter
import app.api.paths.ResponseCodeParser
import app.api.paths.TcpMessageReporter
import app.api.paths.TcpStatusErrorReporter
import app.api.paths.WifiListParser
import app.device.subscriber.BindStatusObserver
import app.device.subscriber.DeviceAddResultSubscriber
import app.device.subscriber.DeviceAddRunnable
import app.device.subscriber.DeviceAddSubscriber
import app.device.subscriber.RegisterDeviceFunction
import app.device.subscriber.DeviceAuthObserver2
import app.device.model2.DeviceInfo
import app.device.model2.MqttConfig
import app.device.model2.WifiNetwork
import app.device.controller.DeviceRegisterFunction
import app.device.controller.DeviceRepository
import app.device.controller.RegisterErrorHandler
import app.device.controller.WifiListDeduplicator
import app.callback.ChartListener
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import devicedata.DeviceDataSource
import app.base.PresenterView
import org.jetbrains.annotations.NotNull
import io.reactivex.Observable
import androidx.activity.result.RxFunctionAdapter
import app.events.AppMaintenanceTask

/**
 * The view is typed as ChartListener, but every Bluetooth callback below casts it to
 * DeviceAddService. A view that is not also a DeviceAddService therefore fails with
 * ClassCastException on the first scan result or connection event.
 */
class DeviceAddPresenter(
    @NotNull
    val view: ChartListener,
    @NotNull
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository), BleScanEvent, BleGattEvent, BleMtuChangedEvent,
    BleNegotiateSecurityEvent {

    /**
     * 设备列表
     */
    val scannedDevices = LinkedList<UniBleDevice>()

    /**
     * 设备信息
     */
    var deviceInfo: DeviceInfo? = null

    /**
     * 设备鉴权信息
     */
    var deviceAuth: MqttConfig? = null

    /**
     * 当前所连接设备
     */
    var connectedDevice: UniBleDevice? = null

    init {
        // In the shown code this registration is undone only in releaseModel, so releaseModel has
        // to be called when the page goes away.
        EventBus.register(this)
    }

    /**
     * Tears down every link: the scanned devices if there are any, otherwise connected devices
     * whose name contains "oblenor", then the socket, the current device and all others.
     */
    override fun releaseModel() {
        super.releaseModel()
        LogUtil.d("onDestroy")
        if (scannedDevices.isNotEmpty()) {
            for (device in scannedDevices) {
                AppInfo.getNetworkManager().getCommandBus().disconnect(device.device)
            }
        } else {
            val list = BleClient.getConnectedDevices()
            for (bleDevice in list) {
                if (!StringUtils.isEmpty(bleDevice.name)) {
                    if (bleDevice.name.contains("oblenor")) {
                        AppInfo.getNetworkManager().getCommandBus().disconnect(bleDevice)
                    }
                }
            }
        }
        // Runs after the per-device disconnects, so the socket and the bus's own current device
        // are shut down even when both device lists were empty.
        AppInfo.getNetworkManager().getSocketClient().stop()
        val bleClient = AppInfo.getNetworkManager().getCommandBus()
        val bleDevice = bleClient.connectedDevice
        // Disconnects the device the command bus itself holds, which need not be one of
        // scannedDevices, before the bus is stopped.
        bleClient.disconnect(bleDevice)
        bleClient.stop()

        EventBus.unregister(this)
    }

    /**
     * Sends one registration-result request per call and leaves all handling of the answer to
     * DeviceAddResultSubscriber, which also gets startTs.
     */
    fun queryRegisterResult(
        plan: Int,
        startTs: Long,
        bleDevice: UniBleDevice,
        ssid: String,
        passwd: String
    ) {
        // The password is replaced by a fixed mask here, as in the other logs of this class, so it
        // never reaches the log.
        LogUtil.d(
            "查询注册结果 plan:{} device:{} deviceAuth:{} ssid:{} passwd:{} startTs:{}",
            plan, bleDevice, deviceAuth, ssid, "******", startTs
        )
        // -1 is passed on to the result subscriber when there is no auth or its device id is
        // empty. A non-empty id that is not a decimal number makes toLong throw
        // NumberFormatException before any request is sent.
        var deviceService = -1L
        if (deviceAuth != null && !StringUtils.isEmpty(deviceAuth!!.getDeviceId())) {
            deviceService = deviceAuth!!.getDeviceId().toLong()
        }
        val repository = this.repository
        val remoteSource = repository.remoteDatasource
        // The register-result path comes from the repository's active remote store, whichever
        // transport carries the request.
        val querRegisterResult = remoteSource.activeStore

        var observable: Observable<*>
        LogUtil.d("plan:{} device:{}", plan, bleDevice)
        // The review branch never touches the device: one fixed value is emitted three seconds
        // later and goes to the same subscriber as a real reply.
        if (UserSession.getInstance().isReview()) {
            //模拟注册结果
            observable = Observable.create(androidx.constraintlayout.core.state.FixedValueSource(21))
                .delay(3L, TimeUnit.SECONDS)
        } else {
            // Plan 1 asks over the BLE command bus and maps the reply with ResponseCodeParser.
            // Every other plan, including 0 or unknown values, asks over the socket client and
            // maps with CheckRegisterCode. Both branches pass errors and each raw reply to
            // reporters built on the same store before mapping.
            when (plan) {
                1 -> {
                    observable = AppInfo.getNetworkManager().getCommandBus()
                        .rxInvoke(querRegisterResult.registerResultPath, null, String::class.java)
                        .doOnError(RxFunctionAdapter(25, BleStatusErrorReporter(querRegisterResult)))
                        .doOnNext(RxFunctionAdapter(26, BleMessageReporter(querRegisterResult)))
                        .map(RxFunctionAdapter(27, ResponseCodeParser))
                }

                else -> {
                    observable = AppInfo.getNetworkManager().getSocketClient()
                        .postWithObservable(
                            querRegisterResult.registerResultPath,
                            null,
                            String::class.java,
                            true,
                            false
                        )
                        .doOnError(RxFunctionAdapter(28, TcpStatusErrorReporter(querRegisterResult)))
                        .doOnNext(RxFunctionAdapter(29, TcpMessageReporter(querRegisterResult)))
                        .map(RxFunctionAdapter(30, CheckRegisterCode))
                }
            }
        }

        // The cast is needed because observable is Observable<*>. The subscriber receives the
        // plan, device, Wi-Fi credentials, start time and the device id, which is -1 when unknown.
        observable.subscribe(
            DeviceAddResultSubscriber(
                plan,
                bleDevice,
                deviceService,
                this,
                ssid,
                passwd,
                startTs,
                repository
            ) as io.reactivex.Observer<Any?>
        )
    }

    /**
     * Reads the bind state through repository.fetchDeviceName and leaves the outcome to
     * BindStatusObserver. The observer is given the same lower-cased MAC cache key that
     * onGattReady writes the connect time under.
     */
    fun checkBindStatus(bleDevice: UniBleDevice, deviceId: Long, ssid: String, passwd: String) {
        LogUtil.d(
            "checkBindStatus 检查绑定状态 device:{} deviceId:{} ssid:{} passwd:{}",
            bleDevice, deviceId, ssid, "******"
        )
        val bleMac = bleDevice.device?.mac?.lowercase()
        // a missing mac still yields a key, ending in "null"
        val checkBindCacheKey = "device_check_bind_cache_$bleMac"
        val queryBindStatus = repository.fetchDeviceName(deviceId)
        queryBindStatus.subscribe(
            BindStatusObserver(
                deviceId,
                this,
                bleDevice,
                ssid,
                passwd,
                checkBindCacheKey,
                repository
            )
        )
    }

    /**
     * Source of the Wi-Fi list: review sessions get one entry, the phone's current SSID or
     * "MELVILIA" if that is empty; debug builds with plan 1 and plan 2 use preset results; otherwise
     * the list is requested from the device over BLE.
     */
    fun requestDeviceWifi(plan: Int, device: UniBleDevice) {
        LogUtil.d("开始获取设备Wifi device:{}", device)
        val repository = this.repository
        val remoteSource = repository.remoteDatasource
        val queryDeviceWifi = remoteSource.activeStore
        //先获取wifi列表
        LogUtil.d("requestDeviceWifi plan:{} device:{}", plan, device)
        var observable: Observable<*>
        if (UserSession.getInstance().isReview()) {
            val list = LinkedList<WifiNetwork>()
            val wifi = WifiNetwork()
            wifi.setSsid(NetworkUtils.getWifiSsid())
            if (StringUtils.isEmpty(wifi.getSsid())) {
                wifi.setSsid("MELVILIA")
            }
            // The single review entry carries rssi 0 and reaches the subscriber three seconds
            // later.
            wifi.setRssi(0)
            list.add(wifi)
            observable =
                Observable.create(androidx.core.view.inputmethod.CallbackRouter(list, 18))
                    .delay(
                        3L,
                        TimeUnit.SECONDS
                    )
        } else if (AppInfo.isDebug() && plan == 1) {
            observable = Observable.create(androidx.constraintlayout.core.state.FixedValueSource(18))
                .doOnError(RxFunctionAdapter(31, PlanWifiErrorReporter(plan)))
                .delay(3L, TimeUnit.SECONDS)
        } else if (plan == 2) {
            LogUtil.d("requestDeviceWifi 蓝牙+Wifi plan:{} device:{}", plan, device)
            observable = Observable.create(androidx.constraintlayout.core.state.FixedValueSource(19))
                .delay(3L, TimeUnit.SECONDS)
        } else {
            LogUtil.d("requestDeviceWifi 蓝牙 plan:{} device:{}", plan, device)
            observable = AppInfo.getNetworkManager().getCommandBus()
                .rxInvoke(queryDeviceWifi.wifiListPath, null, String::class.java)
                .doOnError(RxFunctionAdapter(32, PlanVersionErrorReporter(plan)))
                .map(RxFunctionAdapter(33, WifiListParser(plan, device)))
        }

        // Every branch, preset or real, passes through WifiListDeduplicator before
        // DeviceAddSubscriber, so the subscriber only sees the deduplicated form.
        observable.map(RxFunctionAdapter(34, WifiListDeduplicator))
            .subscribe(
                DeviceAddSubscriber(
                    this,
                    repository
                )
            )
    }

    /**
     * registerDevice
     * @param plan 注册模式
     * @param ssid Wifi名称
     * @param passwd Wifi密码
     */
    fun registerDevice(plan: Int, device: UniBleDevice, ssid: String, passwd: String) {
        LogUtil.d(
            "开始注册设备 ssid:{} passwd:{} deviceInfo:{}",
            ssid, "******", deviceInfo
        )
        // registerDevice requires deviceInfo to be set first; if it is null, this line throws
        // NullPointerException before any request is built.
        val deviceInfo: DeviceInfo = this.deviceInfo!!
        val repository: DeviceRepository = this.repository
        LogUtil.d("registerDevice:{}", deviceInfo)
        LogUtil.d("getLocationInfo 获取定位信息")
        // The first step, which the log above calls getting location, is limited to five seconds.
        // Any error or timeout in it is replaced by the DeviceDataSource fallback, so registration
        // still proceeds. RegisterErrorHandler only observes errors from DeviceRegisterFunction:
        // those errors still reach DeviceAuthObserver2, and RegisterDeviceFunction runs only on
        // success.
        val observable =
            Observable.create(androidx.constraintlayout.core.state.FixedValueSource(22))
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorResumeNext(DeviceDataSource(4))
                .flatMap(RxFunctionAdapter(35, DeviceRegisterFunction(deviceInfo, repository)) as io.reactivex.functions.Function<Any, Observable<Any>>)
                .doOnError(RxFunctionAdapter(36, RegisterErrorHandler(deviceInfo)))
                .flatMap(
                    RxFunctionAdapter(37, RegisterDeviceFunction(
                        ssid,
                        passwd,
                        this,
                        plan,
                        device
                    )) as io.reactivex.functions.Function<Any, Observable<Any>>
                )
        observable.subscribe(
            DeviceAuthObserver2(
                this,
                ssid,
                passwd,
                plan,
                device,
                repository
            )
        )
    }

    /**
     * 开始扫描
     *
     */
    fun startScan() {
        LogUtil.d(
            "开始获取设备列表 isReview:{} isConnected", (UserSession.getInstance()
                .isReview()), AppInfo.getNetworkManager().getCommandBus().isConnected()
        )
        // Cleared before either branch, so a review run that posts DeviceAddRunnable also starts
        // from an empty list.
        scannedDevices.clear()
        if (UserSession.getInstance().isReview()) {
            // Review sessions skip all Bluetooth setup and post DeviceAddRunnable on the main
            // executor five seconds later.
            AppInfo.getExecutors().mainExecutor
                .postDelayed(DeviceAddRunnable(this, 0), 5000L)
        } else {
            val bleClient = AppInfo.getNetworkManager().getCommandBus()
            //先断开之前连接的
            val bleDevice = connectedDevice?.device
            // The previous link is closed, and the bus stopped if still connected, before the
            // manager is reconfigured for a new scan.
            bleClient.disconnect(bleDevice)
            if (AppInfo.getNetworkManager().getCommandBus().isConnected()) {
                AppInfo.getNetworkManager().getCommandBus().stop()
            }
            val bleManager = com.clj.fastble.BleManager.getInstance()
            LogUtil.d("start isBlueEnable:{}", bleManager.isBlueEnable())
            BleClient.initBle()
            AppInfo.ensureApp()
            com.clj.fastble.utils.BleLog.isPrint = false
            AppInfo.ensureApp()
            // Manager settings: up to 3 reconnects 5000 ms apart, a 10 s connect timeout, a split
            // write size of 5000, at most 2 connections and a 15 s operation timeout.
            bleManager.setReConnectCount(3, 5000L)
            bleManager.setConnectOverTime(10000L)
            bleManager.setSplitWriteNum(5000)
            bleManager.setMaxConnectCount(2)
            bleManager.setOperateTimeout(15000)
            // When Bluetooth is off, an action holding the manager is posted to the main handler.
            // The setup below goes on without waiting for it.
            if (!bleManager.isBlueEnable()) {
                AppInfo.getMainHandler().post(androidx.constraintlayout.helper.widget.PostedAction(bleManager, 16))
            }
            val scanClient = AppInfo.getNetworkManager().getCommandBus()
            val ruleBuilder = com.clj.fastble.scan.BleScanRuleConfig.Builder()
            // Scan rule: no auto-connect and a 10 s scan timeout, installed before the delayed
            // scan task is posted.
            ruleBuilder.setAutoConnect(false)
            AppInfo.ensureApp()
            ruleBuilder.setScanTimeOut(10000L)
            val ruleConfig = ruleBuilder.build()
            bleManager.initScanRule(ruleConfig)
            // Resets the frame sequence counters (next 0, none seen -1) so the next link starts
            // fresh; the scan itself begins one second later.
            scanClient.sequence.set(0)
            scanClient.lastSequence.set(-1)
            AppInfo.getExecutors().mainExecutor.postDelayed(AppMaintenanceTask(9), 1000L)
        }
        //停止一切服务
        AppInfo.getNetworkManager().getSocketClient()
            .stop()
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: com.clj.fastble.exception.BleException) {
        LogUtil.d("连接设备失败 bleDevice:{} exception:{}", connectedDevice, exception)
        // Each connection callback wraps the library's BleDevice in a new UniBleDevice before
        // handing it to the view.
        val device = UniBleDevice(bleDevice)
        (view as DeviceAddService)
            .onDeviceConnectFault(device)
    }

    override fun onStartConnect() {
        LogUtil.d("连接设备开始")
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        LogUtil.d("连接设备成功 bleDevice:{} gatt:{} status:{}", connectedDevice, gatt, status)
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt, status: Int
    ) {
        LogUtil.d(
            "设备断开连接 isActiveDisConnected:{} device:{} gatt:{} status:{}",
            isActiveDisConnected, bleDevice, gatt, status
        )
        val device = UniBleDevice(bleDevice)
        (view as DeviceAddService)
            .onDeviceDisConnect(device)
    }

    override fun onGattReady(bleDevice: BleDevice) {
        // Stored before the view is told, so a later startScan, for example after an MTU failure,
        // can disconnect this device.
        connectedDevice = UniBleDevice(bleDevice)
        val bleMac = bleDevice.mac?.lowercase()
        // Uses the same key format as checkBindStatus, the prefix followed by the lower-cased MAC.
        // For the same device, this is the key that checkBindStatus hands to BindStatusObserver.
        val checkBindCacheKey = "device_check_bind_cache_$bleMac"
        // Records the moment the link became ready under that key.
        CacheManager.getInstance().put(90, checkBindCacheKey, DateUtil.now())
        LogUtil.d(
            "onGattReady name:{} key:{} mac:{} rssi:{} timestampNanos:{} cache key:{}", *arrayOf(
                bleDevice.name,
                bleDevice.key,
                bleDevice.mac,
                bleDevice.rssi,
                bleDevice.timestampNanos,
                checkBindCacheKey
            )
        )
        (view as DeviceAddService)
            .onDeviceConnected(connectedDevice!!)
    }

    override fun onMtuChanged(mtu: Int) {
        LogUtil.d("onMtuChanged mtu:{}", mtu)
    }

    /**
     * An MTU failure restarts scanning, which clears scannedDevices and disconnects
     * connectedDevice.
     */
    override fun onSetMTUFailure(exception: com.clj.fastble.exception.BleException) {
        LogUtil.d("onMtuChanged exception:{}", exception)
        //重新扫描
        startScan()
    }

    override fun onNegotiateSecurityResult(success: Boolean) {
        LogUtil.d("协商加密完成:{}", success)
    }

    override fun onScanStarted(success: Boolean) {
        LogUtil.d("onScanStarted {}", success)
        // Only a failed start posts DeviceAddRunnable, one second later; a successful start waits
        // for onScanFinished.
        if (!success) {
            AppInfo.getExecutors().mainExecutor
                .postDelayed(DeviceAddRunnable(this, 1), 1000L)
        }
    }

    override fun onScanning(result: UniBleDevice) {
        LogUtil.d("onScanning:{}", result)
    }

    override fun onScanFinished(scanResultList: List<UniBleDevice>) {
        LogUtil.d("onScanFinished 查找设备结束")
        // The list is rebuilt on each finish, keeping only scan results with a non-empty name; for
        // example, scanning named A and unnamed B yields [A].
        scannedDevices.clear()
        for (bleDevice in scanResultList) {
            if (!StringUtils.isEmpty(bleDevice.device.name)) {
                LogUtil.d("onScanFinished 发现有效设备 name:{}", bleDevice)
                scannedDevices.add(bleDevice)
            }
        }
        // Only when no named device was scanned does it fall back to the devices the BLE library
        // already reports as connected, again keeping only named ones. If neither source has any,
        // the view receives an empty list.
        if (scannedDevices.isEmpty()) {
            val list = BleClient.getConnectedDevices()
            for (bleDevice in list) {
                val result = UniBleDevice(bleDevice)
                if (!StringUtils.isEmpty(result.device.name)) {
                    LogUtil.d("onScanFinished 发现有效设备 name:{}", bleDevice.name)
                    LogUtil.d(
                        "onScanFinished find valid device name:{} key:{} mac:{} rssi:{}", *(arrayOf(
                            bleDevice.name,
                            bleDevice.key,
                            bleDevice.mac,
                            bleDevice.rssi,
                            bleDevice.timestampNanos
                        ))
                    )
                    scannedDevices.add(result)
                }
            }
        }
        // The view is handed the live scannedDevices list, which the next startScan or scan finish
        // clears.
        LogUtil.d("发现设备:{}", scannedDevices.size)
        (view as DeviceAddService)
            .onDeviceScanResult(scannedDevices)
    }
}
