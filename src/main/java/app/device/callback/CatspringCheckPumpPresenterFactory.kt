/*
 * Supplies the catspring pump-check presenter when invoked, reusing the hosting
 * DeviceGuideActivity's dataHub when there is one, so the guide's steps pass one shared
 * controller.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCatspringPumbPresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckPumpFragment

internal class CatspringCheckPumpPresenterFactory(
    private val view: DeviceGuideCatspringCheckPumpFragment
) : Function0<DeviceGuideCatspringPumbPresenter> {

    override fun invoke(): DeviceGuideCatspringPumbPresenter {
        val activity = view.activity
        return if (activity is DeviceGuideActivity) {
            DeviceGuideCatspringPumbPresenter(view, activity.dataHub)
        } else {
            // Outside DeviceGuideActivity, or with no activity attached, the presenter gets its
            // own new repository instead.
            val deviceController = DeviceRepository(RemindManager(), RemindRepository())
            DeviceGuideCatspringPumbPresenter(view, deviceController)
        }
    }
}
