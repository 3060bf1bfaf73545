/*
 * Handles the reply to a clean-setting update in the device guide. The received String, logged as
 * nextStep, goes with the device, detail and bundle given at construction to
 * DeviceGuideActivity.updateGuideInitStep. A failure goes to onCleanSettingError with the same
 * bundle, detail and device. Both paths dismiss the loading dialog that onStart opened, before
 * anything else.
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

class CleanSettingSubscriber(
    presenter: DeviceGuidePresenter,
    device: Device,
    info: DeviceDetail,
    bundle: Bundle,
    repository: DeviceRepository
) : DefaultObserver<String>(repository) {
    val device: Device = device
    val info: DeviceDetail = info
    val bundle: Bundle = bundle
    val presenter: DeviceGuidePresenter = presenter

    override fun onNext(value: String) {
        super.onNext(value)
        LogUtil.d("updateCleanSetting device:{} info:{} nextStep:{}", device, info, value)
        (presenter.view as DeviceGuideActivity).dismissLoading()
        (presenter.view as DeviceGuideActivity).updateGuideInitStep(
            device, info, value, bundle
        )
    }

    /**
     * The presenter's view must be a DeviceGuideActivity; each callback casts it and throws
     * ClassCastException otherwise.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideActivity).dismissLoading()
        (presenter.view as DeviceGuideActivity).onCleanSettingError(
            bundle, info, device, e
        )
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideActivity).showLoadingDialog()
    }
}
