/*
 * Timeline link span whose type is the resolved calibrate text and whose tap goes to the holder's
 * click listener. Unlike the cat spans it overrides no data, so the base value stays.
 */
package app.chart

import android.view.View
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * The "calibrate now" link of a device timeline row.
 */
class CalibrateFlowSpan(private val holder: DeviceInformationTimeLineViewHolder) : TimeLineLinkSpan() {
    override val type: Any
        get() = StringUtils.getString(R.string.device_detail_calibrate_force, null)
    override val listener: View.OnClickListener?
        get() = holder.clickListener
}
