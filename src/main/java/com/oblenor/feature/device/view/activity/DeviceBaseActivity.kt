/*
 * Base for device screens that need a Device and its DeviceDetail before they can show anything.
 * onCreate registers for DeviceDataReceiveEvent. If both fields are already set when it checks, it
 * calls onDeviceInfoLoaded at once. Otherwise it asks the presenter for data. The presenter result
 * arrives through onOrderRequestFailed, which shows an error dialog or delivers the data to
 * onDeviceInfoLoaded. Subclasses supply the IDs and the loaded handler.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import app.callback.OrderRequestCallback
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.melvilia.R
import app.dialog.ConfirmDialog2
import app.device.listener.DeviceBaseDismissListener
import manager.DeviceManager
import app.device.model.Device
import app.device.model.DeviceDetail
import app.support.AppInfo
import app.support.CrashReporter
import app.device.listener.DeviceDataPresenterFactory

abstract class DeviceBaseActivity : BaseCompatActivity(),
    DeviceDataReceiveEvent,
    OrderRequestCallback {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * 设备信息
     */
    @JvmField
    var device: Device? = null

    /**
     * 设备明细
     */
    @JvmField
    var deviceDetail: DeviceDetail? = null

    /**
     * Built on first access, so no presenter is created when the data was already present in
     * onCreate.
     */
    @JvmField
    val dataPresenter: Lazy<DeviceDataPresenter> = lazy {
        DeviceDataPresenterFactory(this).invoke()
    }

    abstract fun getGroupId(): Long

    abstract fun getCurDeviceId(): Long // getDeviceId() is Context's (API 34)

    abstract fun onDeviceInfoLoaded(device: Device, info: DeviceDetail)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventCenter
        EventBus.register(this)

        val currDevice = device
        val currDeviceDetail = deviceDetail
        // Both fields must be non-null. If only one is set, a fresh request is made.
        if (currDevice != null && currDeviceDetail != null) {
            LogUtil.d("device:{} info:{}", currDevice, currDeviceDetail)
            onDeviceInfoLoaded(currDevice, currDeviceDetail)
        } else { // 执行请求
            dataPresenter.value.requestData(getCurDeviceId(), getGroupId())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // EventCenter
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * Final so that subclasses cannot change how incoming data is stored. It only saves the values
     * and does not call onDeviceInfoLoaded.
     */
    final override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("onDeviceDataReceive device:{} info:{}", device, info)
        this.device = device
        deviceDetail = info
    }

    /**
     * Despite its name, this method receives every request result. An error takes priority, and a
     * dialog is shown only while this activity is on top and not finishing. Without an error, a
     * complete device and detail are delivered, and a missing one leads to a report and a
     * not-found dialog.
     */
    final override fun onOrderRequestFailed(device: Device?, info: DeviceDetail?, e: Throwable?) {
        LogUtil.d("device:{} info:{} throwable:{}", device, info, e)
        if (e != null && ActivityUtil.getTopActivity() == this && !isFinishing) {
            // Show Tips
            if (e is BizException) {
                val dialog = ConfirmDialog2(this)
                dialog.setTitle(R.string.dialog_title_tips)
                dialog.content = e.error.message
                dialog.setConfirmTextRes(R.string.ok)
                dialog.setCancelable(false)
                // The second argument, 0, 1 or 2, tells the dismiss listener which of the three
                // dialogs closed.
                dialog.setOnDismissListener(DeviceBaseDismissListener(this, 0))
                dialog.show()
            } else {
                val dialog = ConfirmDialog2(this)
                dialog.setTitle(R.string.dialog_title_tips)
                dialog.setContentRes(R.string.request_error_default)
                dialog.setConfirmTextRes(R.string.ok)
                dialog.setCancelable(false)
                dialog.setOnDismissListener(DeviceBaseDismissListener(this, 1))
                dialog.show()
            }
        } else if (device != null && info != null) {
            LogUtil.d("device:{} info:{}", device, info)
            onDeviceInfoLoaded(device, info)
        } else {
            // Report
            if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                val sb = String.format("DeviceBaseActivity device:%s info:%s", device, info)
                CrashReporter.reportError("app_log_tag", sb)
            }
            // Show Tips
            if (ActivityUtil.getTopActivity() == this && !isFinishing) {
                val dialog = ConfirmDialog2(this)
                dialog.setTitle(R.string.dialog_title_tips)
                dialog.setContentRes(R.string.device_group_no_found)
                dialog.setConfirmTextRes(R.string.ok)
                dialog.setCancelable(false)
                dialog.setOnDismissListener(DeviceBaseDismissListener(this, 2))
                dialog.show()
            }
        }
    }

    /**
     * 下一页
     */
    fun jumpNextPage() {
        LogUtil.d("jumpNextPage has device:{}", DeviceManager.getInstance().hasDevice())
        val activities = ActivityRegistry.activityLifecycle.activityList
        // Goes back when the activity below this one is not HomeActivity, and otherwise goes to
        // the main page. For example, with [Home, List, this], List is second from the top, so
        // goBack runs. With [Home, this], backToMainPage runs. With a single activity,
        // backToMainPage also runs.
        if (!activities.isEmpty() && activities.size >= 2 && activities[activities.size - 2].javaClass.name != "com.oblenor.feature.home.view.activity.HomeActivity") {
            // 后退
            LogUtil.d("存在上一页且不是主页")
            goBack()
        } else {
            backToMainPage()
        }
    }

}
