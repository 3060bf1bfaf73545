/*
 * Keeps TimePickerDialog's selectedHour and selectedMinute in step with its wheels; mode 0 handles
 * the hour wheel and any other mode the minute wheel. Each selected item is parsed as an Int, so
 * non-numeric text throws NumberFormatException.
 */
package device.dialog

import com.oblenor.lib.log.LogUtil
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

class WheelItemListener(private val dialog: TimePickerDialog, private val mode: Int) :
    OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        if (mode == 0) {
            // When hourList has entries, the hour text comes from it by index and the minute wheel
            // gets a new 0 to 59 adapter; otherwise the hour wheel's adapter item is used.
            val hourStr = if (dialog.hourList.isNotEmpty()) {
                val hour = dialog.hourList[index]
                dialog.selectedHour = Integer.parseInt(hour)
                if (hour == "0") {
                    dialog.minuteWheel?.adapter = NumericWheelAdapter(0, 59)
                } else if (hour == "0") {
                    dialog.minuteWheel?.adapter = NumericWheelAdapter(0, 0)
                } else {
                    dialog.minuteWheel?.adapter = NumericWheelAdapter(0, 59)
                }
                LogUtil.d("index:{} hour:{}", index, hour)
                hour
            } else {
                (dialog.hourWheel?.adapter?.getItem(index)).toString()
            }
            dialog.selectedHour = Integer.parseInt(hourStr)
            LogUtil.d("index:{} hour:{}", index, hourStr)
        } else {
            // For a NumericWheelAdapter(0, 59) at index 5, the item is 5, so selectedMinute
            // becomes 5.
            val minute = (dialog.minuteWheel?.adapter?.getItem(index)).toString()
            val minuteInt = Integer.parseInt(minute)
            LogUtil.d("index:{} minute:{} currentItem:{}", index, minuteInt, dialog.minuteWheel?.currentItem)
            dialog.selectedMinute = minuteInt
        }
    }
}
