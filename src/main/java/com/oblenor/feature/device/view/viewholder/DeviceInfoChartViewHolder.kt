/*
 * Styles a line chart and a bar chart once, when the holder is created, and fills them from a
 * ChartSummary each time bind runs. The constructor gives both charts the same look: transparent
 * background, no legend, description or markers, and scrolling and dragging turned off. On both
 * charts the x, left and right axes are all disabled. bind writes the two titles, latest values
 * and units into six text views, then turns each chart's points into entries indexed from 0,
 * replacing that chart's data and redrawing it. setClickListener routes taps on either chart to
 * one listener.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.support.AppInfo

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.oblenor.common.widget.ChartRenderer
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R

import java.util.LinkedList

import com.oblenor.common.widget.recyclerview.Bindable
import entity.ChartSummary

//此类似起统一了下样式，并没具体功能; render (bind) draws the info page's ChartSummary into the two charts
    class DeviceInfoChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable, render.Bindable {
        /**
         * Root layout of the item; its layout params are replaced in init.
         */
        private val rootView: View

        init {
            rootView = itemView.findViewById(R.id.cl_root)
            val lineChart = itemView.findViewById<LineChart>(R.id.lc_chart)
            val barChart = itemView.findViewById<BarChart>(R.id.bc_chart)
            val textView1_1 = itemView.findViewById<TextView>(R.id.tv_title_left)
            val textView1_2 = itemView.findViewById<TextView>(R.id.tv_times_left)
            val textView1_3 = itemView.findViewById<TextView>(R.id.tv_count_left)
            val textView2_1 = itemView.findViewById<TextView>(R.id.tv_title_right)
            val textView2_2 = itemView.findViewById<TextView>(R.id.tv_times_right)
            val textView2_3 = itemView.findViewById<TextView>(R.id.tv_count_right)
            val lineEntries = LinkedList<Entry>()
            val barEntries = LinkedList<BarEntry>()
            val w = ScreenUtil.getScreenWidth()
            // h is half the screen width less 53dp. On a 1080-px screen where 53dp is 159 px, h is
            // (1080 − 159) / 2 = 460. It goes to the debug log together with w.
            val h = (w - DensityUtil.dip2px(53f)) / 2
            // Width fills the parent and height wraps the content, replacing whatever params the
            // inflated layout carried.
            rootView.layoutParams = ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
            LogUtil.d("w:{} h:{}", w, h)
            // 仅在 develop 构建中开启日志
            AppInfo.ensureApp()
            lineChart.setLogEnabled("release" == "develop")
            lineChart.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            lineChart.description = Description().also { // no description text
                it.text = ""
            }
            lineChart.setNoDataText("")
            lineChart.setDrawGridBackground(false)
            //设置表格背景色
            lineChart.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            lineChart.setDrawBorders(false)
            //设置边框颜色
            lineChart.setBorderColor(ColorUtils.getColor(R.color.common_chart_yellow))
            //设置边框粗细
            lineChart.setBorderWidth(1f)
            // Value text is drawn only while seven or fewer entries are visible.
            lineChart.setMaxVisibleValueCount(7)
            // Touch stays on while drag, scroll and scaling are switched off, so the chart does
            // not pan.
            lineChart.setTouchEnabled(true)
            lineChart.isDragEnabled = false //是否可以拖拽
            lineChart.setScaleEnabled(false) //是否启用缩放
            lineChart.setScaleXEnabled(false)
            lineChart.setScaleYEnabled(false)
            lineChart.setPinchZoom(true)
            lineChart.setDoubleTapToZoomEnabled(false)
            lineChart.setHighlightPerDragEnabled(false)
            lineChart.setDragDecelerationEnabled(false)
            lineChart.dragDecelerationFrictionCoef = 0.8f
            lineChart.setExtraTopOffset(0f)
            lineChart.disableScroll()
            lineChart.isDragEnabled = false
            // highlightPerDrag was set false above and is set true here; this later call is the
            // one in force.
            lineChart.setHighlightPerDragEnabled(true)

            // hide the legend
            val lineLegend = lineChart.legend
            lineLegend?.run {
                this.isEnabled = false
            }
            // Markers are off, so selecting a value shows no popup.
            lineChart.setDrawMarkers(false)
            val lineXAxis = lineChart.xAxis
            val lineLeftAxis = lineChart.getAxisLeft()
            val lineRightAxis = lineChart.getAxisRight()
            // The left axis is disabled, so the label, grid and colour settings that follow have
            // no visible effect unless it is enabled.
            lineLeftAxis.setEnabled(false)
            lineLeftAxis.setDrawGridLines(true) //是否绘制网格线
            lineLeftAxis.setDrawAxisLine(false) //是否绘制轴线
            lineLeftAxis.setDrawLabels(false) //是否绘制标签
            lineLeftAxis.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            lineLeftAxis.textSize = 12f
            lineLeftAxis.typeface = Typeface.DEFAULT_BOLD
            lineLeftAxis.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            lineLeftAxis.gridLineWidth = 1f
            lineLeftAxis.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            lineLeftAxis.axisLineWidth = 1f
            // A granularity of 0.2 keeps label steps at least 0.2 apart whenever the axis shows
            // labels.
            lineLeftAxis.granularity = 0.2f
            lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            lineLeftAxis.setDrawLabels(true)
            lineLeftAxis.setDrawGridLinesBehindData(true)
            lineLeftAxis.setDrawLimitLinesBehindData(true)
            // The line's y range starts at 0 rather than at its lowest point.
            lineLeftAxis.axisMinimum = 0f
            //set the right y-axis
            lineRightAxis.setEnabled(false)
            // The x axis is disabled as well, so its styling below only shows once it is enabled.
            lineXAxis.setEnabled(false)
            lineXAxis.setDrawGridLines(true)
            lineXAxis.setDrawAxisLine(false)
            lineXAxis.setDrawLabels(false)
            lineXAxis.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            lineXAxis.textSize = 12f
            lineXAxis.typeface = Typeface.DEFAULT_BOLD
            lineXAxis.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            lineXAxis.gridLineWidth = 1f
            // 设置X轴线的颜色
            lineXAxis.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            lineXAxis.axisLineWidth = 1f
            lineXAxis.enableGridDashedLine(8f, 8f, 0f)
            // Adds 0.4 x-units of space before the first point and after the last, so end points
            // are not drawn on the chart's edge.
            lineXAxis.setSpaceMin(0.4f)
            lineXAxis.setSpaceMax(0.4f)
            lineXAxis.granularity = 0.2f
            lineXAxis.position = XAxis.XAxisPosition.BOTTOM
            // Up to seven labels, with the count not forced.
            lineXAxis.setLabelCount(7, false)
            lineXAxis.setDrawLabels(true)
            lineXAxis.setDrawGridLinesBehindData(false)
            lineXAxis.setDrawLimitLinesBehindData(false)

            // 仅在 develop 构建中开启日志
            AppInfo.ensureApp()
            barChart.setLogEnabled("release" == "develop")
            barChart.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            barChart.description = Description().also { // no description text
                it.text = ""
            }
            barChart.setNoDataText("")
            barChart.setDrawGridBackground(false)
            //设置表格背景色
            barChart.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            barChart.setDrawBorders(false)
            //设置边框颜色
            barChart.setBorderColor(ColorUtils.getColor(R.color.common_chart_yellow))
            //设置边框粗细
            barChart.setBorderWidth(1f)
            barChart.setMaxVisibleValueCount(7)
            // Only the bar chart gets the custom ChartRenderer; the line chart keeps its default
            // renderer.
            barChart.renderer = ChartRenderer(barChart, barChart.animator, barChart.viewPortHandler)
            barChart.setTouchEnabled(true)
            barChart.isDragEnabled = false //是否可以拖拽
            barChart.setScaleEnabled(false) //是否启用缩放
            barChart.setScaleXEnabled(false)
            barChart.setScaleYEnabled(false)
            barChart.setPinchZoom(true)
            barChart.setDoubleTapToZoomEnabled(false)
            barChart.setHighlightPerDragEnabled(false)
            barChart.setDragDecelerationEnabled(false)
            barChart.dragDecelerationFrictionCoef = 0.8f
            barChart.setExtraTopOffset(0f)
            barChart.disableScroll()
            barChart.isDragEnabled = false
            barChart.setHighlightPerDragEnabled(true)

            // hide the legend
            val barLegend = barChart.legend
            barLegend?.run {
                this.isEnabled = false
            }
            barChart.setDrawMarkers(false)
            val barXAxis = barChart.xAxis
            val barLeftAxis = barChart.getAxisLeft()
            val barRightAxis = barChart.getAxisRight()
            barXAxis.setEnabled(false)
            barXAxis.setDrawGridLines(true)
            barXAxis.setDrawAxisLine(false)
            barXAxis.setDrawLabels(false)
            barXAxis.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            barXAxis.textSize = 12f
            barXAxis.typeface = Typeface.DEFAULT_BOLD
            barXAxis.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            barXAxis.gridLineWidth = 1f
            // 设置X轴线的颜色
            barXAxis.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            barXAxis.axisLineWidth = 1f
            barXAxis.enableGridDashedLine(8f, 8f, 0f)
            barXAxis.setSpaceMin(0.4f)
            barXAxis.setSpaceMax(0.4f)
            barXAxis.granularity = 0.2f
            barXAxis.position = XAxis.XAxisPosition.BOTTOM
            barXAxis.setLabelCount(7, false)
            barXAxis.setDrawLabels(true)
            barXAxis.setDrawGridLinesBehindData(false)
            barXAxis.setDrawLimitLinesBehindData(false)
            // 柱状图的标签居中显示
            barXAxis.setCenterAxisLabels(true)
            barLeftAxis.setEnabled(false)
            barLeftAxis.setDrawGridLines(true) //是否绘制网格线
            barLeftAxis.setDrawAxisLine(false) //是否绘制轴线
            barLeftAxis.setDrawLabels(false) //是否绘制标签
            barLeftAxis.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            barLeftAxis.textSize = 12f
            barLeftAxis.typeface = Typeface.DEFAULT_BOLD
            barLeftAxis.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            barLeftAxis.gridLineWidth = 1f
            barLeftAxis.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            barLeftAxis.axisLineWidth = 1f
            barLeftAxis.granularity = 0.2f
            barLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            barLeftAxis.setDrawLabels(true)
            barLeftAxis.setDrawGridLinesBehindData(true)
            barLeftAxis.setDrawLimitLinesBehindData(true)
            // Bars grow from 0.
            barLeftAxis.axisMinimum = 0f
            //set the right y-axis
            barRightAxis.setEnabled(false)
        }

        /** Taps on either chart go to the page's listener, which opens that chart. */
        fun setClickListener(listener: View.OnClickListener?) {
            // Both charts share one listener, and passing null removes it from both.
            itemView.findViewById<View>(R.id.lc_chart).setOnClickListener(listener)
            itemView.findViewById<View>(R.id.bc_chart).setOnClickListener(listener)
        }

        /**
         * Info page charts (ChartSummary): the first chart's points on the line chart, the
         * second's on the bar chart, each drawn in its colour, with its title, latest value and unit.
         */
        override fun bind(data: Any?) {
            // Anything else, null included, is ignored, and the views keep their previous content.
            if (data !is ChartSummary) {
                return
            }
            // Texts are set as given, so a null value empties its view.
            itemView.findViewById<TextView>(R.id.tv_title_left).text = data.firstTitle
            itemView.findViewById<TextView>(R.id.tv_times_left).text = data.firstLatestValue
            itemView.findViewById<TextView>(R.id.tv_count_left).text = data.firstUnit
            itemView.findViewById<TextView>(R.id.tv_title_right).text = data.secondTitle
            itemView.findViewById<TextView>(R.id.tv_times_right).text = data.secondLatestValue
            itemView.findViewById<TextView>(R.id.tv_count_right).text = data.secondUnit
            // A null firstChart leaves the line chart showing its previous data.
            data.firstChart?.let { chart ->
                val entries = LinkedList<Entry>()
                // Points become entries at x = 0, 1, 2 and so on: values 4 and 7 give (0,4) and
                // (1,7). Null points give an empty data set.
                chart.points?.forEachIndexed { i, point -> entries.add(Entry(i.toFloat(), point.value.toFloat())) }
                // The label falls back to an empty string, and the legend is hidden anyway.
                val dataSet = LineDataSet(entries, chart.title ?: "")
                // chart.color is resolved through ColorUtils, the same way the R.color ids above
                // are.
                dataSet.setColor(ColorUtils.getColor(chart.color))
                val lineChart = itemView.findViewById<LineChart>(R.id.lc_chart)
                // The whole data object is replaced on each bind, and invalidate redraws the chart
                // with it.
                lineChart.data = LineData(dataSet)
                lineChart.invalidate()
            }
            data.secondChart?.let { chart ->
                val entries = LinkedList<BarEntry>()
                // Uses the same index-to-x mapping as the line chart, drawn as bars in the second
                // chart's colour.
                chart.points?.forEachIndexed { i, point -> entries.add(BarEntry(i.toFloat(), point.value.toFloat())) }
                val dataSet = BarDataSet(entries, chart.title ?: "")
                dataSet.setColor(ColorUtils.getColor(chart.color))
                val barChart = itemView.findViewById<BarChart>(R.id.bc_chart)
                barChart.data = BarData(dataSet)
                barChart.invalidate()
            }
        }
}
