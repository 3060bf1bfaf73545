/*
 * Follows the clean-setting save in the device guide. onStart opens a loading dialog. onNext reads
 * the emitted value as the next step and hands it, with the device, detail and bundle, to
 * updateGuideInitStep. onError closes the dialog and passes the same context plus the throwable to
 * onCleanSettingError.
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

class CleanSettingObserver(
    presenter: DeviceGuidePresenter,
    device: Device,
    info: DeviceDetail,
    bundle: Bundle,
    deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {

    var presenter: DeviceGuidePresenter = presenter
    var device: Device = device
    var info: DeviceDetail = info
    var bundle: Bundle = bundle

    override fun onNext(t: Any) {
        super.onNext(t)
        // The emitted value must be a String. The dialog is closed before the guide step advances.
        val research = t as String
        LogUtil.d("updateCleanSetting device:{} info:{} nextStep:{}", device, info, research)
        (presenter.view as DeviceGuideActivity).dismissLoading()
        (presenter.view as DeviceGuideActivity).updateGuideInitStep(device,info,research,bundle)
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGuideActivity).dismissLoading()
        (presenter.view as DeviceGuideActivity).onCleanSettingError(bundle,info,device,e)
    }
}
