/*
 * For a chosen sand type, fetches the device's detail from the presenter's repository and maps it
 * through MapFunction with a constant mapper of that type.
 */
package app.device.subscriber

import app.device.model.Device
import com.oblenor.feature.device.presenter.DeviceSettingSandPresenter

internal class SandTypeAction(
    private val presenter: DeviceSettingSandPresenter,
    private val device: Device
) : Function1<Int, Any> {

    override fun invoke(sandType: Int): Any = presenter
        .repository
        .getDeviceDetail(device)
        .map(MapFunction(1, ConstantIntegerMapper(sandType)))
}
