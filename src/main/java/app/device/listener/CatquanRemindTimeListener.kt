/*
 * Applies a time picked in a TimePickerDialog to the water-box clean remind, keeping the remind's
 * status and cycle from the current DeviceConfig. The name callback does nothing; only the
 * date-time callback sends a request.
 */
package app.device.listener

import com.oblenor.common.entity.DateTime
import com.oblenor.feature.device.view.activity.DeviceCatquanCleanActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.DeviceItemListener
import device.dialog.TimePickerDialog
import app.device.model2.DeviceConfig
import viewutil.ViewHelper

class CatquanRemindTimeListener constructor(private val activity: DeviceCatquanCleanActivity, private val date: DateTime) : DeviceItemListener {
    override fun onNameSelected(dialog: TimePickerDialog?, item: String?) {
    }

    override fun onDeviceSelected(dialog: TimePickerDialog?, dateTime: DateTime?) {
        LogUtil.d("showRemindTimeDialog date:{}", dateTime)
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
        // The DateTime given at construction is changed in place, so only its hour and minute take
        // the picked values and its other fields stay as they were passed in. dateTime must be
        // non-null here.
        date.hour = dateTime!!.hour
        date.minute = dateTime.minute
        // a missing or zero cycle falls back to 5
        activity.presenter?.setCleanRemind(activity.device!!.id, activity.device!!.groupId!!, remind?.status
                ?: false, date, if (remind == null || remind.cycle == 0) 5 else remind.cycle)
    }

}
