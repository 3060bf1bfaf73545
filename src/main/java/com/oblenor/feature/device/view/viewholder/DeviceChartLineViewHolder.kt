/*
 * Sets up a line chart inside a list item so that it scrolls sideways but never zooms, with only
 * the bottom x axis drawn. All the work happens once, in the constructor. The holder passes itself
 * to the value-selection listener, the gesture listener and the x-axis renderer. Through the
 * public fields below, those objects and this holder can share scroll, selection and data state.
 * The custom line renderer gets the chart's animator and viewport, and a ring drawable it can use
 * to mark points.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chart.DeviceLineChartGestureListener
import app.chart.DeviceLineChartValueListener
import app.chart.DeviceLineXAxisRenderer
import renderer.DeviceLineChartRenderer
import app.support.AppInfo
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.lib.utils.AppContextUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable
import java.util.LinkedList

class DeviceChartLineViewHolder(itemView: View) : ItemViewHolder(itemView), Bindable {
    /**
     * Seven values per screen. This number caps how many values get drawn labels, sets the x-axis
     * label count, and fixes the right end of the x range below.
     */
    val visibleCount = 7
    val chart: LineChart = itemView.findViewById(R.id.lc_chart)
    val countText: TextView = itemView.findViewById(R.id.tv_count)
    val tipIcon: ImageView = itemView.findViewById(R.id.iv_tip)
    val unitText: TextView = itemView.findViewById(R.id.tv_unit)
    val contentText: TextView = itemView.findViewById(R.id.tv_content)
    val exampleIcon: ImageView = itemView.findViewById(R.id.iv_example)
    /**
     * Starts empty. These fields are public, and this holder is passed to both listeners and the
     * x-axis renderer, so those objects can reach the fields through it.
     */
    val dataList = LinkedList<Any>()
    var history: LinkedList<*>? = null
    var highlight: Highlight? = null
    var updateTask: Runnable? = null
    var selectedIndex: Int = 0
    var scrollOffset: Float = 0.0F
    var clickListener: View.OnClickListener? = null

    init {
        // Called before any chart setup, so whatever it sets up is in place before the chart calls
        // start.
        AppInfo.ensureApp()
        // The argument compares two string literals, so it is always false and chart logging stays
        // off.
        chart.setLogEnabled("release" == "develop")
        chart.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
        // An empty description and an empty no-data text mean the chart draws neither its corner
        // label nor a placeholder message while it has no data.
        chart.description = Description().apply { text = "" }
        chart.setNoDataText("")
        chart.setDrawGridBackground(false)
        chart.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
        chart.setDrawBorders(false)
        chart.setBorderColor(ColorUtils.getColor(R.color.common_chart_yellow))
        chart.setBorderWidth(1.0f)
        chart.setMaxVisibleValueCount(visibleCount)
        // Replaces the default data renderer. It shares the chart's animator and viewport handler
        // so that its drawing follows the chart's animation and scroll.
        chart.setRenderer(DeviceLineChartRenderer(chart, chart.animator, chart.viewPortHandler, R.drawable.device_chart_line_ring_yellow))
        chart.setTouchEnabled(true)
        chart.enableScroll()
        chart.isDragEnabled = true
        // Scaling is off on both axes and double-tap zoom is off. Dragging is on, with
        // deceleration at friction 0.8, so a fling keeps scrolling and slows down instead of
        // stopping at once.
        chart.setScaleEnabled(false)
        chart.setScaleXEnabled(false)
        chart.setScaleYEnabled(false)
        chart.setPinchZoom(true)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightPerDragEnabled(false)
        chart.isDragDecelerationEnabled = true
        chart.setDragDecelerationFrictionCoef(0.8f)
        // Both listeners get this holder, so what they do on a tap or gesture applies to this
        // item's chart and fields.
        chart.setOnChartValueSelectedListener(DeviceLineChartValueListener(this))
        chart.setOnChartGestureListener(DeviceLineChartGestureListener(this))
        chart.setExtraTopOffset(0.0f)
        chart.setExtraBottomOffset(5.0f)
        chart.setMinOffset(15.0f)
        chart.setHighlightPerDragEnabled(true)
        chart.legend?.let {
            it.isEnabled = false
        }
        chart.setDrawMarkers(false)

        val viewPortHandler = chart.viewPortHandler
        val xAxis = chart.xAxis
        val leftAxisTransformer = chart.getTransformer(YAxis.AxisDependency.LEFT)
        // The custom x-axis renderer gets the holder plus the viewport, the axis and the left-axis
        // transformer. That transformer maps values to pixels even though the left axis itself is
        // hidden below.
        chart.setXAxisRenderer(
            DeviceLineXAxisRenderer(
                this,
                viewPortHandler,
                xAxis,
                leftAxisTransformer
            )
        )

        val x = chart.xAxis
        val yLeft = chart.axisLeft
        val yRight = chart.axisRight
        x.apply {
            isEnabled = true
            setDrawGridLines(true)
            setDrawLabels(true)
            textColor = ColorUtils.getColor(R.color.common_text_level_3)
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
            gridColor = ColorUtils.getColor(R.color.colorTransparent)
            gridLineWidth = 1f
            setDrawAxisLine(true)
            axisLineColor = ColorUtils.getColor(R.color.device_chart_dashed)
            val density = AppContextUtil.getContext().resources.displayMetrics.density
            // Turns 1px into a whole line width by adding 0.5 and truncating. At density 1, 1 +
            // 0.5 = 1.5 becomes 1. At density 2, 0.5 + 0.5 = 1.0 becomes 1.
            axisLineWidth = (1 / density + 0.5f).toInt().toFloat()
            position = XAxis.XAxisPosition.BOTTOM
            axisLineColor = ColorUtils.getColor(R.color.device_chart_axis_line)
            disableGridDashedLine()
            disableAxisLineDashedLine()
            spaceMin = 0.5f
            spaceMax = 0.5f
            // A granularity of 0.2 lets label steps be as fine as 0.2 units instead of forcing
            // whole numbers.
            granularity = 0.2f
            position = XAxis.XAxisPosition.BOTTOM
            // The false second argument lets the chart round the seven label positions instead of
            // forcing exactly seven.
            setLabelCount(visibleCount, false)
            setDrawLabels(true)
            setDrawGridLinesBehindData(false)
            setDrawLimitLinesBehindData(false)
            setCenterAxisLabels(false)
            setDrawGridLines(true)
            // The x range is fixed, not computed from the data. With visibleCount at 7 it runs
            // from -6 to 13, which is 19 units.
            axisMinimum = -6.0f
            axisMaximum = visibleCount + 6.0f
        }
        yLeft.apply {
            // The left axis draws nothing while disabled. axisMinimum = 0 below still sets the
            // bottom of the range that the left transformer maps values through.
            isEnabled = false
            setDrawGridLines(true)
            setDrawAxisLine(false)
            setDrawLabels(false)
            textColor = ColorUtils.getColor(R.color.common_text_level_3)
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
            gridColor = ColorUtils.getColor(R.color.common_chart_yellow)
            gridLineWidth = 1f
            axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            axisLineWidth = 1f
            granularity = 0.2f
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawLabels(true)
            setDrawGridLinesBehindData(true)
            setDrawLimitLinesBehindData(true)
            axisMinimum = 0f
            disableGridDashedLine()
            disableAxisLineDashedLine()
            spaceMin = 0.5f
            spaceMax = 0.5f
        }
        // The right axis is hidden as well, so the chart shows no y-axis at all.
        yRight.apply {
            isEnabled = false
        }
    }

    companion object {
        const val ZERO = 0
    }
}
