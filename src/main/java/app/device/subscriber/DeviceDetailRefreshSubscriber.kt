/*
 * On success, closes the fragment's cat match dialog and asks the fragment's presenter to refresh
 * the current device for startDateString. onStart shows loading and onError hides it.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailRefreshSubscriber(presenter: DeviceInformationPresenter,
                                    repository: DeviceRepository)
  : DefaultObserver<Void>(repository) {
  val presenter = presenter

  override fun onNext(value: Void) {
    super.onNext(value)
    var fragment = presenter.view as DeviceDetailFragment
    fragment.dismissCatMatchDialog()
    var device = fragment.currentDevice
    // With no current device nothing is refreshed, and onNext itself never hides the loading
    // dialog shown in onStart.
    device?.let {
      fragment.presenter.refreshDeviceInfo(it, fragment.startDateString)
    }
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
