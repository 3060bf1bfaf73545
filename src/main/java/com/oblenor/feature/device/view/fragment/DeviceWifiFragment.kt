/*
 * Runs the Wi-Fi selection step of adding a BLE device. It reads the device and a scan-accuracy
 * flag from the fragment arguments and picks a connect plan. It then either starts a Wi-Fi scan or
 * first asks for a BLE connection through DeviceRequestEvent. Replies arrive through the event
 * interfaces it implements while registered on the EventBus. A scan list fills the adapter, while
 * scan failures, connect faults and disconnects each go to the completion page with an error code.
 * An entered password is bundled with the SSID, plan and scan result for the connect page.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.common.executor.net.exception.TimeoutException
import com.oblenor.common.widget.recyclerview.RecyclerDividerLine
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.feature.device.event.DevicePasswdEvent
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.event.DeviceResponseWifiEvent
import com.oblenor.feature.device.event.DeviceWifiEvent
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.feature.device.view.adapter.DeviceWifiAdapter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.DeviceUtil
import com.oblenor.lib.utils.NetworkUtils
import com.oblenor.lib.utils.ServiceStarter
import com.oblenor.melvilia.R
import app.bluetooth.ble.GattException
import app.device.callback.WifiItemListener
import app.device.model2.DeviceInfo
import app.dialog.ConfirmDialog2
import app.support.AppInfo
import app.support.CacheManager
import app.support.ToastHelper
import device.dialog.DeviceWifiDialog
import device.dialog.UiTask
import session.UserSession
import config.AppConstants

class DeviceWifiFragment : BaseCompatFragment(), DeviceResponseWifiEvent,
    DevicePasswdEvent,
    DeviceWifiEvent,
    DeviceResponseConnectEvent {
    private var wifiList: RefreshRecyclerView? = null
    var adapter: DeviceWifiAdapter? = null
    var loadingDialog2: DeviceWifiDialog? = null

    private var scanResult: DeviceInfo? = null

    private var bleDevice: UniBleDevice? = null
    private var scanAccurate: Boolean = false
    /**
     * Posted 10000 ms after each scan list arrives and removed in onDestroy, so it cannot run
     * against a destroyed fragment.
     */
    val timeoutTask = UiTask(this, 12)
    /**
     * Starts at the default and may be replaced by the cached plans below; it is sent with every
     * deviceWifiScan request and forwarded to the connect page.
     */
    private var connectPlan: Int = AppConstants.DEFAULT_CONNECT_PLAN

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.device_fragment_wifi, container, false)
        if (arguments != null) {
            bleDevice = requireArguments().getParcelable<UniBleDevice?>("ble_device")
            scanAccurate = requireArguments().getBoolean("ble_scan_accurate", false)
            // The shared cached plan replaces the default before any per-device choice is made.
            connectPlan = CacheManager.memoryCache.get(
                AppConstants.DEFAULT_CONNECT_PLAN,
                "device_connect_plan"
            ) as Int;
            if (bleDevice != null) {
                // A per-device plan, keyed by "oblenor" plus the device MAC, wins when positive.
                // For example, a stored 2 for that MAC sets connectPlan to 2 and skips the Android
                // 10 branch.
                val wifiPlan =
                    CacheManager.memoryCache.get(0, "oblenor${bleDevice?.device?.mac}") as Int
                LogUtil.d("bleDevice:{} plan:{} historyPlan:{}", bleDevice, connectPlan, wifiPlan)
                // Without a stored plan, plan 2 is picked when all four conditions hold: SDK Q or
                // newer, DeviceUtil.isSupported(), protocolVersion 3, and the phone currently on
                // Wi-Fi. AppInfo.prepareApp() runs first in that case.
                if (wifiPlan > 0) {
                    connectPlan = wifiPlan
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DeviceUtil.isSupported()
                    && bleDevice?.protocolVersion == 3
                    && NetworkUtils.isWifiConnected()
                ) {
                    AppInfo.prepareApp()
                    connectPlan = 2
                }
            }
        }
        LogUtil.d("plan:{}", connectPlan)
        wifiList = root.findViewById(R.id.rv_wifi)
        adapter = DeviceWifiAdapter()
        adapter?.callback = WifiItemListener(this)
        wifiList?.adapter = adapter
        // Pull-to-refresh and load-more are off, because the list is filled from scan results
        // delivered to onDeviceWifiScan.
        wifiList?.swipeRefreshLayout?.isEnabled = false
        wifiList?.layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
        wifiList?.isRefreshing = false
        wifiList?.disableLoadMore()
        wifiList?.addItemDecoration(
            RecyclerDividerLine(
                LinearLayoutManager.VERTICAL,
                ColorUtils.getColor(R.color.common_line),
                DensityUtil.dpToPx(1f),
                DensityUtil.dpToPx(24f),
                DensityUtil.dpToPx(60f)
            )
        )
        // Starts empty until the first scan result arrives.
        adapter?.refreshData(null)
        // Without this registration the connect and scan callbacks never reach the fragment; it is
        // undone in onDestroy.
        EventBus.register(this)
        return root
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        AppInfo.ensureApp()
        if ("release" != "release") {
            when (connectPlan) {
                2 -> ToastHelper.showLongToastRes(R.string.device_wifi_blu_wifi)
                else -> ToastHelper.showLongToastRes(R.string.device_wifi_blu)
            }
        }

        // An existing command-bus connection allows an immediate scan; otherwise the connect
        // request below leads to onDeviceConnected, which starts the scan.
        val isConnected = AppInfo.getNetworkManager().getCommandBus().isConnected()
        LogUtil.d("isConnect is {}", isConnected)
        if (isConnected) {
            startWifiScan()
        } else {
            // 发起连接
            bleDevice?.let { device ->
                EventBus.get(DeviceRequestEvent::class.java).deviceConnect(device);
            }
        }
    }

    override fun backMainPage() {
        throw NullPointerException()
    }

    override fun onBackNavigationClick() {
        // Logged-in users leave through the activity. Everyone else returns to a discovery page
        // chosen by model and flag: "u10"/"u11" go to the affirm page, an inaccurate scan goes to
        // new scan, and an accurate one goes to select.
        if (UserSession.isLogin()) {
            (activity as DeviceAddActivity).onBackNavigationClick()
        } else {
            if (activity is DeviceAddActivity) {
                // The device and flag are re-bundled so the earlier page gets the same inputs it
                // started with.
                val bundle = Bundle()
                bundle.putParcelable("ble_device", bleDevice)
                bundle.putBoolean("ble_scan_accurate", scanAccurate)
                (activity as DeviceAddActivity).navigationNext(
                    if (bleDevice?.model == "u10" || bleDevice?.model == "u11") R.id.fg_device_affirm else if (!scanAccurate) R.id.fg_device_new_scan else R.id.fg_device_select,
                    bundle
                );
            }
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true;
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)
        // The hardware back key takes the same route as the toolbar back. Returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    override fun getTitleResId(): Int {
        return R.string.device_wifi_title
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        // Drops any pending timeoutTask posted by onDeviceWifiScan.
        AppInfo.mainHandler.removeCallbacks(timeoutTask)
    }

    /**
     * A connect fault uses code 4, the same code as a disconnect and a GattException during
     * scanning, so the completion page shows one outcome for all three.
     */
    override fun onDeviceConnectFault(device: UniBleDevice) {
        LogUtil.d("onDeviceConnectFault is {}", device)
        val bundle = Bundle()
        bundle.putInt(
            "code_error",
            4
        )
        (activity as DeviceAddActivity).navigationNext(R.id.fg_device_completion, bundle)
    }

    override fun onDeviceConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceConnected is {}", device)
        startWifiScan()
    }

    override fun onDeviceDisConnected(device: UniBleDevice) {
        LogUtil.d("onDeviceDisConnected is {}", device)
        val bundle = Bundle()
        bundle.putInt(
            "code_error",
            4
        );
        (activity as DeviceAddActivity).navigationNext(R.id.fg_device_completion, bundle)
    }

    override fun onDeviceWifiScan(
        gatewayInfo: DeviceInfo?,
        list: MutableList<app.device.model2.WifiNetwork>?,
        error: Throwable?
    ) {
        LogUtil.d("onDeviceWifiScan :{}", list)
        // Stored even when the list is null; it is later sent as "device" once a password is
        // entered.
        scanResult = gatewayInfo;
        if (list != null) {
            adapter?.refreshData(list)
            AppInfo.mainHandler.postDelayed(timeoutTask, 10000);
        } else {
            val bundle = Bundle();
            // Maps the error to a code: TimeoutException gives 1, GattException gives 4, and any
            // other error, including null, gives 0.
            when (error) {
                is TimeoutException -> {
                    bundle.putInt("code_error", 1)
                }
                is GattException -> {
                    bundle.putInt("code_error", 4)
                }
                else -> {
                    bundle.putInt("code_error", 0)
                }
            };
            // Closes the loading dialog before leaving so it does not outlive this page.
            if (loadingDialog2?.isShowing == true) {
                loadingDialog2?.dismiss();
            }
            bundle.putParcelable("ble_device", bleDevice);
            (activity as DeviceAddActivity).navigationNext(R.id.fg_device_completion, bundle)
        }
    }

    override fun onPasswordInput(position: Int, ssid: String, passwd: String) {
        LogUtil.d("onPasswordInput position:{} ssid:{}", position, ssid)
        // With a live service connection, the fragment's own arguments bundle is reused when
        // present. That keeps ble_scan_accurate and writes the new keys into that same bundle.
        if (ServiceStarter.isConnected()) {
            val result = scanResult
            LogUtil.d("toNextPage {} plan:{}", activity, connectPlan)
            if (activity is DeviceAddActivity) {
                val bundle = if (arguments != null) {
                    requireArguments()
                } else {
                    Bundle()
                }
                bundle.putInt("device_connect_plan", connectPlan)
                bundle.putString("wifi_ssid", ssid)
                bundle.putString("wifi_passwd", passwd)
                bundle.putSerializable("device", result)
                bundle.putParcelable("ble_device", bleDevice)
                (activity as DeviceAddActivity).navigationNext(R.id.fg_device_connect, bundle)
            }
        } else {
            // Without a service connection, a non-cancelable dialog appears. Its button dismisses
            // it and calls the base class backMainPage, not this class's override.
            LogUtil.d("showErrorDialog")
            val dialog: ConfirmDialog2 = ConfirmDialog2(requireActivity())
            dialog.setContentRes(R.string.device_exception_device_connect_fail)
            dialog.setCancelable(false)
            dialog.setConfirmTextRes(R.string.confirm)
            dialog.setConfirmListener({ _ ->
                dialog.dismiss()
                super.backMainPage()
            })
            dialog.show()
        }
    }

    /**
     * loadingDialog2 is a public property; when it is null, a wrong-password report has no visible
     * effect here.
     */
    override fun onWifiErrorPasswd() {
        LogUtil.d("onWifiErrorPasswd")
        if (loadingDialog2 != null) {
            loadingDialog2?.show();
            loadingDialog2?.showWarn();
        }
    }

    fun startWifiScan() {
        // Returns silently while the fragment is hidden, so a connect callback arriving then does
        // not start a scan.
        if (!isVisibleToUser) return
        if (ServiceStarter.isConnected()) {
            bleDevice?.let { device ->
                EventBus.get(DeviceRequestEvent::class.java).deviceWifiScan(connectPlan, device);
            }
        } else {
            // Without a service connection, the scan is not requested and the flow ends on the
            // completion page with code 2.
            val bundle = Bundle()
            bundle.putInt(
                "code_error",
                2
            )
            (activity as DeviceAddActivity).navigationNext(R.id.fg_device_completion, bundle)
        }
    }

    companion object {
        /**
         * Equals the code_error value 0 that onDeviceWifiScan sets for unclassified failures.
         */
        const val ERROR_NONE = 0;
    }
}
