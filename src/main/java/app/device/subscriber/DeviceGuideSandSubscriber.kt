/*
 * The string emitted by this request is shown through the view's onDeviceNameChanged. Loading is
 * shown in onStart and hidden after onNext or onError.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideU10SelectSandPresenter

class DeviceGuideSandSubscriber(
    presenter: DeviceGuideU10SelectSandPresenter,
    repository: DeviceRepository
) : DefaultObserver<String>(repository) {
  val presenter: DeviceGuideU10SelectSandPresenter

  override fun onNext(nextStep: String) {
    super.onNext(nextStep)
    presenter.view.onDeviceNameChanged(nextStep)
    presenter.view.hideLoading()
  }

  override fun onStart() {
    super.onStart()
    presenter.view.showLoading()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    presenter.view.hideLoading()
  }

  init {
    // The presenter is assigned in init, so it is set before any callback runs.
    this.presenter = presenter
  }
}
