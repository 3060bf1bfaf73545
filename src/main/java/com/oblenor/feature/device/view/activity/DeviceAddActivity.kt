/*
 * Hosts the navigation graph of the add-device fragments and keeps DeviceAddService bound from
 * creation until pairing completes or the activity is destroyed. Fragments call navigationNext
 * with a target destination, and the method picks an action or a pop according to the current
 * destination. Permission callbacks form a chain: location permission leads to the Bluetooth
 * permission and adapter checks, and only then is the current fragment told through
 * DeviceCallback.onComplete. pendingLocationDialog is set by the permission dialog's confirm
 * button, cleared in onRestart, and read when the window regains focus. navigationNextStep runs
 * after a device is added and picks the guide page, the info page or the main page.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.AddStation
import com.oblenor.feature.device.event.DeviceGuideImagesEvent
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.LocationUtil
import com.oblenor.lib.utils.ServiceStarter
import com.oblenor.lib.utils.StringUtil
import com.oblenor.melvilia.R
import config.LocationPermissions
import app.device.model2.DeviceGuideStep
import app.dialog.ConfirmDialog2
import app.dialog.PermissionDialog
import app.device.dispatch.DeviceCallback
import app.device.listener.DeviceAddBluetoothListener
import app.device.listener.DeviceAddDialogListener
import app.device.listener.DeviceAddDialogSecondListener
import app.device.listener.DeviceAddLocationListener
import app.device.listener.DeviceAddServiceConnection
import app.device.model.Device
import app.device.model.DeviceDetail
import permission.PermissionUtil
import app.routes.DeviceRoutes
import app.support.BluetoothPermissionManager
import app.support.CacheManager

class DeviceAddActivity : BaseCompatActivity() {

    companion object {
        /**
         * Passed as the request code to ActivityCompat.requestPermissions in
         * onLocationPermissionGranted.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * 页面导航
     */
    lateinit var navController: NavController

    /**
     * Created on the first call to showLocationDialog that finds location services off, then
     * reused. It is dismissed once location is on and again in onRestart.
     */
    @JvmField
    var locationDialog: PermissionDialog? = null

    /**
     * Created on the first onBluetoothPermissionGranted and kept for later checks of the adapter
     * state.
     */
    @JvmField
    var bluetoothPermissionManager: BluetoothPermissionManager? = null

    /**
     * 从权限设置返回后需要重新检查定位
     */
    @JvmField
    var pendingLocationDialog = false

    /**
     * Background Service
     */
    @JvmField
    val serviceConnection = DeviceAddServiceConnection()

    /**
     * Binds the service before reading the intent, so the binding exists even when the model is
     * empty and the method returns early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LayoutId
        setContentView(R.layout.device_activity_add)
        // navController
        navController = Navigation.findNavController(this, R.id.fg_nav)
        // ServiceStarter
        ServiceStarter.bindService(DeviceAddService::class.java, serviceConnection)
        // Intent Data
        val station = AddStation()
        // The model parsed from the launching intent decides the scan filter passed to the first
        // fragment.
        station.parseIntent(intent)
        val model = station.model
        // With no model nothing is navigated to, and the graph stays on its start destination.
        if (StringUtil.isEmpty(model)) return
        val arg = Bundle()
        // Each listed model is passed through as the same string under "ble_scan_field". For
        // example, "u20" gives ble_scan_field "u20". An unlisted model such as "x1" sets no scan
        // field, but the offline flag below is still added.
        when (model) {
            "u10" -> arg.putString("ble_scan_field", "u10")
            "u11" -> arg.putString("ble_scan_field", "u11")
            "u20" -> arg.putString("ble_scan_field", "u20")
            "u30" -> arg.putString("ble_scan_field", "u30")
            "u31" -> arg.putString("ble_scan_field", "u31")
            "u99" -> arg.putString("ble_scan_field", "u99")
        }
        arg.putBoolean("ble_scan_field_with_offline", true) // Use Offline Data
        // Because the current destination is normally fg_device_new_scan at this point, this goes
        // on to the scan field fragment. Otherwise it rebinds the service and pops back to the new
        // scan fragment.
        navigationNext(R.id.fg_device_new_scan, arg)
    }

    /**
     * Fragment 跳转的 Event
     */
    fun navigationNext(id: Int, arg: Bundle?) {
        // Turns a requested destination id into the action or pop that fits the current
        // destination. The same target is reached by different actions depending on where the user
        // is. An id that matches none of the branches does nothing.
        LogUtil.d("navigationNext curFragment:{} next id:{} args:{}", curFragment, id, arg)
        val connection = serviceConnection
        if (R.id.fg_device_scan == id) {
            if (navController.currentDestination?.id == R.id.fg_device_scan) {
                // Scan -> Scan Field
                navController.navigate(R.id.action_fg_device_scan_to_fg_device_scan_field, arg)
            } else {
                // Returning to the scan screen from further on rebinds the service before popping.
                // Passing false to popBackStack keeps fg_device_scan itself on the stack.
                ServiceStarter.bindService(DeviceAddService::class.java, connection)
                navController.popBackStack(R.id.fg_device_scan, false)
            }
        } else if (R.id.fg_device_new_scan == id) {
            if (navController.currentDestination?.id == R.id.fg_device_new_scan) {
                // Scan -> Scan Field
                navController.navigate(R.id.action_fg_device_new_scan_to_fg_device_scan_field, arg)
            } else {
                ServiceStarter.bindService(DeviceAddService::class.java, connection)
                navController.popBackStack(R.id.fg_device_new_scan, false)
            }
        } else if (R.id.fg_device_select == id) { // 设备列表
            // For the device list, the current screen picks the route. From the old scan screen
            // the action goes to the selection fragment. From the new scan screen it uses the
            // scan-field-to-affirm action. Any other screen uses the scan-field-to-select action.
            val current = navController.currentDestination?.id
            if (current == R.id.fg_device_scan) {
                navController.navigate(R.id.action_fg_device_scan_to_device_fragment_select, arg)
            } else if (current == R.id.fg_device_new_scan) {
                navController.navigate(R.id.action_fg_device_scan_field_to_fg_device_affirm, arg)
            } else if (current == R.id.fg_device_wifi) {
                // From the Wi-Fi screen, the user goes back to the list only when the caller sets
                // "ble_scan_accurate" to true. A null arg or a false value leaves navigation
                // unchanged.
                if (arg?.getBoolean("ble_scan_accurate", false) == true) {
                    navController.popBackStack(R.id.fg_device_select, false)
                }
            } else {
                navController.navigate(R.id.action_fg_device_scan_field_to_device_fragment_select, arg)
            }
        } else if (R.id.fg_device_affirm == id) { // 设备确认
            val current = navController.currentDestination?.id
            // Asking for affirm while already on affirm pops back to the selection list. From
            // Wi-Fi it pops back to affirm. From anywhere else it moves forward from selection.
            if (current == R.id.fg_device_affirm) {
                navController.popBackStack(R.id.fg_device_select, false)
            } else if (current == R.id.fg_device_wifi) {
                navController.popBackStack(R.id.fg_device_affirm, false)
            } else {
                navController.navigate(R.id.action_fg_device_select_to_fg_device_affirm, arg)
            }
        } else if (R.id.fg_device_wifi == id) {
            // Wi-Fi is entered from affirm when affirm is current. In every other case the action
            // from selection is used.
            if (navController.currentDestination?.id == R.id.fg_device_affirm) {
                navController.navigate(R.id.action_fg_device_affirm_to_fg_device_wifi, arg)
            } else {
                navController.navigate(R.id.action_fg_device_select_to_fg_device_wifi, arg)
            }
        } else if (R.id.fg_device_connect == id) { // 配网
            navController.navigate(R.id.action_fg_device_wifi_to_fg_device_connect, arg)
        } else if (R.id.fg_device_completion == id) { // 配网成功
            // Completion can follow the Wi-Fi screen directly or follow the connect screen.
            if (navController.currentDestination?.id == R.id.fg_device_wifi) {
                navController.navigate(R.id.action_fg_device_wifi_to_fg_device_completion, arg)
            } else {
                navController.navigate(R.id.action_fg_device_connect_to_fg_device_completion, arg)
            }
            // 解绑后台服务
            if (ServiceStarter.isBound()) {
                // Pairing is finished at this point, so the background service is released here
                // instead of waiting for onDestroy. The isBound check guards against unbinding
                // when no binding is reported.
                ActivityRegistry.getApp().unbindService(connection)
            }
        }
    }

    /**
     * 跳转下一页
     */
    fun navigationNextStep(
        device: Device,
        info: BaseEntity,
        initialStepEntity: DeviceGuideStep
    ) {
        LogUtil.d(
            "添加设备navigationNextStep 跳转初始化页面 device:{} info:{} nextInitStep:{}",
            device,
            info,
            initialStepEntity
        )
        // The u11 and u10 branches are identical except for the model string passed to the guide
        // page.
        val model = device.model
        when (model) {
            "u11" -> {
                // The info page opens instead of the guide when no device detail came back or the
                // guide steps are already completed. Finishing first removes the add flow from the
                // back stack.
                if (info !is DeviceDetail || initialStepEntity.isCompleted) {
                    finish()
                    val station = DeviceRoutes.infoStation()
                    station.device = device
                    station.start(this)
                } else {
                    // Event
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device, info)
                    // Page
                    val station = DeviceRoutes.guideStation()
                    // Before the guide page starts, the detail has already been posted on the
                    // DeviceDataReceiveEvent channel. The next step and completed flag come from
                    // initialStepEntity.
                    station.nextStep = initialStepEntity.currentToNextStep
                    station.completed = initialStepEntity.isCompleted
                    station.model = "u11"
                    station.start(this)
                }
            }
            "u10" -> {
                if (info !is DeviceDetail || initialStepEntity.isCompleted) {
                    finish()
                    val station = DeviceRoutes.infoStation()
                    station.device = device
                    station.start(this)
                } else {
                    // Event
                    EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        .onDeviceDataReceive(device, info)
                    // Page
                    val station = DeviceRoutes.guideStation()
                    station.nextStep = initialStepEntity.currentToNextStep
                    station.completed = initialStepEntity.isCompleted
                    station.model = "u10"
                    station.start(this)
                }
            }
            else -> {
                // Models without a guide flow return straight to the main page.
                backToMainPage()
            }
        }
    }

    /**
     * 检查定位服务与定位权限
     */
    fun showLocationDialog() {
        // When location services are on, any leftover GPS dialog is dismissed first. The code then
        // checks the permission and either continues the request flow or explains why the
        // permission is needed.
        if (LocationUtil.isLocationEnabled()) {
            locationDialog?.dismiss()
            if (hasLocationPermission()) {
                requestLocationPermission()
            } else {
                val dialog = ConfirmDialog2(this)
                dialog.setTitle(R.string.common_permission_dialog_title)
                dialog.setContentRes(R.string.common_permission_dialog_content)
                dialog.setConfirmTextRes(R.string.common_permission_dialog_confirm)
                dialog.skipDeviceStyle = true
                dialog.confirmListener = app.dialog.ConfirmListener { dialogInterface ->
                    // 返回页面时重新检查
                    pendingLocationDialog = true
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else {
            LogUtil.d("showLocationDialog")
            // The GPS dialog and its listener are built only once, so repeated calls reuse the
            // same dialog.
            if (locationDialog == null) {
                locationDialog = PermissionDialog(this)
                locationDialog?.setTitle(R.string.common_permission_content_gps)
                locationDialog?.cancelText = ActivityRegistry.getApp().getString(R.string.cancel)
                locationDialog?.confirmText = ActivityRegistry.getApp().getString(R.string.confirm)
                locationDialog?.listener = DeviceAddLocationListener(this@DeviceAddActivity)
            }
            locationDialog?.show()
        }
    }

    override fun onBluetoothPermissionGranted() {
        super.onBluetoothPermissionGranted()
        LogUtil.d("allowPermissionWithBluetooth")
        if (bluetoothPermissionManager == null) {
            bluetoothPermissionManager = BluetoothPermissionManager()
        }
        // 检查是否开启了蓝牙
        val bluetoothEnabled = bluetoothPermissionManager!!.bluetoothAdapter.isEnabled
        LogUtil.d("checkBluetooth isEnabled:{}", bluetoothEnabled)
        // When the adapter is off, a dialog prompts the user to turn Bluetooth on, and the
        // fragment is not notified yet.
        if (!bluetoothEnabled) {
            // 提示去开启蓝牙
            val dialog = PermissionDialog(this)
            dialog.setTitle(R.string.common_permission_content_ble)
            dialog.cancelText = ActivityRegistry.getApp().getString(R.string.cancel)
            dialog.confirmText = ActivityRegistry.getApp().getString(R.string.confirm)
            dialog.listener = DeviceAddBluetoothListener(this)
            dialog.show()
        } else {
            val fragment = curFragment
            // Only a current fragment implementing DeviceCallback is told that permissions
            // and Bluetooth are ready.
            if (fragment is DeviceCallback) {
                fragment.onComplete()
            }
        }
    }

    /**
     * A permanent Bluetooth denial shows an explanation dialog, while a plain denial in
     * onBluetoothPermissionDenied leaves the page.
     */
    override fun onBluetoothPermissionDeniedAndNeverAsk() {
        super.onBluetoothPermissionDeniedAndNeverAsk()
        showPermissionDialog(
            R.string.common_permission_content_nearby_device,
            DeviceAddDialogListener(this)
        )
    }

    override fun onBluetoothPermissionDenied() {
        super.onBluetoothPermissionDenied()
        goBack()
    }

    /**
     * For location the pattern is reversed: a plain denial shows a dialog, and a permanent denial
     * in onLocationPermissionDeniedAndNeverAsk leaves the page.
     */
    override fun onLocationPermissionDenied() {
        super.onLocationPermissionDenied()
        showPermissionDialog(
            R.string.common_permission_content_location,
            DeviceAddDialogSecondListener(this)
        )
    }

    override fun onLocationPermissionDeniedAndNeverAsk() {
        super.onLocationPermissionDeniedAndNeverAsk()
        goBack()
    }

    override fun onLocationPermissionGranted() {
        super.onLocationPermissionGranted()
        LogUtil.d("allowPermissionWithLocation")
        // Below API 31 (Android 12, S) the code goes straight to the Bluetooth check. From API 31
        // on, it first checks every permission in LocationPermissions.PERMISSIONS and requests
        // them if any is missing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            onBluetoothPermissionGranted()
        } else {
            // 获取必须权限
            val permissions = LocationPermissions.PERMISSIONS
            // 验证权限
            if (PermissionUtil.hasPermissions(this@DeviceAddActivity, *permissions)) {
                // 检查蓝牙
                onBluetoothPermissionGranted()
            } else {
                // 申请权限
                ActivityCompat.requestPermissions(
                    this@DeviceAddActivity,
                    permissions,
                    DEFAULT_VALUE
                )
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onBackNavigationClick() {
        LogUtil.d("onBackNavigationClick")
        // navigateUp returns false on the graph's start destination, and only then does the base
        // class handle the back press.
        if (!navController.navigateUp()) {
            super.onBackNavigationClick()
        }
    }

    /**
     * Releases everything the add flow holds: the service binding, the "device_connect_plan" cache
     * entry and both sticky events. This way a later add flow does not pick up stale data.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Stop
        if (ServiceStarter.isBound()) {
            ActivityRegistry.getApp().unbindService(serviceConnection)
        }

        // CacheManager
        CacheManager
            .getInstance()
            .remove("device_connect_plan")

        // EventCenter
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
        EventBus.removeSticky(DeviceGuideImagesEvent::class.java)
    }

    /**
     * Runs when the activity comes back to the foreground. It clears the flag and any open GPS
     * dialog before focus returns.
     */
    override fun onRestart() {
        super.onRestart()
        // 重置重复弹出的定位权限弹窗
        pendingLocationDialog = false
        locationDialog?.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Every time the window gains focus, the service is bound again, so returning from
        // settings or from a dialog restores the connection.
        if (hasFocus) {
            if (pendingLocationDialog) {
                showLocationDialog()
                pendingLocationDialog = false
            }
            // 重连
            ServiceStarter.bindService(DeviceAddService::class.java, serviceConnection)
        }
    }
}
