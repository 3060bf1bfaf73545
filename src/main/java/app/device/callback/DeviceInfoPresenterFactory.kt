/*
 * Creates the device info presenter from the fragment and the value of its lazyAdapter, which is
 * read only when the presenter is built.
 */
package app.device.callback

import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment

internal class DeviceInfoPresenterFactory(
    private val fragment: DeviceInfoFragment
) : Function0<DeviceInfoPresenter> {

    override fun invoke(): DeviceInfoPresenter {
        return DeviceInfoPresenter(
            fragment,
            fragment.lazyAdapter.value
        )
    }

}
