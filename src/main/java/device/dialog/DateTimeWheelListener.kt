/*
 * Writes a wheel selection back into a DeviceTimeDhmPickerDialog, with `type` choosing the wheel:
 * 0 reads the Calendar fields of the selected `days` entry, 1 parses the hour wheel's item, and
 * any other value parses the minute wheel's item.
 */
package device.dialog

import com.contrarywind.listener.OnItemSelectedListener
import com.oblenor.lib.log.LogUtil
import java.util.Calendar

class DateTimeWheelListener(
    val picker: DeviceTimeDhmPickerDialog,
    val type: Int
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        when (type) {
            0 -> {
                val days = picker.days
                picker.savedDay = days[index][Calendar.DATE]
                // Calendar.MONTH is zero-based, so adding one stores 1 to 12 (January 0 becomes
                // 1); savedMinute gets the year, the order TimePickerConfirmListener passes on.
                picker.savedHour = days[index][Calendar.MONTH] + 1
                picker.savedMinute = days[index][Calendar.YEAR]
                LogUtil.d(
                    "index:{} currentDay:{} currentMonth:{} currentYear:{}",
                    index,
                    picker.savedDay,
                    picker.savedHour,
                    picker.savedMinute
                )
            }
            1 -> {
                // If the wheel or adapter is null, toString() yields "null" and toInt() throws
                // NumberFormatException.
                val hourStr = picker.hourWheel?.adapter?.getItem(index).toString()
                picker.hour = hourStr.toInt()
                LogUtil.d("index:{} hour:{}", index, hourStr)
            }
            else -> {
                val minuteStr = picker.minuteWheel?.adapter?.getItem(index).toString()
                val minute = minuteStr.toInt()
                LogUtil.d(
                    "index:{} minute:{} currentItem:{}",
                    index,
                    minute,
                    picker.minuteWheel?.currentItem
                )
                // Assigned after logging, so the log shows the parsed value beside the wheel's
                // currentItem before the picker changes.
                picker.minute = minute
            }
        }
    }
}
