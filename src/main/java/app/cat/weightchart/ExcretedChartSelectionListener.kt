/*
 * Reacts to a tapped point on the excreted chart by showing its count, storing the highlight and
 * date label on the holder, and posting an event with the selected entry. The stored emptyText is
 * the label ExcretedChartAxisRenderer draws in bold, and the stored highlight lets
 * onNothingSelected restore the selection.
 */
package app.cat.weightchart

import android.view.View
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.oblenor.feature.cat.event.CatExcretedChartEvent
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import app.socket.DeferredTask
import app.support.AppInfo

class ExcretedChartSelectionListener(private val holder: CatExcretedChartViewHolder) :
    OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        LogUtil.d("onValueSelected Entry:{} Highlight:{}", e, h)
        if (e != null) {
            LogUtil.d("moveViewToX Entry.x:{} Highlight.x:{}", e.x, h?.x)
            AppInfo.getExecutors().poolExecutor.execute(
                DeferredTask(
                    10, holder, e
                )
            )

        }
        holder.secondText.text = holder.dataSet!!.list!![e!!.x.toInt()].count!!.toString()
        holder.secondText.visibility = View.VISIBLE
        holder.unitText.visibility = View.VISIBLE

        holder.highlight = h
        holder.emptyText = holder.dataSet!!.list!![e.x.toInt()].dateLabel
        val lastTime = holder.lastHighlightTime
        val nowTime = holder.dataSet!!.list!![e.x.toInt()].timestamp
        // The event is posted only when the entry's timestamp differs from the last one recorded,
        // so re-highlighting the same point, as onNothingSelected does, posts nothing new.
        if (nowTime == null || lastTime != nowTime) {
            holder.lastHighlightTime = holder.dataSet!!.list!![e.x.toInt()].timestamp!!
            EventBus.get(CatExcretedChartEvent::class.java).updateCatExcreted(
                holder.dataSet!!.catId,
                holder.dataSet!!.list!![e.x.toInt()]
            )
        }

    }

    override fun onNothingSelected() {
        LogUtil.d("onNothingSelected")
        if (holder.highlight != null) {
            holder.chart.highlightValue(holder.highlight!!, true)
        }
    }
}
