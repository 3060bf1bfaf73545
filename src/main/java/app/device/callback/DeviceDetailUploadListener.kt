/*
 * Confirm dialog listener that asks the presenter to send full data for the current device on
 * confirm, and dismisses on either choice.
 */
package app.device.callback

import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailUploadListener(private val fragment: DeviceDetailFragment) : DialogListener {

    override fun onConfirm(dialog: ConfirmDialog2) {
        // The argument order is id, groupId, model, not the model-first order of
        // sendDeviceSetting; a null device throws here.
        fragment.presenter.sendFullData(
            fragment.currentDevice!!.id,
            fragment.currentDevice!!.groupId,
            fragment.currentDevice!!.model
        )
        dialog.dismiss()
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }

}
