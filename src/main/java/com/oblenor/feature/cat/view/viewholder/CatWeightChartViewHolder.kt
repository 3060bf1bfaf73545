/*
 * Sets up an MPAndroidChart LineChart for a weight trend row. The init block wires value and
 * gesture listeners and an x-axis renderer, each given this holder, plus a renderer that draws a
 * ring drawable. It then styles the chart so only the top x axis draws labels and grid lines, with
 * both y axes disabled. The mutable fields are public, so the collaborators holding this holder
 * can reach them. moveChartToX scrolls the chart so that a given x value lands in the middle of a
 * nine-unit window.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.widget.HighlightBitmapRenderer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import app.cat.model.CatRecordList
import app.cat.weightchart.WeightChartGestureListener
import app.cat.weightchart.WeightChartValueListener
import app.cat.weightchart.WeightChartXAxisRenderer

class CatWeightChartViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), Bindable {

    @JvmField
    val chart: LineChart = itemView.findViewById(R.id.chart)
    val weightText: TextView = itemView.findViewById(R.id.tv_weight)
    val unitText: TextView = itemView.findViewById(R.id.tv_unit)

    var weightChartData: CatRecordList? = null

    /**
     * lastHighlight, lastXValue, pendingRunnable and selectedIndex only get start values here;
     * this class never writes them again, so any updates come from outside.
     */
    var lastHighlight: Highlight? = null
    @JvmField
    var lastXValue = 0f

    var pendingRunnable: Runnable? = null

    var selectedIndex = 0
    companion object {
        const val ZERO = 0
    }
    /**
     * Number of x units that the centring in moveChartToX assumes; the literal 9s in init (max
     * visible values, label count, axis minimum) are separate values, so change them together.
     */
    @JvmField
    val visibleCount = 9
    val animDuration = 1500

    /**
     * Read once in init by setNoDataText; assigning it later does not reach the chart unless
     * setNoDataText is called again.
     */
    var noDataText = ""

    init {
        // The listeners here and below get this holder before init finishes; every property they
        // could read is declared above init, so it is already assigned.
        chart.setOnChartValueSelectedListener(WeightChartValueListener(this))

        with(chart) {
            setBackgroundResource(R.color.colorChartBarYellow) // TODO 提取chart配置
            setExtraTopOffset(4F)
            setMinOffset(0F)
            setTouchEnabled(true)
            enableScroll()
            isDragEnabled = true
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawBorders(false)
            // max day 9
            setMaxVisibleValueCount(9)
            setHighlightPerDragEnabled(true)
            getLegend()?.isEnabled = false // 不显示legend
            setDrawMarkers(false) // 不显示markers

            // chart value draw render
            setRenderer(HighlightBitmapRenderer(this,
                animator,
                viewPortHandler,
                R.drawable.cat_chart_line_ring))

            // The x-axis renderer maps values through the left axis transformer, which still
            // exists even though the left axis is disabled below.
            setXAxisRenderer(
                WeightChartXAxisRenderer(this@CatWeightChartViewHolder, viewPortHandler, xAxis,
                    getTransformer(YAxis.AxisDependency.LEFT))
            )

            // Lower values stop a fling sooner; MPAndroidChart clamps this coefficient into the
            // range from 0 to just under 1.
            dragDecelerationFrictionCoef = 0.8f  // TODO 提取chart配置

            onChartGestureListener = WeightChartGestureListener(this@CatWeightChartViewHolder)

            description = Description().apply { text = "" }
            setNoDataText(noDataText)

            setBorderColor(ColorUtils.getColor(R.color.colorTransparent))

            setGridBackgroundColor(ColorUtils.getColor(R.color.colorChartBarYellow))
        }

        with(chart) {
            setDrawGridBackground(false)
            val xAxis = this.xAxis
            val axisLeft = this.axisLeft
            val axisRight = this.axisRight

            // Zero padding keeps the axis range tight to the data; the explicit axisMinimum below
            // still overrides the computed minimum.
            xAxis?.spaceMin = 0f
            xAxis?.spaceMax = 0f

            xAxis?.gridLineWidth = 1f

            xAxis?.axisLineColor = ColorUtils.getColor(R.color.colorTransparent)
            xAxis?.setDrawAxisLine(false)
            // Granularity 1 keeps label steps at least one x unit apart.
            xAxis?.granularity = 1f

            xAxis?.setDrawGridLines(true)

            xAxis?.gridColor = ColorUtils.getColor(R.color.colorChartXAxisGrid)

            xAxis?.position = XAxis.XAxisPosition.TOP
            // Asks for about nine labels without forcing exactly nine; granularity can reduce the
            // count.
            xAxis?.setLabelCount(9, false) // TODO 计算limit

            xAxis?.setDrawLabels(true)
            xAxis?.setDrawGridLinesBehindData(false)

            xAxis?.setDrawLimitLinesBehindData(false)

            // Integer division makes (9 + 2) / 2 equal 5, so the minimum is -4.5; moveChartToX(0)
            // gives 0 - 5 + 0.5 = -4.5 as well, so the chart can scroll as far left as that call
            // asks.
            xAxis?.axisMinimum = -((9 + 2) / 2) * 1f + 0.5f
            xAxis.textSize = 10F
            xAxis.textColor = ColorUtils.getColor(R.color.colorChartAxisLabel)

            axisLeft?.setDrawGridLines(false)
            axisLeft?.setDrawAxisLine(false)
            axisLeft?.setDrawLabels(false)
            axisLeft?.gridColor = ColorUtils.getColor(R.color.colorYellow)

            axisLeft?.setDrawGridLinesBehindData(false)

            axisLeft?.setDrawLimitLinesBehindData(false)

            // 设置是否绘制左侧的轴线，默认为 true;
            // 还有左侧 Y 轴坐标线的颜色，宽度等都可以通过这个对象下属的一些方法来管控。
            axisLeft.isEnabled = false
            // A disabled axis still bounds its data; a minimum of 0 keeps the y range of data tied
            // to the left axis starting at zero.
            axisLeft.axisMinimum = 0f

            axisRight?.setDrawGridLines(false)
            axisRight?.setDrawAxisLine(false)
            axisRight?.setDrawLabels(false)

            axisRight?.setDrawGridLinesBehindData(false)

            axisRight?.setDrawLimitLinesBehindData(false)

            // 不显示右侧 Y 轴
            axisRight.isEnabled = false
        }
        // isVisible false sets GONE, so both texts take no layout space until they are shown.
        weightText.isVisible = false
        unitText.isVisible = false
    }

    fun moveChartToX(xValue: Float) {
        // (visibleCount + 1) / 2 is integer division, (9 + 1) / 2 = 5, so realX = xValue - 4.5;
        // moveViewToX puts the left edge there, e.g. xValue 10 gives 5.5, leaving 10 in the middle
        // of a nine-unit window.
        val realX = xValue - (visibleCount + 1) / 2 + 0.5f
        LogUtil.d("moveViewToX xValue:{} real x:{}", xValue, realX)
        chart.moveViewToX(realX)
    }
}
