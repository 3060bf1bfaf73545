/*
 * Starts adding a device from a single add button. A tap checks that location services are on: if
 * they are, it asks for location permission; if not, it shows a GPS confirm dialog. The permission
 * callbacks then run in a chain: location permission first, then the bluetooth permissions on API
 * 31 and above, then a check that bluetooth is enabled. The chain ends either at the add-station
 * route or with a request to enable bluetooth. If a permission is denied for good, the matching
 * callback shows a permission dialog instead. A failed order request that still carries a device
 * is passed on to DeviceDataChangeEvent listeners.
 */
package com.oblenor.feature.device.view.fragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calibrate.FragmentPermissions
import app.device.callback.DeviceAddNavigateListener
import app.device.callback.DeviceAddPresenterFactory
import app.device.callback.WarningDialogCallback
import app.device.callback.WarningDialogListener
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.event.DeviceDataChangeEvent
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.LocationUtil
import com.oblenor.melvilia.R
import app.callback.OrderRequestCallback
import app.dialog.ConfirmDialog2
import app.device.model.Device
import app.device.model.DeviceDetail
import permission.PermissionChecker
import app.routes.DeviceRoutes
import app.support.BluetoothPermissionManager

class DeviceAddFragment : BaseCompatFragment(), OrderRequestCallback {
    /**
     * Built on first access by DeviceAddPresenterFactory and cast to DeviceDataPresenter; the cast
     * throws ClassCastException if the factory returns another type.
     */
    val presenter: DeviceDataPresenter by lazy { DeviceAddPresenterFactory(this).invoke() as DeviceDataPresenter }

    /**
     * Created on the first call to onBluetoothPermissionAllow and reused by later bluetooth
     * checks.
     */
    var bluetoothManager: BluetoothPermissionManager? = null

    /**
     * If this is true at the next visible change and location is on, that change requests location
     * permission instead of refreshing presenter data. It is reset to false after every visible
     * change.
     */
    var needRequestData = false
    var locationDialog: ConfirmDialog2? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.device_fragment_add, container, false)
        val btnAdd = view.findViewById<View>(R.id.btn_add)
        // The add button uses the base class's topBarClickListener rather than setting a listener
        // on this fragment directly.
        btnAdd.setOnClickListener(topBarClickListener)

        return view
    }

    // 可见性发生变化后处理一些耗时操作，相当于 onResume 方法
    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)

        // Only a change to visible does any work. For example, with needRequestData true and
        // location on, requestLocationPermission runs; with needRequestData false or location off,
        // requestData(false) runs.
        if (isVisibleToUser) {
            if (needRequestData && LocationUtil.isLocationEnabled()) {
                requestLocationPermission()
            } else {
                presenter.requestData(false)
            }
            needRequestData = false
        }
    }

    override fun onBluetoothPermissionAllow() {
        super.onBluetoothPermissionAllow()
        LogUtil.d("allowPermissionWithBluetooth")
        if (bluetoothManager == null) {
            bluetoothManager = BluetoothPermissionManager()
        }
        // run returns the adapter's enabled flag, and the manager was created just above if it was
        // null.
        val isEnabled = bluetoothManager?.run {
            // 先检查蓝牙，如果未启用则提示开启蓝牙
            val isEnabled = bluetoothAdapter.isEnabled
            LogUtil.d("checkBluetooth isEnabled:{}", isEnabled)
            isEnabled
        }
        if (isEnabled!!) {
            LogUtil.d("toAddDevicePage")
            // 已启用蓝牙，跳转至添加设备页面
            DeviceRoutes.addStation().start(Activity.RESULT_OK, this)
        } else {
            // Bluetooth is off, so the manager is asked to enable it, with a
            // DeviceAddNavigateListener for this fragment passed along.
            bluetoothManager?.requestEnable(this, DeviceAddNavigateListener(this))
        }
    }

    override fun onLocationPermissionAllow() {
        super.onLocationPermissionAllow()
        LogUtil.d("allowPermissionWithLocation")

        // Below API 31 the bluetooth permission check is skipped and the flow goes straight to the
        // adapter check.
        if (Build.VERSION.SDK_INT < 31) {
            // 蓝牙权限判断
            onBluetoothPermissionAllow()
        } else {
            val check = requireActivity().let { activity ->
                PermissionChecker.hasPermissions(activity, *FragmentPermissions.bluetoothPermissions)
            }
            // If any bluetooth permission is missing, all of them are requested with request code
            // 5; if they are all granted, the adapter check runs at once.
            if (check) {
                // 蓝牙权限判断
                onBluetoothPermissionAllow()
            } else {
                // 请示蓝牙权限
                requestPermissions(FragmentPermissions.bluetoothPermissions, 5)
            }
        }
    }

    /**
     * Loading indicators are left as no-ops on this screen.
     */
    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    /**
     * Each denied-forever case shows its own message: nearby devices with WarningDialogListener
     * here, and location with WarningDialogCallback below.
     */
    override fun onBluetoothPermissionDeniedAndNeverAsk() {
        super.onBluetoothPermissionDeniedAndNeverAsk()
        showPermissionDialog(R.string.common_permission_content_nearby_device, WarningDialogListener())
    }

    override fun onLocationPermissionDeniedAndNeverAsk() {
        super.onLocationPermissionDeniedAndNeverAsk()
        showPermissionDialog(R.string.common_permission_content_location, WarningDialogCallback())
    }

    override fun onLocationPermissionDenied() {
        super.onLocationPermissionDenied()
    }

    override fun onOrderRequestFailed(
        device: Device?,
        info: DeviceDetail?,
        throwable: Throwable?,
    ) {
        LogUtil.d("device:{} info:{} throwable:{}", device, info, throwable)
        // A null device is only logged; otherwise the device and its info, which may be null, go
        // to DeviceDataChangeEvent listeners.
        if (device != null) {
            EventBus.get(DeviceDataChangeEvent::class.java).onDeviceDataChange(device, info)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.run {
            when (id) {
                R.id.btn_add -> {
                    if (LocationUtil.isLocationEnabled()) {
                        requestLocationPermission()
                    } else {
                        LogUtil.d("showLocationDialog")
                        // The dialog is built once and cached, and only while the fragment is
                        // visible. A later tap reuses it, while a tap made before it exists and
                        // while the fragment is invisible shows nothing.
                        if (locationDialog == null && isVisibleToUser) {
                            locationDialog = ConfirmDialog2(requireActivity()).apply {
                                setTitle(R.string.common_permission_title_gps)
                                setContentRes(R.string.common_permission_content_gps)
                                showCancel = true
                                setCancelTextRes(R.string.cancel)
                                setConfirmTextRes(R.string.confirm)
                                confirmListener = androidx.core.view.inputmethod.CallbackRouter(this@DeviceAddFragment, 21)
                            }
                        }
                        locationDialog?.show()
                    }
                }
            }
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

}
