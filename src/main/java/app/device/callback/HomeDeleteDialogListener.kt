/*
 * Confirm handler for the device home dialogs. The remove action looks up the selected device,
 * asks the repository to remove it, and passes the result to RemoveDeviceObserver. Any other
 * action opens the group screen through a GroupStation with an explicit route. Both paths then
 * refresh the item selection and dismiss the dialog given to the constructor.
 */
package app.device.callback

import app.dialog.ConfirmDialog2
import app.dialog.ConfirmListener
import app.device.subscriber.RemoveDeviceObserver
import manager.DeviceManager
import app.routes.DeviceRoutes
import com.oblenor.common.router.device.GroupStation
import com.oblenor.feature.device.view.fragment.DeviceHomeFragment
import com.oblenor.lib.log.LogUtil

class HomeDeleteDialogListener(
    private val fragment: DeviceHomeFragment,
    private val confirmDialog: ConfirmDialog2,
    private val action: Int
) : ConfirmListener {

    override fun onConfirm(dialog: ConfirmDialog2?) {
        when (action) {
            ACTION_REMOVE_DEVICE -> {
                // With no selected device, the lookup runs with id 0 and group 0.
                val device = DeviceManager.getInstance()
                    .getDevice(fragment.selectDevice?.id ?: 0L, fragment.selectDevice?.groupId ?: 0L)
                val presenter = fragment.presenter
                LogUtil.d("removeDevice:{}", device)
                // The removal is only subscribed here; the selection refresh and dismiss below run
                // at once and do not wait for its result.
                presenter.deviceRepository.removeDevice(device)
                    .subscribe(
                        RemoveDeviceObserver(
                            presenter,
                            device,
                            presenter.deviceRepository
                        )
                    )
                fragment.refreshItemSelection()
                confirmDialog.dismiss()
            }
            else -> {
                val station = GroupStation()
                // The route names the module, the first group path and the activity class name
                // directly.
                station.setRoute(
                    "Device",
                    DeviceRoutes.groupPaths[0],
                    "com.oblenor.feature.device.view.activity.DeviceGroupActivity"
                )
                // Records the home fragment's class name as the origin before starting with
                // request code -1.
                station.from = DeviceHomeFragment::class.java.name
                station.start(-1, fragment)
                fragment.refreshItemSelection()
                // The listener dismisses the dialog it was built with, not the onConfirm
                // parameter.
                confirmDialog.dismiss()
            }
        }
    }

    companion object {
        const val ACTION_MOVE_GROUP = 1
        const val ACTION_REMOVE_DEVICE = 0
    }
}
