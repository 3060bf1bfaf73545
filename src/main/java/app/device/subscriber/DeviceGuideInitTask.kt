/*
 * Captures a presenter, device, detail and mode so the guide initialisation can be posted for
 * later; run passes the presenter, device and detail to the presenter class's static
 * initDeviceGuide.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter

class DeviceGuideInitTask(
    val presenter: DeviceGuideCattaInitPresenter,
    val device: Device,
    val info: DeviceDetail,
    val mode: Int
) : Runnable {
  public override fun run() {
    when (mode) {
      0 -> DeviceGuideCattaInitPresenter.initDeviceGuide(presenter, device, info)
      else -> DeviceGuideCattaInitPresenter.initDeviceGuide(presenter, device, info)
    }
  }
}
