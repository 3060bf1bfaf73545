/*
 * Builds the presenter for the second catspring adjust fragment when called with no arguments,
 * pairing the fragment with a newly made DeviceRepository.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceGuideCatspringAdjustPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringAdjustSecondFragment

internal class CatspringAdjustPresenterFactory(
    private val view: DeviceGuideCatspringAdjustSecondFragment
) : Function0<DeviceGuideCatspringAdjustPresenter> {

    override fun invoke(): DeviceGuideCatspringAdjustPresenter {
        // Each call makes its own repository with fresh remind helpers, so two presenters from
        // this factory never receive the same repository object.
        val deviceController = DeviceRepository(
            RemindManager(), RemindRepository()
        )
        return DeviceGuideCatspringAdjustPresenter(view, deviceController)
    }
}
