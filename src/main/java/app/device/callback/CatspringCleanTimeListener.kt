package app.device.callback

import com.oblenor.common.widget.OnValueSelectedListener
import com.oblenor.common.widget.TimeSelectedListener
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringSettingCleanFragment
import com.oblenor.lib.log.LogUtil

/**
 * Stores the chosen clean interval on the fragment.
 */
internal class CatspringCleanTimeListener(
    private val view: DeviceGuideCatspringSettingCleanFragment
) : OnValueSelectedListener, TimeSelectedListener {

    override fun onTimeSelected(position: Int, time: String) {
        // Text that does not parse as an integer leaves the previous cleanInterval unchanged.
        val interval: Int? = time.toIntOrNull()
        if (interval != null) view.cleanInterval = interval
        LogUtil.d("time:{} interval:{}", interval, view.cleanInterval)
    }

    // The wheel reports the same interval text as the time picker.
    override fun onValueSelected(position: Int, value: String) = onTimeSelected(position, value)
}
