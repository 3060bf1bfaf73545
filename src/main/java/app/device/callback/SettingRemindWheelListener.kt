/*
 * Wheel selection listener for the remind setting fragment. Mode 0 stores the minute wheel's item
 * in minute, and any other mode stores the hour wheel's item in time.
 */
package app.device.callback

import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingRemindFragment
import com.oblenor.lib.log.LogUtil

class SettingRemindWheelListener(
    private val fragment: DeviceGuideCattaSettingRemindFragment,
    private val mode: Int
) : com.contrarywind.listener.OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        when (this.mode) {
            0 -> {
                // With a null adapter the safe call yields null, and toString turns it into the
                // text "null", which is stored.
                fragment.minute = fragment.minuteWheel.adapter?.getItem(index).toString()
                LogUtil.d("index:{} min:{}", index, fragment.minute)
            }

            else -> {
                fragment.time = fragment.hourWheel.adapter?.getItem(index).toString()
                LogUtil.d("index:{} min:{}", index, fragment.time)
            }
        }
    }

}
