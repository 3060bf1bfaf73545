/*
 * Turns a picked time string into a DateTime and sends it with the setting's current clean cycle
 * through setCycleMode with mode value 3. The date-time callback is empty.
 */
package app.device.listener

import app.device.model2.DeviceState
import com.oblenor.common.entity.DateTime
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity
import com.oblenor.lib.log.LogUtil
import device.dialog.DeviceItemListener
import device.dialog.TimePickerDialog

/**
 * Applies the clean time picked as "HH:mm" to the catspring clean setting.
 */
class CatspringClearTimeListener constructor(private val activity: DeviceSettingCatspringClearActivity, private val setting: DeviceState?) : DeviceItemListener {
    override fun onNameSelected(dialog: TimePickerDialog?, item: String?) {
        LogUtil.d("time: {}", item)
        // Nothing is sent unless the activity has a device, the device has a groupId and the
        // setting has a clean mode.
        if (activity.device == null) {
            return
        }
        if (activity.device!!.groupId == null) {
            return
        }
        if (setting?.cleanMode == null) {
            return
        }
        val date = DateTime()
        // For "07:30" the split gives "07" and "30", so hour is 7 and minute is 30. With fewer
        // than two parts, the new DateTime keeps its default values and is still sent. toInt
        // throws on a part that is not a number.
        val split = item!!.split(":")
        if (split.size >= 2) {
            date.hour = split[0].toInt()
            date.minute = split[1].toInt()
        }
        LogUtil.d("date:{}", date)
        if (activity.device == null) {
            return
        }
        activity.presenter?.setCycleMode(activity.device!!, activity.deviceInfo!!, 3, setting?.cleanMode?.cycle!!, date)
    }

    override fun onDeviceSelected(dialog: TimePickerDialog?, dateTime: DateTime?) {
    }

}
