package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideU10SelectSandPresenter

class DeviceGuideSandSubscriber(
    presenter: DeviceGuideU10SelectSandPresenter,
    repository: DeviceRepository
) : DefaultObserver<String>(repository) {
  /**
   * Set in init, so it is available before onStart shows loading.
   */
  val presenter: DeviceGuideU10SelectSandPresenter

  override fun onNext(nextStep: String) {
    super.onNext(nextStep)
    // The step string comes from the server and is passed on unchanged; loading is hidden only
    // after the view has it.
    presenter.sandView.onNextStep(nextStep)
    presenter.sandView.hideLoading()
  }

  override fun onStart() {
    super.onStart()
    presenter.sandView.showLoading()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    presenter.sandView.hideLoading()
  }

  init {
    this.presenter = presenter
  }
}
