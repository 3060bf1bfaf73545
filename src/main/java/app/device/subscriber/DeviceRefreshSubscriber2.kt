/*
 * Drives a refresh of DeviceDetailFragment while tolerating a missing view: every access uses a
 * nullable cast and a safe call. Success calls onRefresh and then hides loading. On error it hides
 * loading and sets the temperature seek bar back to the target temperature from the device status
 * held by the fragment. Neither onNext nor onError calls the super implementation.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.DeviceStatus2
import app.network.DefaultObserver
import com.oblenor.common.widget.TextSeekBar
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import com.oblenor.feature.device.view.fragment.DeviceDetailFragment
import com.oblenor.melvilia.R
import viewutil.ViewHelper

class DeviceRefreshSubscriber2(presenter: DeviceInformationPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Void>(deviceRepository) {

    val presenter: DeviceInformationPresenter = presenter

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceDetailFragment?)?.showLoadingDialog()
    }

    override fun onNext(aVoid: Void) {
        (presenter.view as DeviceDetailFragment?)?.onRefresh()
        (presenter.view as DeviceDetailFragment?)?.hideLoading()
    }

    override fun onError(e: Throwable) {
        (presenter.view as DeviceDetailFragment?)?.hideLoading()
        val fragment = presenter.view as DeviceDetailFragment?
        if (fragment != null) {
            // Stops here when the fragment has no view or no seek bar with that id.
            val textSeekBar = fragment.view?.findViewById<TextSeekBar>(R.id.textSeekbar) ?: return
            val getDeviceInfo  = fragment.deviceInfo
            // The DeviceStatus2 is pulled from the fragment's deviceInfo; the safe cast gives null
            // when deviceInfo is null or the result is another type.
            val deviceState = getDeviceInfo?.let { ViewHelper.getComponentFromDetail("getSetting is {}", arrayOf<Any>(DeviceStatus2::class.java), it, DeviceStatus2::class.java) } as? DeviceStatus2
            var setting = deviceState
            // With no status available, a default DeviceStatus2 is used, so the seek bar takes
            // that object's default targetTemperature.
            if (setting == null) {
                setting = DeviceStatus2()
            }
            textSeekBar.setRealProgress(setting.targetTemperature)
        }
    }
}
