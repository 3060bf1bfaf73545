/*
 * Keeps a bar chart's selection within the holder's entries and mirrors the chosen entry into the
 * holder's views. A cleared selection re-applies holder.lastHighlight. An out-of-range x
 * highlights the first or last entry with the listener flag set, so onValueSelected runs again
 * with an in-range entry. A new in-range highlight centers the chart, shows the count, stores the
 * highlight and data, and notifies the click listener.
 */
package app.chart

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.oblenor.feature.device.view.viewholder.DeviceChartBarViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class BarValueSelectedListener(val holder: DeviceChartBarViewHolder):OnChartValueSelectedListener {
    override fun onNothingSelected() {
        LogUtil.d("onNothingSelected")
        // Passing true calls onValueSelected again, where the equal highlight is skipped, so the
        // bar stays selected without repeating the update.
        holder.lastHighlight?.let {
            holder.barChart.highlightValue(it,true)
        }
    }

    override fun onValueSelected(entry: Entry?, selected: Highlight?) {
        LogUtil.d("onValueSelected Entry:{} Highlight:{} lastHighlight:{}",entry,selected,holder.lastHighlight)
        entry?.let {
            // An x below 0, such as -1, is redirected to entry 0 with its count as the y value.
            if (entry.x.toInt()<0){
                val redoHighlight = Highlight(0f,holder.entries[0].count.toFloat(),3)
                holder.barChart.highlightValue(redoHighlight,true)
            }else if (entry.x.toInt()>=holder.entries.size){
                // With 7 entries, an x of 7 or more is redirected to x 6, using entry 6's count as
                // y.
                val redoHighlight = Highlight((holder.entries.size-1).toFloat(),
                    holder.entries[holder.entries.size-1].count.toFloat(),
                    holder.entries.size+3-1)
                holder.barChart.highlightValue(redoHighlight,true)
            }else{
                val data =holder.entries[entry.x.toInt()]
                LogUtil.d("select data:{} lastHighlight:{}",data,holder.lastHighlight)

                LogUtil.d("select data:{}  curHighlight:{}",data,holder.lastHighlight)
                // The same highlight is ignored, so re-selection does not re-center the chart or
                // call the click listener twice.
                if (holder.lastHighlight==null||holder.lastHighlight!=selected){
                    holder.barChart.centerViewToAnimated(entry.x, entry.y, YAxis.AxisDependency.RIGHT, 500)
                    val countValue = data.count.toString()
                    holder.countView.text = countValue
                    holder.lastHighlight = selected
                    // The tag carries the selected data to whoever handles the click below.
                    holder.itemView.setTag(R.id.id_view_data,data)
                    holder.clickListener?.onClick(holder.itemView)

                }
            }
        }
    }
}
