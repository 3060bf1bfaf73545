/*
 * Carries the device, its detail and the launch extras through a request whose result is the next
 * guide step. The guide view must be a DeviceGuideActivity, because all three callbacks cast to
 * it. The loading dialog opened in onStart is dismissed before success or failure is reported.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.lib.log.LogUtil

class DeviceGuideSubscriber(
    presenter: DeviceGuidePresenter,
    device: Device, info: DeviceDetail, extras: Bundle, operate: DeviceRepository
) : DefaultObserver<String>(operate) {

    private val presenter: DeviceGuidePresenter = presenter
    private val device: Device = device
    private val deviceInfo: DeviceDetail = info
    private val extras: Bundle = extras

    override fun onStart() {
        super.onStart()
        val guideView = presenter.guideView
        (guideView as DeviceGuideActivity).showLoadingDialog()
    }

    /**
     * The next step string goes back to the activity together with the same device, detail and
     * extras given to the constructor. The activity uses it to move the guide on.
     */
    override fun onNext(nextStep: String) {
        super.onNext(nextStep)
        LogUtil.d("updateCleanSetting device:{} info:{} nextStep:{}", device, deviceInfo, nextStep)
        val guideView = presenter.guideView
        (guideView as DeviceGuideActivity).dismissLoading()
        guideView.updateGuideInitStep(device, deviceInfo, nextStep, extras)
    }

    /**
     * On failure the activity receives the extras, detail, device and error. Note that this
     * argument order differs from the success call.
     */
    override fun onError(t: Throwable) {
        super.onError(t)
        val guideView = presenter.guideView
        (guideView as DeviceGuideActivity).dismissLoading()
        guideView.onCleanSettingError(extras, deviceInfo, device, t)
    }
}
