/*
 * Handles the choice in the setup-incomplete dialog on the device detail screen. It posts the
 * device data event, hides the add view and starts the guide station route, then pops the dialog
 * queue and clears the dialog reference.
 */
package app.device.callback

import app.dialog.SelectionListener
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import app.routes.DeviceRoutes

class DeviceDetailGuideCallback(private val fragment: DeviceDetailFragment) : SelectionListener {

    override fun onSelected(position: Int) {
        val router = DeviceRoutes.guideStation()
        // If currentDevice is null, this throws before any of the later steps run.
        router.model = fragment.currentDevice!!.model
        fragment.postDeviceDataEvent()
        fragment.hideAddView()
        // The let is not null-safe, so a null model still runs the block and takes the init-step
        // branch.
        fragment.currentDevice?.model.let {
            // u11 and u10 continue from the skip step, other models from the init step
            if ("u11" == it || "u10" == it) {
                router.nextStep = fragment.deviceInformationInfo?.skipStep?.currentToNextStep
            } else {
                // Missing init step info falls back to step 0.
                router.step = fragment.deviceInformationInfo?.initStep?.nextStep ?: 0
            }
        }
        router.start(-1, fragment)
        // Only a non-empty queue has its first entry removed, its key cleared and the guide
        // skipped.
        if (!fragment.dialogQueue.isNullOrEmpty()) {
            fragment.dialogQueue?.removeAt(0)
            fragment.currentDialogKey = ""
            fragment.skipGuide()
        }
        fragment.setupIncompleteDialog = null
    }

}
