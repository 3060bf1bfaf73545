/*
 * Applies the result of a clean-mode update, a CleanSettingEntity, to the clean-settings fragment
 * held by the presenter. onStart shows the fragment's loading state and onError only hides it.
 * onNext writes the entity into the fragment's DeviceSettings, stores its mode as originalMode,
 * shows that mode and confirms with a toast.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.device.model2.CleanSettingEntity
import app.device.model2.DeviceSettings
import app.network.DefaultObserver
import app.support.ToastHelper
import com.oblenor.feature.device.presenter.DeviceSettingNewCleanPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewCleanFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

internal class CleanModeObserver constructor(private val presenter: DeviceSettingNewCleanPresenter, private val device: Device, private val info: DeviceDetail, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    /**
     * Any other emission type throws ClassCastException here; device and info are used only in the
     * log line.
     */
    override fun onNext(t: Any) {
        (t as CleanSettingEntity).let { nextStep ->
            super.onNext(nextStep)
            LogUtil.d("updateCleanSetting device:{} info:{} nextStep:{}", device, info, nextStep)

            val u11Fragment = presenter.view as DeviceGuideCattaNewCleanFragment
            u11Fragment.dismissLoadingDialog()
            // If getSetting returns null, the stored settings stay unchanged, but the fragment's
            // mode and toast still update.
            val getSetting = u11Fragment.info.getSetting(DeviceSettings::class.java)
            getSetting?.cleanMode = nextStep
            // originalMode is set first, so both setCleanMode calls below pass the same new mode.
            u11Fragment.originalMode = nextStep.mode
            u11Fragment.setCleanMode(nextStep.mode)
            u11Fragment.setCleanMode(u11Fragment.originalMode)
            ToastHelper.showShortToastRes(R.string.device_guide_clean_mode_success_toast)
        }
    }

    override fun onStart() {
        super.onStart()
        val u11Fragment = presenter.view as DeviceGuideCattaNewCleanFragment
        u11Fragment.showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        val u11Fragment = presenter.view as DeviceGuideCattaNewCleanFragment
        u11Fragment.hideLoading()
    }
}
