/*
 * Runs a follow-up action when a dialog is dismissed. The type code given at construction picks
 * the action, and the stored source is cast to the screen that code belongs to. Type 0 ticks the
 * login agreement box. Type 1 posts an action for the device group screen to the main handler.
 * Type 2 acts on the button the meal confirm dialog recorded. Any other code hides the keyboard
 * for the device settings screen. The source must be of the class its type expects, or the cast
 * throws.
 */
package app.account.dialog

import android.content.DialogInterface
import androidx.constraintlayout.helper.widget.PostedAction
import app.support.AppInfo
import com.oblenor.feature.account.view.fragment.LoginInputFragment
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.feature.device.view.activity.DevicePlanAddActivity
import com.oblenor.feature.device.view.activity.DeviceSettingsActivity
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import device.dialog.MealConfirmDialog

class DialogDismissListener(private val source: Any, private val type: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            LOGIN_INPUT -> {
                val aFragment = source as LoginInputFragment
                // When the device info channel equals either of two fixed channel names, dismissal
                // leaves the agreement box unchanged.
                if ("腾讯" == AppInfo.getDeviceInfo().channel || "华为" == AppInfo.getDeviceInfo().channel) {
                    return
                }
                aFragment.agreementCheck?.setChecked(true)
            }
            DEVICE_GROUP -> {
                val aActivity = source as DeviceGroupActivity
                AppInfo.mainHandler.post(PostedAction(aActivity, 27))
            }
            DISPENSE_PLAN -> {
                val aActivity = source as DevicePlanAddActivity
                if (dialog is MealConfirmDialog) {
                    // The apply-only button submits the plan with its type, and the apply-all
                    // button creates it for every date. A missing device gives 0 for both the
                    // device id and the group id. Any other selected id, or a dialog of another
                    // class, submits nothing.
                    if (dialog.selectedButtonId == R.id.tv_apply_only) {
                        aActivity.presenter?.submitPlan(
                            aActivity.device?.id ?: 0L,
                            aActivity.device?.groupId ?: 0L,
                            aActivity.planType,
                            aActivity.planHour,
                            aActivity.planMinute,
                            aActivity.planName,
                            aActivity.planWeight
                        )
                    } else if (dialog.selectedButtonId == R.id.tv_apply_all) {
                        aActivity.presenter?.createMealPlanEveryDate(
                            aActivity.device?.id ?: 0L,
                            aActivity.device?.groupId ?: 0L,
                            aActivity.planHour,
                            aActivity.planMinute,
                            aActivity.planName,
                            aActivity.planWeight
                        )
                    }
                }
            }
            else -> {
                val aActivity = source as DeviceSettingsActivity
                KeyboardUtil.hideKeyboard(aActivity) // 隐藏键盘
            }
        }
    }

    companion object {
        private const val LOGIN_INPUT = 0
        private const val DEVICE_GROUP = 1
        private const val DISPENSE_PLAN = 2
    }
}
