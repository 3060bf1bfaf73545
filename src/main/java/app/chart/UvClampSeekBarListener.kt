/*
 * Both callbacks read the holder's bar through getRealProgress rather than the raw progress
 * argument, so title and entity see one value.
 */
package app.chart

import android.widget.SeekBar
import app.device.model2.HeaterSettingEntity
import com.oblenor.feature.device.view.viewholder.DeviceInformationU99InfoHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Heater target-temperature bar: the row's title follows the bar while it moves, and the entity
 * takes the value where the bar is let go.
 */
class UvClampSeekBarListener(
    private val holder: DeviceInformationU99InfoHolder,
    private val entity: HeaterSettingEntity
) : SeekBar.OnSeekBarChangeListener {

    /**
     * fromUser is not checked, so this also runs when code sets the bar and the title updates then
     * too.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        holder.valueView.text = String.format(
            StringUtils.getString(R.string.device_activity_uvclamp_work_info_title),
            holder.seekBar.getRealProgress()
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Android calls this only when a user's drag ends, so setting the bar from code never writes
     * the entity.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        entity.targetTemperature = holder.seekBar.getRealProgress()
    }
}
