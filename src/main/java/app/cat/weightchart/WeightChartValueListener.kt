/*
 * Responds to point selection on the weight chart. A selected entry starts a ChartHighlightTask on
 * the pool executor. The selected record's weight is then shown, the highlight is kept for later
 * restoring, and the record is handed to CatWeightChartEvent. The record's dateLabel goes into
 * holder.noDataText, which WeightChartXAxisRenderer compares against axis labels.
 */
package app.cat.weightchart

import android.view.View
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.oblenor.feature.cat.event.CatWeightChartEvent
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import app.support.AppInfo
import app.support.MathUtils

class WeightChartValueListener(private val holder: CatWeightChartViewHolder) :
    OnChartValueSelectedListener {
    override fun onNothingSelected() {
        LogUtil.d("onNothingSelected")
        // Restores the last highlight so that tapping empty chart space keeps the previous point
        // selected.
        holder.lastHighlight?.let {
            holder.chart.highlightValue(it,true)
        }
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        LogUtil.d("onValueSelected Entry:{} Highlight:{}",e,h)
        e?.let {entry->
            val moveViewToX = entry.x
            LogUtil.d("onValueSelected moveViewToX:{}",moveViewToX)
            AppInfo.executors.poolExecutor.execute(
                ChartHighlightTask(
                    holder,
                    moveViewToX
                )
            )
        }
        // The entry's x value, truncated, is used as the index into the record list.
        val weight = holder.weightChartData!!.list!![e!!.x.toInt()].value!!
        // The stored weight is divided by 1000 and rounded half up to one decimal; for example,
        // 4260 becomes 4.26 and is shown as 4.3.
        val formatWeight = MathUtils.roundHalfUp(weight.div(1000f), 1)
        holder.weightText.text = "$formatWeight"
        holder.weightText.visibility = View.VISIBLE
        holder.unitText.visibility = View.VISIBLE
        // onNothingSelected re-applies this highlight.
        holder.lastHighlight = h
        holder.noDataText = holder.weightChartData!!.list!![e.x.toInt()].dateLabel
        val event = EventBus.get(CatWeightChartEvent::class.java)
        event.updateCatWeight(holder.weightChartData!!.list!![e.x.toInt()])
    }
}
