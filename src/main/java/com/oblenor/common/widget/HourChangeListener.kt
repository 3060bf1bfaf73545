/*
 * Handles a new hour from the time picker. The hour text becomes the view's current hour, the
 * view's minute list is rebuilt with formatted minute strings, and the current hour and minute
 * then go to the view's time listener if one is set.
 */
package com.oblenor.common.widget

import com.oblenor.common.entity.DateTime
import com.oblenor.lib.log.LogUtil

class HourChangeListener(private var view: TimePickerView) : TimeChangeListener {

    override fun onValueChanged(value: String?) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so the value
        // must be a plain integer string.
        val h = Integer.parseInt(value)
        view.currentHour = h

        val datas: MutableList<String> = view.minuteList
        // Clearing before refilling keeps minutes from an earlier hour from piling up in the list.
        datas.clear()
        if (view.currentHour == 0) {
            for (i in 0..59) {
                val data = TimePickerView.formatTime(i)
                datas.add(data)
            }
        } else if (view.currentHour == 0) {
            for (i in 0..0) {
                val data = TimePickerView.formatTime(i)
                datas.add(data)
            }
        } else {
            for (i in 0..59) {
                val data = TimePickerView.formatTime(i)
                datas.add(data)
            }
        }
        LogUtil.d("currentHour:{} currentMinute:{}", view.currentHour, view.currentMinute)
        // The minute sent is whatever the view already held, because changing the hour does not
        // reset it.
        view.timeChangedListener?.onTimeChanged(DateTime().apply {
            hour = view.currentHour
            minute = view.currentMinute
        })
    }
}
