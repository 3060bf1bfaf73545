/*
 * Drives the loading dialog for one step of the device guide and hands the resulting next-step
 * string to DeviceGuideActivity. onStart shows the dialog. onNext and onError both dismiss it
 * before passing device, detail and bundle on.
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

class DeviceGuideSubscriber2(
    private val mDeviceGuidePresenter: DeviceGuidePresenter,
    private val device: Device,
    private val info: DeviceDetail, private val bundle: Bundle?, deviceRepository: DeviceRepository
) : DefaultObserver<String>(deviceRepository) {
    override fun onNext(nextStep: String) {
        // Every callback casts the presenter's view to DeviceGuideActivity and throws
        // ClassCastException for any other view.
        super.onNext(nextStep)
        LogUtil.d("updateCleanSetting device:{} info:{} nextStep:{}", device, info, nextStep)
        (mDeviceGuidePresenter.view as DeviceGuideActivity).dismissLoading()
        (mDeviceGuidePresenter.view as DeviceGuideActivity).updateGuideInitStep(
            device,
            info,
            nextStep,
            bundle ?: Bundle()
        )
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (mDeviceGuidePresenter.view as DeviceGuideActivity).dismissLoading()
        (mDeviceGuidePresenter.view as DeviceGuideActivity).onCleanSettingError(bundle ?: Bundle(), info, device, e)
    }

    override fun onStart() {
        super.onStart()
        (mDeviceGuidePresenter.view as DeviceGuideActivity).showLoadingDialog()
    }
}
