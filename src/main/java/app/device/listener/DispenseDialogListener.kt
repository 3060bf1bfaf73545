/*
 * Applies the feeding mode picked in a dialog: mode 0 takes the period branch and any other value
 * takes the auto branch. Each branch retitles the toolbar and dismisses the dialog. When a device
 * is present and the current dispense mode differs from the chosen one, it asks the presenter to
 * save a feed plan, reusing the current once and total weights.
 */
package app.device.listener

import android.app.Dialog
import com.oblenor.feature.device.view.activity.DeviceSettingNewCatfeederDispenseActivity
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener
import com.oblenor.melvilia.R

/**
 * 喂食模式选择对话框监听器
 *
 * 根据模式类型执行不同的喂食操作
 */
class DispenseDialogListener(val activity: DeviceSettingNewCatfeederDispenseActivity, val mode: Int) : OnDialogClickListener {

    override fun onClick(dialog: Dialog) {
        val currentActivity = activity
        when (mode) {
            0 -> {
                // 周期喂食
                currentActivity.toolbar?.setTitle(R.string.device_settings_catfeeder_dispense_model_period)
                dialog.dismiss()
                val device = currentActivity.device
                if (device != null) {
                    val dispenseModeEntity = currentActivity.catfeederDispenseModeEntity
                    val dispenseMode = dispenseModeEntity?.dispenseMode
                    // A missing entity or dispense mode counts as not yet being in this mode, so
                    // the plan is saved.
                    val isPeriodMode = dispenseMode != null && 2 == dispenseMode.mode
                    if (!isPeriodMode) {
                        val presenter = currentActivity.presenter
                        if (presenter != null) {
                            // 10 and 500 are the fallbacks used when the entity or its dispense
                            // mode is null.
                            val onceWeight = currentActivity.catfeederDispenseModeEntity
                                ?.dispenseMode
                                ?.onceWeight
                                ?: 10
                            val totalWeight = currentActivity.catfeederDispenseModeEntity
                                ?.dispenseMode
                                ?.totalWeight
                                ?: 500
                            // Nothing is saved when the presenter is null, and the dialog has
                            // already been dismissed either way.
                            presenter.saveFeedPlan(device, 3, onceWeight, totalWeight)
                        }
                    }
                }
            }
            else -> {
                // 自动喂食
                currentActivity.toolbar?.setTitle(R.string.device_settings_catfeeder_dispense_model_auto)
                dialog.dismiss()
                val device = currentActivity.device
                if (device != null) {
                    val dispenseModeEntity = currentActivity.catfeederDispenseModeEntity
                    val dispenseMode = dispenseModeEntity?.dispenseMode
                    // Same check as the period branch, but against mode value 1; when that mode is
                    // already set, only the title changes.
                    val isAutoMode = dispenseMode != null && 1 == dispenseMode.mode
                    if (!isAutoMode) {
                        val presenter = currentActivity.presenter
                        if (presenter != null) {
                            val onceWeight = currentActivity.catfeederDispenseModeEntity?.dispenseMode?.onceWeight ?: 10
                            val totalWeight = currentActivity.catfeederDispenseModeEntity?.dispenseMode?.totalWeight ?: 500
                            presenter.saveFeedPlan(device, 1, onceWeight, totalWeight)
                        }
                    }
                }
            }
        }
    }

}
