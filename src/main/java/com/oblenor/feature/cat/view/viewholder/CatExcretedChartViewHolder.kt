/*
 * Sets up an MPAndroidChart BarChart inside a list row as a horizontally draggable strip of bars
 * that does not zoom, with grid lines and labels on top and both Y axes hidden. The constructor
 * hands this holder to a selection listener, a gesture listener and an X-axis renderer, so they
 * can read and write its public state, such as dataSet, highlight, scrollOffset, pendingScroll and
 * selectedIndex. moveToX then shifts the viewport so that a chosen x index sits in the middle of
 * the visible window.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cat.model.CatEntryList
import app.cat.weightchart.ExcretedChartAxisRenderer
import app.cat.weightchart.ExcretedChartGestureListener
import app.cat.weightchart.ExcretedChartSelectionListener
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.common.widget.ChartRenderer
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class CatExcretedChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    @JvmField
    val chart: BarChart = itemView.findViewById(R.id.chart)
    val secondText: TextView = itemView.findViewById(R.id.tv_second)
    val unitText: TextView = itemView.findViewById(R.id.tv_unit)
    /**
     * Nine slots: this sets the label count, the cap on value text, the left padding of the X axis
     * and the centering offset in moveToX.
     */
    @JvmField
    val visibleCount = 9 //X轴最多展示多少个
    val animDuration: Int = 1500
    var emptyText: String = ""
    var dataSet: CatEntryList? = null
    var highlight: Highlight? = null
    var lastHighlightTime: Long = 0
    @JvmField
    var scrollOffset: Float = 0f
    var pendingScroll: Runnable? = null
    var selectedIndex = 0

    init {
        chart.setOnChartValueSelectedListener(ExcretedChartSelectionListener(this))

        chart.setBackgroundResource(R.color.colorChartBarYellow)
        chart.setExtraTopOffset(4f)
        chart.setMinOffset(0f)

        chart.setTouchEnabled(true) //打开所有触摸交互
        chart.enableScroll() //启用图表上方和下方的滚动手势
        chart.isDragEnabled = true
        chart.setScaleEnabled(false) //缩放手势
        chart.setPinchZoom(false) //false：x轴和y轴单独缩放；true：x轴和y轴同时缩放
        chart.setDrawBorders(false) //这将在图表图的周围显示一个边框线。
        chart.setMaxVisibleValueCount(visibleCount) //绘制条形/气泡/折线图的值（文本）的最大数量。如果超过了此数目，将不绘制任何数值。默认值：100！
        chart.setHighlightPerDragEnabled(true) //是否可以通过拖动高亮显示值（仅适用于图表）
        chart.setDrawMarkers(false) //描述了用户按下图中某个值时绘制的标记视图（迷你视图）。

        val viewPortHandler = chart.viewPortHandler
        val xAxis = chart.xAxis
        // The axis renderer maps values with the LEFT-axis transformer, which is the axis bar data
        // is plotted against by default.
        val trans = chart.getTransformer(YAxis.AxisDependency.LEFT)

        //绘制X轴描述的渲染器。此renderer处理X轴的布局和样式。
        val xAxisRenderer = ExcretedChartAxisRenderer(this, viewPortHandler, xAxis, trans)
        chart.setXAxisRenderer(xAxisRenderer)

        val gestureListener = ExcretedChartGestureListener(this)
        chart.onChartGestureListener = gestureListener

        chart.setFitBars(false) //使条形图的开头和结尾完全适合轴
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(false)

        // 当图表data为空或null时，显示的文本
        chart.setNoDataText("")

        val desc = Description()
        desc.text = ""
        chart.description = desc

        chart.setDrawGridBackground(false)

        val legend = chart.legend
        if (legend != null) {
            legend.isEnabled = false
        }

        // Replaces the library's default bar renderer with ChartRenderer, built on this chart's
        // own animator and viewport handler.
        chart.renderer = ChartRenderer(chart, chart.animator, chart.viewPortHandler, true)

        val xl = chart.xAxis
        val leftAxis = chart.axisLeft
        val rightAxis = chart.axisRight

        if (xl != null) {
            xl.spaceMin = 0f
        }
        if (xl != null) {
            xl.spaceMax = 0f
        }
        if (xl != null) {
            xl.gridLineWidth = 1f
        }
        if (xl != null) {
            xl.axisLineColor = ColorUtils.getColor(R.color.colorTransparent)
        }
        if (xl != null) {
            xl.setDrawAxisLine(false)
        }
        if (xl != null) {
            // A granularity of 1 keeps one label and one grid line per whole x value, which means
            // one per bar.
            xl.granularity = 1f
        }
        if (xl != null) {
            xl.setDrawGridLines(true)
        }

        if (xl != null) {
            xl.gridColor = ColorUtils.getColor(R.color.colorChartXAxisGrid)
        }

        if (xl != null) {
            xl.position = XAxis.XAxisPosition.TOP
        }
        if (xl != null) {
            xl.setLabelCount(visibleCount, false)
        }
        if (xl != null) {
            xl.setDrawLabels(true)
        }
        if (xl != null) {
            xl.setDrawGridLinesBehindData(true)
        }
        if (xl != null) {
            xl.setDrawLimitLinesBehindData(false)
        }
        // 给X轴一些多余的空间，否则某些柱看起来是一半
        if (xl != null) {
            // With visibleCount 9, integer division gives (9 + 2) / 2 = 5, so the minimum is 0.5 -
            // 5 = -4.5. A nine-unit window starting there spans -4.5 to 4.5 and puts bar 0 in the
            // middle.
            xl.axisMinimum = 0.5f + -1 * ((visibleCount + 2) / 2).toFloat()
        }
        xl.textSize = 10f
        xl.textColor = ColorUtils.getColor(R.color.colorChartAxisLabel)
        xl.isEnabled = true

        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawLabels(false)
        leftAxis.gridColor = ColorUtils.getColor(R.color.colorYellow)
        leftAxis.setDrawGridLinesBehindData(false)
        leftAxis.setDrawLimitLinesBehindData(false)
        leftAxis.isEnabled = false
        // Bars are scaled against this hidden axis, so a minimum of 0 keeps every bar rising from
        // the baseline.
        leftAxis.axisMinimum = 0f

        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawLabels(false)
        rightAxis.setDrawGridLinesBehindData(false)
        rightAxis.setDrawLimitLinesBehindData(false)
        rightAxis.isEnabled = false

        secondText.visibility = View.GONE
        unitText.visibility = View.GONE
    }

    /**
     * Scrolls so that bar xIndex lands mid-window. (visibleCount + 1) / 2 is 5 in integer math, so
     * the left edge becomes xIndex - 4.5. For example, 10 becomes 5.5, and a nine-unit window then
     * spans 5.5 to 14.5 around bar 10. This is the same 4.5 offset as axisMinimum, which lets
     * index 0 be centered too.
     */
    fun moveToX(xIndex: Float) {
        var xIndex = xIndex
        xIndex = xIndex - (visibleCount + 1) / 2 + 0.5f
        LogUtil.d("moveViewToX:{}", xIndex)
        chart.moveViewToX(xIndex)
    }


}
