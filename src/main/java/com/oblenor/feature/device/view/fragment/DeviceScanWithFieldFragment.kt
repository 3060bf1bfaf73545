/*
 * Drives a Bluetooth scan that keeps only devices whose model contains the scanField text, then
 * either connects to one match or hands several to a selection page. Becoming visible or returning
 * to the foreground resets retryScanCount to 3 and calls requestPermission, which asks
 * DeviceAddActivity for its location dialog. The scan itself is posted from onComplete. Results
 * arrive in onDeviceScan, where an empty filtered list counts down retries and shows the help or
 * tips dialog. permissionPending lets a cycle start only once per visit and is set again after
 * navigating away; EventBus registration in createContentView and unregistration in onDestroy
 * bracket the fragment's life as a listener.
 */
package com.oblenor.feature.device.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import app.device.callback.ScanWithFieldDismissListener

import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.event.DeviceRequestEvent
import com.oblenor.feature.device.event.DeviceResponseConnectEvent
import com.oblenor.feature.device.event.DeviceResponseScanEvent
import com.oblenor.feature.device.view.activity.DeviceAddActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.AppStatusListener
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import com.oblenor.feature.device.view.dialog.DeviceResetDialog
import device.dialog.UiTask

import app.device.dispatch.DeviceCallback

import app.support.AppInfo

import text.StringHelper

import app.dialog.ConfirmDialog2

import java.util.ArrayList
import java.util.LinkedList

