/*
 * Handles TimePickerDialog buttons: mode 0 dismisses, and any other mode reads both wheels and
 * reports the chosen time to selectListener twice, once as text and once as a DateTime, leaving
 * the dialog open.
 */
package device.dialog

import android.view.View
import com.oblenor.common.entity.DateTime
import com.oblenor.lib.log.LogUtil

class TimePickerClickListener(private val dialog: TimePickerDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            dialog.dismiss()
        } else {
            LogUtil.d(
                "currentItem {}:{}",
                dialog.hourWheel?.currentItem,
                dialog.minuteWheel?.currentItem
            )
            LogUtil.d("{}:{}", dialog.selectedHour, dialog.selectedMinute)
            val hourWheel = dialog.hourWheel
            if (hourWheel != null) {
                // Stores the wheel's current position index; if a wheel is missing, the previous
                // value is kept.
                dialog.selectedHour = hourWheel.currentItem
            }
            val minuteWheel = dialog.minuteWheel
            if (minuteWheel != null) {
                dialog.selectedMinute = minuteWheel.currentItem
            }
            val time =
                String.format("%02d:%02d", dialog.selectedHour, dialog.selectedMinute)
            val dateTime = DateTime()
            dateTime.setHour(dialog.selectedHour)
            dateTime.setMinute(dialog.selectedMinute)
            LogUtil.d("time:{} date:{}", time, dateTime)
            dialog.selectListener?.onNameSelected(dialog, time)
            dialog.selectListener?.onDeviceSelected(dialog, dateTime)
        }
    }
}
