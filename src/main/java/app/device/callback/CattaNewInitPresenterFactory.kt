/*
 * Creates the presenter for the new-init guide fragment on invoke. When hosted by
 * DeviceGuideActivity, the activity's dataHub becomes the repository, so the step shares it with
 * the other guide fragments.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewInitPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewInitFragment

class CattaNewInitPresenterFactory(
    private val fragment: DeviceGuideCattaNewInitFragment
) : Function0<DeviceGuideCattaNewInitPresenter> {

    override fun invoke(): DeviceGuideCattaNewInitPresenter {
        return when (val activity = fragment.activity) {
            is DeviceGuideActivity -> {
                DeviceGuideCattaNewInitPresenter(
                    fragment,
                    activity.dataHub
                )
            }

            else -> {
                DeviceGuideCattaNewInitPresenter(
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
