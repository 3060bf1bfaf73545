/*
 * When the dialog it is attached to is dismissed, calls updateFirstItemValue on the activity with
 * "gif". The settingIndex given at construction picks the branch, and every branch passes that
 * same value.
 */
package app.device.listener

import android.content.DialogInterface
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity

class ClearDialogDismissListener(
    val activity: DeviceSettingCatspringClearActivity,
    val settingIndex: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (settingIndex) {
            0 -> {
                activity.updateFirstItemValue("gif")
            }
            1 -> {
                activity.updateFirstItemValue("gif")
            }
            else -> {
                activity.updateFirstItemValue("gif")
            }
        }
    }
}
