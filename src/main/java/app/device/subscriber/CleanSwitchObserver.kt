/*
 * Applies a TimeRange result to the auto-cover switch of the clean-settings fragment. Its status
 * is copied into the fragment's DeviceSettings, then the switch image and switchAllowed follow
 * isAutoCover. onStart shows loading, onNext dismisses it, and onError hides it.
 */
package app.device.subscriber

import app.device.model2.DeviceSettings
import app.device.model2.TimeRange
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceSettingNewCleanPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewCleanFragment
import com.oblenor.melvilia.R

internal class CleanSwitchObserver constructor(private val presenter: DeviceSettingNewCleanPresenter, repository: DeviceRepository) : DefaultObserver<Any>(repository) {

    override fun onNext(t: Any) {
        (t as TimeRange).let {
            super.onNext(it)
            val newCleanFragment = presenter.view as DeviceGuideCattaNewCleanFragment
            val deviceSettings = newCleanFragment.info.getSetting(DeviceSettings::class.java)
            // isAutoCover is read only after this assignment, so the switch reflects the state
            // just received.
            deviceSettings?.autoCover = it.status
            var switch = true
            // A null DeviceSettings makes this comparison false, so the switch shows the unallow
            // image and switchAllowed becomes false.
            if (deviceSettings?.isAutoCover == true) {
                newCleanFragment.preSwitch?.setImageResource(R.drawable.common_switch_yellow)
            } else {
                newCleanFragment.preSwitch?.setImageResource(R.drawable.common_switch_unallow)
                switch = false
            }
            // switchAllowed always matches the image just set: yellow with true, unallow with
            // false.
            newCleanFragment.switchAllowed = switch
            newCleanFragment.dismissLoadingDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        val act = presenter.view as DeviceGuideCattaNewCleanFragment
        act.showLoading()
    }
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        //hide the dialog
        val action = presenter.view as DeviceGuideCattaNewCleanFragment
        action.hideLoading()
    }
}
