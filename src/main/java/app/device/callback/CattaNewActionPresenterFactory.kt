/*
 * Supplies the presenter for the new-action guide fragment as a lazily invoked factory. A host
 * that is a DeviceGuideActivity passes its dataHub as the repository, so this step reads and
 * writes the same data as the other guide steps in that activity.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCattaNewActionPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewActionFragment

class CattaNewActionPresenterFactory(
    private val fragment: DeviceGuideCattaNewActionFragment
) : Function0<DeviceGuideCattaNewActionPresenter> {

    override fun invoke(): DeviceGuideCattaNewActionPresenter {
        return when (val activity = fragment.activity) {
            is DeviceGuideActivity -> {
                DeviceGuideCattaNewActionPresenter(
                    fragment,
                    activity.dataHub
                )
            }

            else -> {
                DeviceGuideCattaNewActionPresenter(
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
