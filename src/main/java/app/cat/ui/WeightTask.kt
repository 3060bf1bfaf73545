/*
 * Runnable posted to the main thread that does one of two jobs, chosen by type. For SELECT_WEIGHT,
 * target must be a CatInputWeightDialog: the weight is published through CatWeightUpdateEvent and
 * the dialog is dismissed. For any other type, target must be a CatExcretedChartViewHolder, and
 * weight is used as a 1-based entry position to highlight on its chart.
 */
package app.cat.ui

import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.feature.cat.event.CatWeightUpdateEvent
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder
import com.oblenor.lib.eventbus.EventBus
import app.cat.model.CatExcretedItem

class WeightTask(weight: Float, target: Any, @param:ActionType private val type: Int) : Runnable {

    annotation class ActionType {
        companion object {
            const val SELECT_WEIGHT = 0
            const val SELECT_HISTORY = 1
        }
    }

    private val target: Any
    private val weight: Float

    init {
        this.target = target
        this.weight = weight
    }

    override fun run() {

        if (ActionType.SELECT_WEIGHT == type) {
            val dialog = target as CatInputWeightDialog
            val weightUpdateEvent = EventBus.get(CatWeightUpdateEvent::class.java) as CatWeightUpdateEvent
            // The weight is truncated to an Int before publishing: 4500.7f becomes 4500.
            weightUpdateEvent.updateWeght(weight.toInt())
            dialog.dismiss()
            return
        }
        // Any other type highlights the selected entry on the chart
        val holder = target as CatExcretedChartViewHolder
        // Here weight is the chart x value, and the list is read at weight − 1: weight 3f reads
        // item 2.
        val highlight = Highlight(weight, 1.0f, 0)
        val dataSet = holder.dataSet

        checkNotNull(dataSet)
        val list = dataSet!!.getList()
        checkNotNull(list)
        val catExcretedItem = list.get(weight.toInt() - 1)
        val item = checkNotNull(catExcretedItem as CatExcretedItem)
        val dateTime = item!!.timestamp
        checkNotNull(dateTime)
        // The highlight time is recorded before highlightValue, whose true argument also notifies
        // the chart's selection listener.
        holder.lastHighlightTime = dateTime
        holder.chart.highlightValue(highlight, true)
    }
}
