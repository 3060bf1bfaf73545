/*
 * Passes the next guide step string to the DeviceGuidePresenter's view with the device, detail and
 * arguments captured at construction. The loading dialog shown on start is dismissed on both
 * outcomes. Neither onNext nor onError calls the DefaultObserver super method, and errors are only
 * logged.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil

class GuideNextStepSubscriber(
        private val presenter: DeviceGuidePresenter,
        private val device: Device,
        private val info: DeviceDetail,
        private val arguments: Bundle
) : DefaultObserver<String>() {

    override fun onStart() {
        super.onStart()
        presenter.view.showLoadingDialog()
    }

    override fun onNext(t: String) {
        LogUtil.d("nextInitStep:{}", t)
        presenter.view.dismissLoading()
        presenter.view.updateGuideInitStep(device, info, t, arguments)
    }

    override fun onError(throwable: Throwable) {
        LogUtil.e(throwable)
        presenter.view.dismissLoading()
    }
}
