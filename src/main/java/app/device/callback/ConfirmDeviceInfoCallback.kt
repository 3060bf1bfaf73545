/*
 * Handles the confirm button of a weight dialog on the device detail screen: it closes the dialog
 * and sends the weight fixed at construction through the presenter's controller.
 */
package app.device.callback

import app.dialog.ConfirmDialog2
import app.dialog.ConfirmListener
import app.device.subscriber.DeviceInfoLoadingSubscriber
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

internal class ConfirmDeviceInfoCallback(
    private val dialog: ConfirmDialog2,
    private val view: DeviceDetailFragment,
    private val deviceId: Long,
    private val groupId: Long,
    private val weight: Int
) : ConfirmListener {

    override fun onConfirm(dialog: ConfirmDialog2) {
        // The dialog held since construction is the one closed; the argument is not used, and
        // results go to DeviceInfoLoadingSubscriber.
        this.dialog.dismiss()
        val presenter: DeviceInformationPresenter = view.presenter
        val controller = presenter.deviceController
        controller.setWeight(deviceId, groupId, weight)
            .subscribe(DeviceInfoLoadingSubscriber(presenter, controller))
    }
}
