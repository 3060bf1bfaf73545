/*
 * Handles the time picker's buttons: type 0 calls dismissFromOuter, and any other type passes
 * savedMinute, savedHour, savedDay, hour and minute to `callback` in that order. That order gives
 * year, month and day first, as DateTimeWheelListener stores them.
 */
package device.dialog

import android.view.View
import com.oblenor.lib.log.LogUtil

class TimePickerConfirmListener(
    val picker: DeviceTimeDhmPickerDialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> picker.dismissFromOuter()
            else -> {
                LogUtil.d(
                    "select time is currentYear:{} currentMonth:{} currentDay:{} currentHour:{} currentMinute{}",
                    picker.savedMinute,
                    picker.savedHour,
                    picker.savedDay,
                    picker.hour,
                    picker.minute
                )
                // With a null callback nothing is reported; this path does not dismiss the picker
                // itself.
                picker.callback?.onPickerChanged(
                    picker,
                    picker.savedMinute,
                    picker.savedHour,
                    picker.savedDay,
                    picker.hour,
                    picker.minute
                )
            }
        }
    }
}
