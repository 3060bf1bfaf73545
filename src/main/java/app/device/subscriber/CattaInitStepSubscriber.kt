/*
 * Takes the next init step string for a Catta device and forwards it to the presenter's view,
 * together with the device and detail captured at construction. The loading indicator shown on
 * start is dismissed before checkCattaCalibrateComplete or checkCattaCalibrateError is called, so
 * the view's follow-up runs with the dialog already closed.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.lib.log.LogUtil

class CattaInitStepSubscriber(
        private val presenter: DeviceGuideCattaInitPresenter,
        private val device: Device,
        private val info: DeviceDetail,
        repository: DeviceRepository
) : DefaultObserver<String>(repository) {

    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: String) {
        super.onNext(t)
        LogUtil.d("nextInitStep:{}", t)
        presenter.view.dismissLoadingDialog()
        presenter.view.checkCattaCalibrateComplete(device, info, t)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.view.dismissLoadingDialog()
        presenter.view.checkCattaCalibrateError(device, info, throwable)
    }
}
