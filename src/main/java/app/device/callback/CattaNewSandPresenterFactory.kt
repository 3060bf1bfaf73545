/*
 * Creates the sand presenter for the new-increase guide fragment on invoke; the fragment and
 * presenter names differ, so they need not match.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewIncreaseFragment

class CattaNewSandPresenterFactory(
    private val fragment: DeviceGuideCattaNewIncreaseFragment
) : Function0<DeviceGuideCattaNewSandPresenter> {

    override fun invoke(): DeviceGuideCattaNewSandPresenter {
        return when (val activity = fragment.activity) {
            is DeviceGuideActivity -> {
                DeviceGuideCattaNewSandPresenter(
                    fragment,
                    activity.dataHub
                )
            }

            else -> {
                DeviceGuideCattaNewSandPresenter(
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
