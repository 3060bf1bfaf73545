/*
 * Wraps one of two chart actions as a Runnable, picked by constructor argument order: (x, holder)
 * highlights x on data set 0 and notifies the selection listener, while (holder, x) asks the
 * holder to move the chart to x.
 */
package app.cat.weightchart

import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder

class ChartHighlightTask private constructor(
    private val mode: Int, private val holder: CatWeightChartViewHolder, private val x: Float
) : Runnable {

    constructor(x: Float, holder: CatWeightChartViewHolder) : this(
        MODE_HIGHLIGHT, holder, x
    )

    constructor(holder: CatWeightChartViewHolder, x: Float) : this(
        MODE_MOVE_TO_X, holder, x
    )

    override fun run() {
        when (mode) {
            MODE_HIGHLIGHT -> holder.chart.highlightValue(Highlight(x, 1F, 0), true)
            else -> holder.moveChartToX(x)
        }
    }

    private companion object {
        const val MODE_HIGHLIGHT = 0
        const val MODE_MOVE_TO_X = 1
    }
}
