/*
 * Handles a Void-typed request for the chart detail screen. onStart shows loading, onError hides
 * it, and onNext closes any open cat match dialog and reloads the chart data. Every callback casts
 * presenter.view to DeviceChartDetailActivity, so the view must be that activity.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceChartDetailPresenter
import com.oblenor.feature.device.view.activity.DeviceChartDetailActivity
import com.oblenor.lib.log.LogUtil

class DeviceChartDetailSubscriber(
    presenter: DeviceChartDetailPresenter,
    repository: DeviceRepository
) : DefaultObserver<Void>(repository) {
  val presenter = presenter

  override fun onNext(value: Void) {
    super.onNext(value)
    val activity = presenter.view as DeviceChartDetailActivity
    // A failure while dismissing the dialog is only logged, so loadChartData still runs.
    try {
      if (activity.catMatchDialog != null) {
        activity.catMatchDialog?.call("dismiss")
      }
    } catch (ex: Exception) {
      LogUtil.e(ex)
    }
    activity.loadChartData()
  }

  override fun onStart() {
    super.onStart()
    var activity = presenter.view as DeviceChartDetailActivity
    activity.showLoadingDialog()
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    var activity = presenter.view as DeviceChartDetailActivity
    activity.dismissLoading()
  }
}
