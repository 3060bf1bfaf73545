/*
 * Builds the catspring check-inject presenter on demand. Under DeviceGuideActivity, presenters
 * share that activity's dataHub; under any other host they get a standalone repository.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCatspringInjectPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment

internal class CatspringCheckInjectPresenterFactory(
    private val view: DeviceGuideCatspringCheckInjectFragment
) : Function0<DeviceGuideCatspringInjectPresenter> {

    override fun invoke(): DeviceGuideCatspringInjectPresenter {
        // activity is null while the fragment is detached, which also fails the type check and
        // leads to the standalone repository below.
        val activity = view.activity
        return if (activity is DeviceGuideActivity) {
            DeviceGuideCatspringInjectPresenter(view, activity.dataHub)
        } else {
            val deviceController = DeviceRepository(
                RemindManager(), RemindRepository()
            )
            DeviceGuideCatspringInjectPresenter(view, deviceController)
        }
    }
}
