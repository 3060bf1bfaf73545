/*
 * Drives the device detail fragment's loading indicator around a Void-typed request: onStart shows
 * the loading dialog, and both onNext and onError hide it with no other effect. presenter.view
 * must be a DeviceDetailFragment, or each cast throws.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailLoadingSubscriber(presenter: DeviceInformationPresenter,
                                    repository: DeviceRepository)
  : DefaultObserver<Void>(repository) {
  val presenter = presenter

  override fun onNext(value: Void) {
    super.onNext(value)
    var fragment = presenter.view as DeviceDetailFragment
    fragment.hideLoading()

  }

  override fun onStart() {
    super.onStart()
    var fragment = presenter.view as DeviceDetailFragment
    fragment.showLoadingDialog()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    var fragment = presenter.view as DeviceDetailFragment
    fragment.hideLoading()
  }
}
