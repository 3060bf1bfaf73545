/*
 * Configures a scrollable MPAndroidChart bar chart row, together with its count, unit, content,
 * tip and example views. The init sets up the chart once, with a custom ChartRenderer and
 * BarXAxisRenderer, dragging without any scaling, a bottom x axis and a hidden left y axis. The
 * holder passes itself to the value-selected listener, the gesture listener and the x-axis
 * renderer. Its public mutable fields (entries, last highlight, pending entries and task, drag
 * offset, selected index) are state that these collaborators can reach through it.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import app.device.model.Tally
import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.common.widget.ChartRenderer
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import app.support.AppInfo
import app.chart.BarValueSelectedListener
import app.chart.BarGestureListener
import app.chart.BarXAxisRenderer
import com.oblenor.common.widget.recyclerview.Bindable
import java.util.LinkedList

class DeviceChartBarViewHolder(itemView: View) : ItemViewHolder(itemView), Bindable {
    /**
     * Passed to setMaxVisibleValueCount in init, matching the seven x-axis labels requested below.
     */
    val maxVisibleCount = 7

    val barChart: BarChart = itemView.findViewById(R.id.bc_chart)
    val countView: TextView = itemView.findViewById(R.id.tv_count)
    val tipView: ImageView = itemView.findViewById(R.id.iv_tip)
    val unitView: TextView = itemView.findViewById(R.id.tv_unit)
    val contentView: TextView = itemView.findViewById(R.id.tv_content)
    val exampleView: ImageView = itemView.findViewById(R.id.iv_example)
    val entries: LinkedList<Tally> = LinkedList()
    val defaultLabelCount = 5
    var lastHighlight: Highlight? = null
    var clickListener: View.OnClickListener? = null
    var pendingEntries: LinkedList<Tally>? = null
    var dragOffset = 0f
    var pendingTask: Runnable? = null
    /**
     * Starts at defaultIndex, which is 0.
     */
    var selectedIndex: Int = defaultIndex

    init {
        AppInfo.ensureApp()
        // The two literals differ, so this comparison is always false and chart logging stays off.
        barChart.setLogEnabled("release" == "develop")
        barChart.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
        // An empty description and empty no-data text keep the chart from drawing its default
        // captions.
        val description = Description()
        description.text = ""
        barChart.description = description
        barChart.setNoDataText("")
        barChart.setDrawGridBackground(false)
        barChart.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
        barChart.setDrawBorders(false)
        barChart.setBorderColor(ColorUtils.getColor(R.color.common_chart_yellow))
        barChart.setBorderWidth(1F)
        barChart.setMaxVisibleValueCount(maxVisibleCount)
        // Replaces the default bar renderer with ChartRenderer, built from this chart's own
        // animator and viewport so that drawing follows its animation and bounds.
        barChart.let {
            val animator = it.getAnimator()
            val vp = it.getViewPortHandler()
            val renderer = ChartRenderer(it, animator, vp)
            it.setRenderer(renderer)
        }
        barChart.setTouchEnabled(true)
        barChart.enableScroll()
        barChart.setDragEnabled(true)
        // Dragging stays enabled while every kind of scaling is turned off.
        barChart.setScaleEnabled(false)
        barChart.setScaleXEnabled(false)
        barChart.setScaleYEnabled(false)
        barChart.setPinchZoom(true)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.setHighlightPerDragEnabled(false)
        barChart.setDragDecelerationEnabled(true)
        // The library expects a coefficient in the range 0 to 1, and higher values make a fling
        // slow down more gradually.
        barChart.setDragDecelerationFrictionCoef(0.8f)
        // The listeners receive this holder, so they can read and update its fields on selection
        // and gestures.
        barChart.setOnChartValueSelectedListener(BarValueSelectedListener(this))
        barChart.setOnChartGestureListener(BarGestureListener(this))
        barChart.setFitBars(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)
        barChart.setExtraTopOffset(0f)
        barChart.setExtraBottomOffset(5f)
        barChart.setMinOffset(15f)
        // This turns highlighting while dragging back on, replacing the false setting made earlier
        // in this block.
        barChart.setHighlightPerDragEnabled(true)
        barChart.getLegend()?.setEnabled(false)
        barChart.setDrawMarkers(false)
        val vp = barChart.getViewPortHandler()
        val transformer = barChart.getTransformer(YAxis.AxisDependency.LEFT)
        // The x-axis renderer uses the left axis transformer, which is the only y axis mapping
        // values to pixels because the right axis is disabled.
        val renderer = BarXAxisRenderer(this, vp, barChart.xAxis, transformer)
        barChart.setXAxisRenderer(renderer)

        val xAxis: XAxis = barChart.xAxis
        val yAxisLeft: YAxis = barChart.getAxisLeft()
        val yAxisRight = barChart.getAxisRight()
        xAxis.isEnabled = true
        // Grid lines are drawn, but the transparent grid colour set below keeps them invisible.
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawLabels(true)
        xAxis.textColor = ColorUtils.getColor(R.color.common_text_level_3)
        xAxis.textSize = 12f
        xAxis.typeface = Typeface.DEFAULT_BOLD
        xAxis.setAxisLineWidth(1f)
        xAxis.setGridColor(ColorUtils.getColor(R.color.colorTransparent))
        // Pads half a unit on each side so that the end bars, which are centred on their x value,
        // are not clipped: for x values 0 to 6, the axis spans -0.5 to 6.5.
        xAxis.setSpaceMin(0.5f)
        xAxis.setSpaceMax(0.5f)
        xAxis.granularity = 0.2f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.device_chart_axis_line))
        xAxis.setLabelCount(7, false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.setDrawLimitLinesBehindData(false)
        xAxis.setCenterAxisLabels(false)
        // This later call wins, so grid lines end up behind the data.
        xAxis.setDrawGridLinesBehindData(true)

        // The left axis is not drawn, but its minimum of 0 below still makes the bars rise from
        // zero.
        yAxisLeft.isEnabled = false
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setDrawLabels(false)
        yAxisLeft.textColor = ColorUtils.getColor(R.color.common_text_level_3)
        yAxisLeft.textSize = 12f
        yAxisLeft.typeface = Typeface.DEFAULT_BOLD
        yAxisLeft.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
        yAxisLeft.setGridLineWidth(1f)
        yAxisLeft.setAxisLineColor(ColorUtils.getColor(R.color.common_chart_yellow))
        yAxisLeft.setAxisLineWidth(1f)
        yAxisLeft.granularity = 0.2f
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisLeft.setDrawLabels(true)
        yAxisLeft.setDrawGridLinesBehindData(true)
        yAxisLeft.setDrawLimitLinesBehindData(true)
        yAxisLeft.setAxisMinimum(0f)
        yAxisLeft.disableGridDashedLine()
        yAxisLeft.disableAxisLineDashedLine()
        yAxisLeft.setSpaceMin(0.5f)
        yAxisLeft.setSpaceMax(0.5f)
        yAxisRight.isEnabled = false

    }

    companion object {
        const val defaultIndex = 0
    }
}
