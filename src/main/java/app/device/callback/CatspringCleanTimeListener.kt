package app.device.callback

import com.oblenor.common.widget.OnValueSelectedListener
import com.oblenor.common.widget.TimeSelectedListener
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringSettingCleanFragment
import com.oblenor.lib.log.LogUtil

/**
 * Stores the chosen clean interval, and the time of day picked for periodic mode, on the fragment.
 */
internal class CatspringCleanTimeListener(
    private val view: DeviceGuideCatspringSettingCleanFragment
) : OnValueSelectedListener, TimeSelectedListener {

    override fun onTimeSelected(position: Int, time: String) {
        // The time picker reports "HH:mm", which sets the periodic clean time of day.
        val parts = time.split(":")
        if (parts.size == 2) {
            view.cleanTime.hour = parts[0].toInt()
            view.cleanTime.minute = parts[1].toInt()
        }
        // Text that does not parse as an integer leaves the previous cleanInterval unchanged.
        val interval: Int? = time.toIntOrNull()
        if (interval != null) view.cleanInterval = interval
        LogUtil.d("time:{} interval:{}", interval, view.cleanInterval)
    }

    // The wheel reports the interval text.
    override fun onValueSelected(position: Int, value: String) = onTimeSelected(position, value)
}
