/*
 * Confirm dialog listener for the device detail screen: confirming sends the device setting for
 * the current device, and either button dismisses the dialog.
 */
package app.device.callback

import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailResetListener(private val fragment: DeviceDetailFragment) : DialogListener {

    override fun onConfirm(dialog: ConfirmDialog2) {
        // The !! checks throw if no device is set, and the dialog is then not dismissed.
        fragment.presenter.sendDeviceSetting(
            fragment.currentDevice!!.model,
            fragment.currentDevice!!.id,
            fragment.currentDevice!!.groupId
        )
        dialog.dismiss()
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }

}
