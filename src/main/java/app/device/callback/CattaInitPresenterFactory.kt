/*
 * Builds the presenter for the init guide fragment when invoked as a no-argument function. If the
 * host is a DeviceGuideActivity, its dataHub is passed as the repository, so the guide steps in
 * that activity share it.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaInitFragment

class CattaInitPresenterFactory(
    private val fragment: DeviceGuideCattaInitFragment
) : Function0<DeviceGuideCattaInitPresenter> {

    override fun invoke(): DeviceGuideCattaInitPresenter {
        return when (val activity = fragment.activity) {
            is DeviceGuideActivity -> {
                DeviceGuideCattaInitPresenter(
                    fragment,
                    activity.dataHub
                )
            }

            else -> {
                DeviceGuideCattaInitPresenter(
                    fragment,
                    DeviceRepository(
                        RemindManager(),
                        RemindRepository()
                    )
                )
            }
        }
    }

}
