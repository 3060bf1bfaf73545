/*
 * Handles a new minute from the time picker: it parses the value into the view's current minute
 * and, only when a time listener is set, reports a new DateTime with the current hour and minute.
 */
package com.oblenor.common.widget

import com.oblenor.common.entity.DateTime
import com.oblenor.lib.log.LogUtil

class MinuteChangeListener(private var view: TimePickerView) : TimeChangeListener {

    override fun onValueChanged(value: String?) {
        val h = Integer.parseInt(value)
        view.currentMinute = h
        LogUtil.d("currentHour:{} currentMinute:{}", view.currentHour, view.currentMinute)
        view.timeChangedListener?.let {
            var time = DateTime()
            time.hour = view.currentHour
            time.minute = view.currentMinute
            it.onTimeChanged(time)
        }
    }
}
