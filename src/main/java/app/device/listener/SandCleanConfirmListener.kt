/*
 * When the day-hour-minute picker reports a value, packs the fields into a DateTime, dismisses the
 * picker and sends a sand reminder to the presenter with the activity's current cycle and status.
 */
package app.device.listener

import com.oblenor.common.entity.DateTime
import com.oblenor.feature.device.view.activity.DeviceSettingCattaSandCleanRemindActivity
import device.dialog.DeviceTimeDhmPickerDialog
import device.dialog.PickerChangeListener

class SandCleanConfirmListener(private val activity: DeviceSettingCattaSandCleanRemindActivity) :
    PickerChangeListener {
    override fun onPickerChanged(
        dialog: DeviceTimeDhmPickerDialog,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int
    ) {
        DateTime().also {
            it.year = year
            it.month = month
            it.day = day
            it.hour = hour
            it.minute = minute
        }.also {
            dialog.dismiss()
            // The device, its group id and deviceDetail are asserted non-null, so a missing one
            // throws after the dialog has closed; a null presenter sends nothing.
            activity.presenter?.setSandRemind(
                activity.curInfo.cycle,
                activity.device!!.id, activity.device!!.groupId!!.toLong(),
                it, activity.deviceDetail!!, activity.curInfo.status
            )
        }

    }
}
