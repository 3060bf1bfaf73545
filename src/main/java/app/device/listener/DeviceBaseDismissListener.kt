/*
 * Sends the activity to its next page when a dialog is dismissed.
 */
package app.device.listener

import android.content.DialogInterface
import com.oblenor.feature.device.view.activity.DeviceBaseActivity

 class DeviceBaseDismissListener(private val activity: DeviceBaseActivity,
                                        private val type: Int
) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Every type value, whether 0, 1 or any other, leads to the same jumpNextPage call, so
        // type does not change the result.
        when (type) {
            0 -> {
                activity.jumpNextPage()
            }
            1 -> {
                activity.jumpNextPage()
            }
            else -> {
                activity.jumpNextPage()
            }
        }
    }
}
