/*
 * Logs chart selections and, when the selected bar's Tally has a negative count, clears all
 * highlights so such bars cannot stay selected.
 */
package app.chart

import app.device.model.Tally
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.oblenor.feature.device.view.viewholder.DeviceInfoChartHolder
import com.oblenor.lib.log.LogUtil

class DeviceInfoChartValueListener(private var holder: DeviceInfoChartHolder) : OnChartValueSelectedListener {
    /**
     * 当表没有数据选定时
     */
    override fun onNothingSelected() {
        LogUtil.d("onNothingSelected")
    }

    /**
     * 当选中表的一点数据时
     *
     * @param point
     * @param h
     */
    override fun onValueSelected(point: Entry?, h: Highlight?) {
        if (point != null) {
            // The entry's x is used directly as an index into holder.dataList.
            val data: Tally = holder.dataList[point.x.toInt()]
            LogUtil.d("select e is {},data:{} h:{}", point, data, h)
            if (data.count < 0) {
                holder.barChart.highlightValues(null)
            }
        }
    }
}
