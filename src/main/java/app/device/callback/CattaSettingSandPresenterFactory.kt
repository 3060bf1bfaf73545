/*
 * Builds the sand presenter for the setting-sand guide fragment when invoked. The repository is
 * the host DeviceGuideActivity's dataHub when there is one, which keeps this step on the same data
 * as the rest of the guide.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaSandPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingSandFragment

class CattaSettingSandPresenterFactory(
    private val fragment: DeviceGuideCattaSettingSandFragment
) : Function0<DeviceGuideCattaSandPresenter> {

    override fun invoke(): DeviceGuideCattaSandPresenter {
        return when (val activity = fragment.activity) {
            is DeviceGuideActivity -> {
                DeviceGuideCattaSandPresenter(
                    fragment,
                    activity.dataHub
                )
            }

            else -> {
                DeviceGuideCattaSandPresenter(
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
