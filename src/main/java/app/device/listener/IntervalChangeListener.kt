/*
 * Forwards a newly selected interval index to the presenter's setCycleMode, together with the
 * device, its info, the settingIndex fixed at construction, and the cleanMode date from the
 * DeviceState passed in.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.PageSelectListener
import app.device.model2.DeviceState

class IntervalChangeListener(
    val activity: DeviceSettingCatspringClearActivity,
    val settingIndex: Int,
    val setting: DeviceState?
) : PageSelectListener {

    override fun onIndexChanged(selectedIndex: Int) {
        LogUtil.d("interval:{}", selectedIndex)
        // Returns silently when the activity has no device yet.
        val device = activity.device ?: return
        // The date argument is null when setting or its cleanMode is null.
        activity.presenter?.setCycleMode(device, activity.deviceInfo!!, settingIndex, selectedIndex, setting?.cleanMode?.date)
    }
}
