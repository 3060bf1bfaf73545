/*
 * When the dialog button is clicked, the dialog is dismissed and the presenter is asked to set a
 * cycle mode picked by the mode argument: 0 maps to 2, 1 maps to 3, and any other value maps to 1.
 * The request is skipped when the state already reports that mode.
 */
package app.device.listener

import android.app.Dialog
import app.device.model2.DeviceState
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity
import com.oblenor.lib.ui.widget.dialog.OnDialogClickListener

class ClearDialogListener(private val activity: DeviceSettingCatspringClearActivity, private val mode:Int, private val state: DeviceState?): OnDialogClickListener {
    override fun onClick(dialog: Dialog) {
        // Every branch dismisses first, so the dialog closes even when device is null and nothing
        // is sent.
        when(mode) {
            0 -> {
                dialog.dismiss()
                activity.device?.apply {
                    // A null state or null cleanMode counts as different, so the update is sent.
                    // For example, with mode 0 and a stored mode of 2, nothing is sent. deviceInfo
                    // must be non-null here or the !! throws.
                    if (state?.cleanMode == null || 2 != state.cleanMode?.mode) {
                        //需要更新状态
                        activity.presenter?.setCycleMode(this,activity.deviceInfo!!,2,2,null)
                    }
                }
            }
            1 -> {
                dialog.dismiss()
                activity.device?.apply {
                    if (state?.cleanMode == null || 3 != state.cleanMode?.mode) {
                        //需要更新状态
                        activity.presenter?.setCycleMode(this,activity.deviceInfo!!,3,3,null)
                    }
                }
            }
            else -> {
                dialog.dismiss()
                activity.device?.apply {
                    if (state?.cleanMode == null || 1 != state.cleanMode?.mode) {
                        //需要更新状态
                        activity.presenter?.setCycleMode(this,activity.deviceInfo!!,1,1,null)
                    }
                }
            }
        }
    }

}
