/*
 * Keeps one highlighted point on the line chart and mirrors it into the holder. Entries with x
 * below 0 or at or past dataList's size are padding, so selecting them re-highlights the first or
 * last real Tally instead, and highlightValue with true calls back into onValueSelected with that
 * point. A real point that differs from holder.highlight is centered, its count shown and stored,
 * and holder's click listener is invoked with the Tally tagged on itemView.
 */
package app.chart

import app.device.model.Tally
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.oblenor.feature.device.view.viewholder.DeviceChartLineViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class DeviceLineChartValueListener
/**
 *
 * @param holder DeviceChartLineViewHolder
 */
(private var holder: DeviceChartLineViewHolder) : OnChartValueSelectedListener {
    /**
     * 当表没有数据选定时，不显示空白
     */
    override fun onNothingSelected() {
        LogUtil.d("onNothingSelected")
        val lastHighlight = holder.highlight
        if (lastHighlight != null) {
            holder.chart.highlightValue(lastHighlight, true)
        }
    }

    /**
     * 当选中表的一点数据时
     *
     * @param point
     * @param highlight
     */
    override fun onValueSelected(point: Entry?, highlight: Highlight?) {
        LogUtil.d("onValueSelected Entry:{} Highlight:{} lastHighlight:{}", point, highlight, holder.highlight)
        if (point != null) {
            //第一个索引补位数据
            if (point.x.toInt() < 0) {
                //重设高亮 索引为最起点的真实数据索引 0 y是需要显示最左最大数据
                val h = Highlight(0F, (holder.dataList[0] as Tally).count.toFloat(), 3)
                holder.chart.highlightValue(h, true)
            } else if (point.x.toInt() >= holder.dataList.size) { //最后一个索引补位数据
                //重设高亮 索引为最后的真实数据索引 y是需要显示最右最大数据
                val h = Highlight((holder.dataList.size - 1).toFloat(), (holder.dataList[holder.dataList.size - 1] as Tally).count.toFloat(), holder.dataList.size + 3 - 1)
                holder.chart.highlightValue(h, true)
            } else {
                val data: Tally = holder.dataList[point.x.toInt()] as Tally
                LogUtil.d("select data:{} lastHighlight:{}", data, holder.highlight)
                LogUtil.d("select data:{}  curHighlight:{}", data, holder.highlight)
                val lastHighlight = holder.highlight
                // This check stops a re-selection of the same highlight from re-centering the
                // chart and firing the click listener again.
                if (lastHighlight == null || lastHighlight != highlight) {
                    holder.chart.centerViewToAnimated(point.x, point.y, YAxis.AxisDependency.RIGHT, 500L)
                    val value = data.count.toString()
                    holder.countText.text = value
                    holder.highlight = highlight
                    // The Tally is tagged on itemView before onClick so the listener can read it
                    // from the view.
                    holder.itemView.setTag(R.id.id_view_data, data)
                    holder.clickListener?.onClick(holder.itemView)
                }
            }
        }
    }

}
