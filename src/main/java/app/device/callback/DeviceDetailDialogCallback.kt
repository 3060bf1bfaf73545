/*
 * Reacts to the two buttons of a device detail dialog. Both close the fragment's popup menu, if
 * one exists, and the dialog; only confirm reloads the device's details.
 */
package app.device.callback

import app.device.model.Device
import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

internal class DeviceDetailDialogCallback(
    private val view: DeviceDetailFragment
) : DialogListener {

    override fun onConfirm(dialog: ConfirmDialog2) {
        view.popupMenu?.dismiss()
        dialog.dismiss()
        val presenter: DeviceInformationPresenter = view.presenter
        // Throws if the fragment has no current device or that device has no group id.
        val device: Device = view.curDevice!!
        presenter.requestDeviceDetail(device.getId(), device.getGroupId()!!)
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        view.popupMenu?.dismiss()
        dialog.dismiss()
    }
}
