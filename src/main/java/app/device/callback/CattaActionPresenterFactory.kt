/*
 * Creates the catta action presenter when called, handing it the guide activity's dataHub if the
 * fragment sits in DeviceGuideActivity, and a fresh DeviceRepository otherwise.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaActionFragment

internal class CattaActionPresenterFactory(
    private val view: DeviceGuideCattaActionFragment
) : Function0<DeviceGuideCattaActionPresenter> {

    override fun invoke(): DeviceGuideCattaActionPresenter {
        val activity = view.activity
        // The check runs at each invoke, so the choice reflects where the fragment is attached at
        // that moment.
        return if (activity is DeviceGuideActivity) {
            DeviceGuideCattaActionPresenter(view, activity.dataHub)
        } else {
            val deviceController = DeviceRepository(RemindManager(), RemindRepository())
            DeviceGuideCattaActionPresenter(view, deviceController)
        }
    }
}
