/*
 * Labels the x axis with the two-digit day of month of the Tally at each index, multiplying ts by
 * 1000 to get milliseconds; values whose index reaches dataList's size fall back to the base
 * formatter.
 */
package app.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.oblenor.feature.device.view.viewholder.DeviceInfoChartHolder
import com.oblenor.lib.utils.DateUtils

class DeviceInfoDayAxisFormatter(val holder: DeviceInfoChartHolder) : IndexAxisValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        if (index < holder.dataList.size) {
            return DateUtils.millis2String(holder.dataList[index].ts * 1000, "dd")
        }
        return super.getAxisLabel(value, axis)
    }
}
