/*
 * Reacts to a new page index by resending the water-box clean remind for the activity's device.
 * The status and next time come from the DeviceConfig read off deviceInfo, and only the interval
 * is replaced with the chosen index.
 */
package app.device.listener

import com.oblenor.feature.device.view.activity.DeviceCatquanCleanActivity
import com.oblenor.lib.log.LogUtil
import app.support.DateUtil
import device.dialog.PageSelectListener
import viewutil.ViewHelper
import app.device.model2.DeviceConfig

class CatquanIntervalListener constructor(private val activity: DeviceCatquanCleanActivity) : PageSelectListener {
    override fun onIndexChanged(index: Int) {
        LogUtil.d("interval:{}", index)
        val deviceInfo = activity.deviceInfo
        val settings =
            if (deviceInfo != null)
                ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceConfig::class.java),
                    deviceInfo,
                    DeviceConfig::class.java
                ) as? DeviceConfig
            else null
        val remind = settings?.waterBoxCleanRemind
        // A missing remind sends status false and a time of 0. nextTime is treated as seconds and
        // multiplied by 1000 before DateUtil.toDateInfo, so 60 becomes 60000.
        activity.presenter?.setCleanRemind(activity.device!!.id, activity.device!!.groupId!!, if (remind == null) false else remind.status, DateUtil.toDateInfo((if (remind == null) 0L else remind.nextTime) * 1000), index)
    }
}
