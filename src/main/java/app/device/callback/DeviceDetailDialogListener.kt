/*
 * Confirm handler for the device detail dialogs. The reset action dismisses the dialog and sends a
 * device setting built from the current device's model, id and group. Every other action finishes
 * the hosting activity.
 */
package app.device.callback

import app.dialog.ConfirmDialog2
import app.dialog.ConfirmListener
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailDialogListener(
    private val fragment: DeviceDetailFragment,
    private val action: Int
) : ConfirmListener {

    override fun onConfirm(dialog: ConfirmDialog2?) {
        when (action) {
            CONFIRM_RESET -> {
                // Needs a non-null dialog and a current device; otherwise the !! throws.
                dialog!!.dismiss()
                fragment.presenter.sendDeviceSetting(
                    fragment.currentDevice!!.model,
                    fragment.currentDevice!!.id,
                    fragment.currentDevice!!.groupId
                )
            }
            else -> {
                fragment.activity?.finish()
            }
        }
    }

    companion object {
        const val CONFIRM_DELISTED = 1
        const val CONFIRM_RESET = 0
    }
}
