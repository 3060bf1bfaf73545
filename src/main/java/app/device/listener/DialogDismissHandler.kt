/*
 * Runs one of three actions when a dialog is dismissed, chosen by type. data and context are cast
 * to what that action needs. Type 0 makes a device current and opens its info page, type 1 updates
 * a detail fragment's dismissal state, and any other type records a shown popup. If the arguments
 * don't match the type, the cast throws ClassCastException.
 */
package app.device.listener

import android.content.DialogInterface
import manager.DeviceManager
import app.device.model.Device
import app.device.model2.ToastResult
import app.home.entity.PopupInfo
import app.routes.DeviceRoutes
import app.support.CacheHolder
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.feature.home.view.activity.HomeActivity

/**
 * 弹窗消失监听器
 */
class DialogDismissHandler(
    private val type: Int,
    private val data: Any?,
    private val context: Any?
) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface) {
        when (type) {
            // 保存当前设备并打开设备信息页
            0 -> {
                ((data as Device).apply {
                    (context as DeviceGuideActivity).also { activity ->
                        DeviceManager.getInstance().setCurrentDevice(id, groupId!!.toLong())
                        DeviceRoutes.infoStation().also { station ->
                            station.device = this
                            // The route gets the device and new-task flags before start launches
                            // it from the guide activity.
                            station.setNewTaskFlags()
                        }.start(activity)
                    }
                })
            }
            1 -> {
                (data as DeviceDetailFragment).also {
                    val result = context as ToastResult
                    // The fragment is marked dismissed first. handleDialogDismissed runs only
                    // while the ToastResult is not finished, and resultDialog is dismissed in both
                    // cases.
                    it.isDialogDismissed = true
                    if (!result.isFinished) {
                        it.handleDialogDismissed()
                    }
                    it.resultDialog?.dismiss()
                }
            }


            // 记录已展示的广告
            else -> {
                (data as PopupInfo).also {
                    val activity = context as HomeActivity
                    // The popup's displayId is stored under user_ads_displayId, and the activity's
                    // loadingDialog3 reference is set to null.
                    CacheHolder.userCache.put("user_ads_displayId", it.displayId, false)
                    activity.loadingDialog3 = null
                }
            }
        }

    }

}
