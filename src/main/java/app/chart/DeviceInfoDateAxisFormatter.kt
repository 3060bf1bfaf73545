/*
 * Axis label formatter that reads the holder's current dataList on each call, so the labels follow
 * whatever data the holder has when the chart redraws.
 */
package app.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreChartHolder
import com.oblenor.lib.utils.DateUtils

/**
 * X-axis labels of the device chart: the bar at position i is labelled with the date of
 * dataList[i] ("M/d"); positions outside the data get no label.
 */
class DeviceInfoDateAxisFormatter(private val holder: DeviceInfoMoreChartHolder) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // toInt truncates toward zero, so 2.0 and 2.6 both label as dataList[2].
        val index = value.toInt()
        if (index !in holder.dataList.indices) {
            return ""
        }
        // Seconds times 1000 give the milliseconds that DateUtils.format takes.
        return DateUtils.format(holder.dataList[index].ts * 1000L, "M/d")
    }
}