class DeviceScanWithFieldFragment : BaseCompatFragment(), DeviceResponseScanEvent,
    DeviceResponseConnectEvent, AppStatusListener, DeviceCallback {
    companion object {
        const val defaultValue = 0
    }

    init {
        // Runs at construction, before createContentView or any other override touches AppInfo.
        AppInfo.ensureApp()
    }

    var helpDialog: DeviceResetDialog? = null
    var scanTipsDialog: ConfirmDialog2? = null
    lateinit var ivLoading: ImageView
    lateinit var rotateAnimation: Animation
    /**
     * When true, back navigation finishes the whole activity instead of returning to the new-scan
     * page.
     */
    var scanWithOffline = false
    /**
     * Remaining empty scans before the tips dialog; reset to 3 by notifyVisibleToUserChanged and
     * onForeground.
     */
    var retryScanCount = 3
    /**
     * True means the next time the fragment becomes visible it starts a fresh permission and scan
     * cycle; it is cleared on use and set again after navigating to the selection page.
     */
    var permissionPending = true
    /**
     * Model substring used to filter results; while it is empty, no device is kept, so every scan
     * counts as empty.
     */
    var scanField = ""

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null arguments bundle falls back to an empty filter and offline mode off.
        scanField = arguments?.getString("ble_scan_field", "") ?: ""
        scanWithOffline = arguments?.getBoolean("ble_scan_field_with_offline", false) == true
        val rootView: View = inflater.inflate(R.layout.device_fragment_scan_field, null)
        ivLoading = rootView.findViewById(R.id.progress_circular)
        rootView.findViewById<TextView>(R.id.tv_help)?.setOnClickListener(topBarClickListener)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.view_rotate)
        rotateAnimation.interpolator = LinearInterpolator()
        // Attaching the animation here leaves ivLoading.animation non-null, so later
        // startAnimation calls take the restart branch rather than startAnimation on the view.
        ivLoading.animation = rotateAnimation
        // Must be paired with the unregister in onDestroy, or the fragment keeps receiving events
        // after it is gone.
        EventBus.register(this)
        return rootView
    }

    override fun notifyVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Clearing the flag first stops repeated visibility changes from reopening the
            // location dialog and resetting retries.
            if (permissionPending) {
                permissionPending = false
                LogUtil.d("startPermissionRequest")
                retryScanCount = 3
                requestPermission(false)
                this.startAnimation()
            }
        } else {
            // Hidden pages drop both dialogs and the spinner so nothing is left showing over
            // another fragment.
            hideDialogs()
            this.stopAnimation()
        }
    }

    override fun getTitleResId(): Int {
        return R.string.device_scan_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        val activity = activity
        // Keep the screen on while scanning
        if (activity != null && activity.window != null) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun backMainPage() {
        // Back is handled only inside DeviceAddActivity; in any other host this does nothing.
        if (activity is DeviceAddActivity) {
            if (scanWithOffline) {
                val activity: Activity? = getActivity()
                if (activity != null) {
                    activity.finish()
                }
            } else {
                (activity as DeviceAddActivity?)!!.navigationNext(R.id.fg_device_new_scan, null)
            }
        }
    }

    public override fun onBackNavigationClick() {
        this.backMainPage()
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d(
            "onKeyDown keyCode:{} event:{} isVisibleToUser:{}",
            keyCode,
            event,
            this.visibleToUser
        )
        // Other keys go to the base class; back is always consumed, so the activity's default back
        // handling never runs here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onFragmentKeyDown(keyCode, event)
        }
        this.backMainPage()
        return true
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onComplete() {
        LogUtil.d("onAllowAllPermission")
        LogUtil.d("startScan")
        this.startAnimation()
        // The UiTask is given this fragment and the code 11 and runs on the main executor 300 ms
        // after the spinner starts.
        AppInfo.getExecutors().mainExecutor.postDelayed(UiTask(this, 11), 300L)
    }

    override fun onBackground() {
        LogUtil.d(
            "onBackground isVisibleToUser:{}", this.visibleToUser
        )
        // Only cancels the scan when this fragment is the activity's current page, so
        // backgrounding while another page is shown leaves scanning alone.
        if (activity is BaseCompatActivity) {
            if ((activity as BaseCompatActivity?)!!.curFragment == this) {
                LogUtil.d("onBackground deviceScanCancel")
                (EventBus.get(DeviceRequestEvent::class.java) as DeviceRequestEvent).deviceScanCancel()
            }
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null && v.id == R.id.tv_help) {
            showHelpDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in the shared listener map so onForeground and onBackground are called; the
        // entry is removed in onDestroy to avoid keeping the fragment.
        ActivityRegistry.INSTANCE.listeners[this] = this
    }

    override fun onDestroy() {
        super.onDestroy()
        if (helpDialog != null) {
            helpDialog!!.dismiss()
        }
        this.stopAnimation()
        // The isInitialized check covers a fragment destroyed before createContentView ran.
        if (this::ivLoading.isInitialized && ivLoading.animation != null) {
            ivLoading.clearAnimation()
        }
        EventBus.unregister(this)
        this.stopAnimation()
        ActivityRegistry.INSTANCE.listeners.remove(this)
    }

    override fun onDeviceConnectFault(device: UniBleDevice) {
        LogUtil.d("onDeviceConnectFault:{} isVisibleToUser:{}", device, this.visibleToUser)
        // A failed connection restarts the cycle at the location dialog step.
        requestPermission(false)
    }

    override fun onDeviceConnected(device: UniBleDevice) {
        LogUtil.d(
            "onDeviceConnectResult device:{} isVisibleToUser:{}",
            device,
            this.visibleToUser
        )
        // Navigation happens only while visible; permissionPending is set so returning to this
        // page starts a new cycle.
        if (this.visibleToUser) {
            if (activity is DeviceAddActivity) {
                val bundle = Bundle()
                val deviceList: ArrayList<UniBleDevice> = ArrayList<UniBleDevice>()
                deviceList.add(device)
                bundle.putParcelableArrayList("ble_device_list", deviceList)
                (activity as DeviceAddActivity?)!!.navigationNext(R.id.fg_device_select, bundle)
                permissionPending = true
            }
        }
    }

    override fun onDeviceDisConnected(device: UniBleDevice) {
        LogUtil.d(
            "onDeviceDisConnected:{} isVisibleToUser:{}",
            device,
            this.visibleToUser
        )
        requestPermission(false)
    }

    override fun onDeviceScan(list: MutableList<out UniBleDevice>) {
        LogUtil.d("onDeviceScan list:{}", list)
        if (this.visibleToUser) {
            val deviceList = LinkedList<UniBleDevice>()
            // For example, with scanField "u10" only devices whose model contains "u10" are kept.
            if (!StringUtils.isEmpty(scanField)) {
                for (uniBleDevice in list) {
                    if (StringHelper.contains(
                            uniBleDevice.model,
                            scanField,
                            false
                        )
                    ) {
                        deviceList.add(uniBleDevice)
                    }
                }
            }

            if (deviceList.isEmpty()) {
                retryScanCount--
                LogUtil.d("继续扫描 retryScanCount:{}", retryScanCount)

                // Starting from 3: the first empty scan leaves 2 and shows the help dialog, the
                // second leaves 1 and re-requests permission, the third leaves 0 and shows the
                // tips dialog; later empty scans go negative and fall to the re-request branch.
                if (retryScanCount == 2) {
                    showHelpDialog()
                } else if (retryScanCount == 0) {
                    // Built once and reused; its dismiss listener carries code 1, while the help
                    // dialog's carries 0.
                    if (scanTipsDialog == null) {
                        scanTipsDialog = ConfirmDialog2(this.context)
                        scanTipsDialog!!.setOnDismissListener(
                            ScanWithFieldDismissListener(
                                this, 1
                            )
                        )
                        scanTipsDialog!!.setCancelable(false)
                        scanTipsDialog!!.setTitle(R.string.dialog_title_tips)
                        scanTipsDialog!!.setContentRes(R.string.device_scan_tips)
                        scanTipsDialog!!.setConfirmTextRes(R.string.know)
                        scanTipsDialog!!.needAdjust = false
                    }
                    // Other dialogs are dismissed first so only one is on screen.
                    if (scanTipsDialog != null && !scanTipsDialog!!.isShowing() && this.visibleToUser) {
                        hideDialogs()
                        scanTipsDialog!!.show()
                    }
                } else {
                    requestPermission(false)
                }
            } else {
                LogUtil.d("onDeviceScan deviceList size:{}", deviceList.size)
                // A single match is connected directly; onDeviceConnected then moves to the
                // selection page with that one device.
                if (deviceList.size == 1) {
                    LogUtil.d(
                        "onDeviceScan name:{} key:{} mac:{} rssi:{}",
                        deviceList[0].device!!.name,
                        deviceList[0].device!!.key,
                        deviceList[0].device!!.mac,
                        deviceList[0].device!!.rssi
                    )
                    (EventBus.get(DeviceRequestEvent::class.java) as DeviceRequestEvent).deviceConnect(
                        deviceList[0]
                    )
                } else if (activity is DeviceAddActivity) {
                    if (this.visibleToUser) {
                        val bundle = Bundle()
                        // Several matches go straight to selection; the list is copied because the
                        // bundle needs an ArrayList.
                        bundle.putParcelableArrayList(
                            "ble_device_list",
                            ArrayList<UniBleDevice?>(deviceList)
                        )
                        (activity as DeviceAddActivity?)!!.navigationNext(R.id.fg_device_select, bundle)
                        permissionPending = true
                    }
                }
            }
        }
    }

    override fun onForeground(fromActivityResult: Boolean) {
        LogUtil.d(
            "onForeground fromActivityResult:{} isVisibleToUser:{}",
            fromActivityResult,
            this.visibleToUser
        )
        // Only the current page restarts; passing true lets requestPermission show the dialog even
        // if visibleToUser is not yet true.
        if (activity is BaseCompatActivity) {
            if ((activity as BaseCompatActivity?)!!.curFragment == this) {
                LogUtil.d("onForeground startPermissionRequest")
                LogUtil.d("startPermissionRequest")
                retryScanCount = 3
                requestPermission(true)
                this.startAnimation()
            }
        }
    }

    /**
     * Dismisses whichever dialogs exist, showing or not.
     */
    fun hideDialogs() {
        LogUtil.d("hideDialogs")
        if (helpDialog != null) {
            helpDialog!!.dismiss()
        }
        if (scanTipsDialog != null) {
            scanTipsDialog!!.dismiss()
        }
    }

    fun requestPermission(fromBackground: Boolean) {
        LogUtil.d(
            "requestPermission isVisibleToUser:{} fromBackground:{}",
            this.visibleToUser,
            fromBackground
        )
        // The location dialog opens only in DeviceAddActivity, and only when visible or called
        // from onForeground.
        if (activity is DeviceAddActivity && (fromBackground || this.visibleToUser)) {
            (activity as DeviceAddActivity?)!!.showLocationDialog()
        }
    }

    fun showHelpDialog() {
        // Created lazily once; later calls reuse the same dialog.
        if (helpDialog == null) {
            helpDialog = DeviceResetDialog(
                this.context
            )
            helpDialog!!.setOnDismissListener(
                ScanWithFieldDismissListener(
                    this,
                    0
                )
            )
        }
        if (helpDialog != null && !helpDialog!!.isShowing() && this.visibleToUser) {
            hideDialogs()
            // hideDialogs has already run, but the help dialog itself appears only for the listed
            // scanField values; any other value leaves no dialog showing.
            when (scanField) {
                "u10", "u11", "u20", "u30", "u31" -> helpDialog!!.show()
            }
        }
    }

    fun startAnimation() {
        LogUtil.d("startAnimation")
        // The null branch is reached after onDestroy's clearAnimation or if the view lost its
        // animation; it reattaches the rotation.
        if (ivLoading.animation == null) {
            LogUtil.d("startAnimation")
            ivLoading.startAnimation(rotateAnimation)
        } else {
            LogUtil.d(
                "startAnimation hasStarted:{} hasEnded:{}",
                ivLoading.animation.hasStarted(),
                ivLoading.animation.hasEnded()
            )
            // Restart only when the animation is not currently running
            if (!ivLoading.animation.hasStarted() || ivLoading.animation.hasEnded()) {
                ivLoading.animation.start()
            }
        }
    }

    fun stopAnimation() {
        LogUtil.d("stopAnimation")
        // Guarded because onDestroy and visibility changes can arrive before createContentView has
        // set ivLoading.
        if (this::ivLoading.isInitialized) {
            if (ivLoading.animation != null) {
                ivLoading.animation.cancel()
            }
        }
    }
}
