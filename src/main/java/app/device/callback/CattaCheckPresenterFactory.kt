/*
 * Produces the catta check presenter on demand. It wires the presenter to DeviceGuideActivity's
 * dataHub when the fragment is hosted there, and to a newly built DeviceRepository in any other
 * case.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaCheckFragment

internal class CattaCheckPresenterFactory(
    private val view: DeviceGuideCattaCheckFragment
) : Function0<DeviceGuideCattaCheckPresenter> {

    override fun invoke(): DeviceGuideCattaCheckPresenter {
        val activity = view.activity
        return if (activity is DeviceGuideActivity) {
            DeviceGuideCattaCheckPresenter(view, activity.dataHub)
        } else {
            // This path also covers a detached fragment, whose activity is null.
            val deviceController = DeviceRepository(RemindManager(), RemindRepository())
            DeviceGuideCattaCheckPresenter(view, deviceController)
        }
    }
}
