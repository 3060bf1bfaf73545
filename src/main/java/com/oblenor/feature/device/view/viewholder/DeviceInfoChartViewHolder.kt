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
        private val rootView: View

        init {
            rootView = itemView.findViewById(R.id.cl_root)
            val chart1 = itemView.findViewById<LineChart>(R.id.lc_chart)
            val botto2Chart2 = itemView.findViewById<BarChart>(R.id.bc_chart)
            val textView1_1 = itemView.findViewById<TextView>(R.id.tv_title_left)
            val textView1_2 = itemView.findViewById<TextView>(R.id.tv_times_left)
            val textView1_3 = itemView.findViewById<TextView>(R.id.tv_count_left)
            val textView2_1 = itemView.findViewById<TextView>(R.id.tv_title_right)
            val textView2_2 = itemView.findViewById<TextView>(R.id.tv_times_right)
            val textView2_3 = itemView.findViewById<TextView>(R.id.tv_count_right)
            val list1 = LinkedList<Entry>()
            val list2 = LinkedList<BarEntry>()
            val w = ScreenUtil.getScreenWidth()
            // h is half the screen width minus 53dp, e.g. 1080 px wide with 53dp = 159 px gives
            // (1080 - 159) / 2 = 460; it is only logged here.
            val h = (w - DensityUtil.dip2px(53f)) / 2
            rootView.layoutParams = ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
            LogUtil.d("w:{} h:{}", w, h)
            // 仅在 develop 构建中开启日志
            AppInfo.ensureApp()
            // The comparison is always false, so logging is off for this chart.
            chart1.setLogEnabled("release" == "develop")
            chart1.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            chart1.description = Description().also { // no description text
                it.text = ""
            }
            chart1.setNoDataText("")
            chart1.setDrawGridBackground(false)
            //设置表格背景色
            chart1.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            chart1.setDrawBorders(false)
            //设置边框颜色
            chart1.setBorderColor(ColorUtils.getColor(R.color.common_chart_yellow))
            //设置边框粗细
            chart1.setBorderWidth(1f)
            chart1.setMaxVisibleValueCount(7)
            chart1.setTouchEnabled(true)
            chart1.isDragEnabled = false //是否可以拖拽
            chart1.setScaleEnabled(false) //是否启用缩放
            chart1.setScaleXEnabled(false)
            chart1.setScaleYEnabled(false)
            chart1.setPinchZoom(true)
            chart1.setDoubleTapToZoomEnabled(false)
            chart1.setHighlightPerDragEnabled(false)
            chart1.setDragDecelerationEnabled(false)
            chart1.dragDecelerationFrictionCoef = 0.8f
            chart1.setExtraTopOffset(0f)
            // Scrolling is turned off and dragging is disabled twice, so these charts never move
            // under touch.
            chart1.disableScroll()
            chart1.isDragEnabled = false
            // Overrides the false set a few lines above; the last call wins.
            chart1.setHighlightPerDragEnabled(true)

            // hide the legend
            val l = chart1.legend
            l?.run {
                this.isEnabled = false
            }
            chart1.setDrawMarkers(false)
            val xL = chart1.xAxis
            val l1L = chart1.getAxisLeft()
            val rL = chart1.getAxisRight()
            // The left axis is turned off first, so the grid, label and colour settings that
            // follow stay unused unless it is turned on again.
            l1L.setEnabled(false)
            l1L.setDrawGridLines(true) //是否绘制网格线
            l1L.setDrawAxisLine(false) //是否绘制轴线
            l1L.setDrawLabels(false) //是否绘制标签
            l1L.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            l1L.textSize = 12f
            l1L.typeface = Typeface.DEFAULT_BOLD
            l1L.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            l1L.gridLineWidth = 1f
            l1L.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            l1L.axisLineWidth = 1f
            // A granularity of 0.2 keeps axis steps at least 0.2 apart.
            l1L.granularity = 0.2f
            l1L.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            l1L.setDrawLabels(true)
            l1L.setDrawGridLinesBehindData(true)
            l1L.setDrawLimitLinesBehindData(true)
            l1L.axisMinimum = 0f
            //set the right y-axis
            rL.setEnabled(false)
            // The X axis is turned off too, so its label and grid settings below stay inactive
            // until it is turned back on.
            xL.setEnabled(false)
            xL.setDrawGridLines(true)
            xL.setDrawAxisLine(false)
            xL.setDrawLabels(false)
            xL.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            xL.textSize = 12f
            xL.typeface = Typeface.DEFAULT_BOLD
            xL.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            xL.gridLineWidth = 1f
            // 设置X轴线的颜色
            xL.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            xL.axisLineWidth = 1f
            xL.enableGridDashedLine(8f, 8f, 0f)
            // Adds 0.4 of a unit of empty space before the first and after the last entry.
            xL.setSpaceMin(0.4f)
            xL.setSpaceMax(0.4f)
            xL.granularity = 0.2f
            xL.position = XAxis.XAxisPosition.BOTTOM
            xL.setLabelCount(7, false)
            xL.setDrawLabels(true)
            xL.setDrawGridLinesBehindData(false)
            xL.setDrawLimitLinesBehindData(false)

            // 仅在 develop 构建中开启日志
            AppInfo.ensureApp()
            botto2Chart2.setLogEnabled("release" == "develop")
            botto2Chart2.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            botto2Chart2.description = Description().also { // no description text
                it.text = ""
            }
            botto2Chart2.setNoDataText("")
            botto2Chart2.setDrawGridBackground(false)
            //设置表格背景色
            botto2Chart2.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            botto2Chart2.setDrawBorders(false)
            //设置边框颜色
            botto2Chart2.setBorderColor(ColorUtils.getColor(R.color.common_chart_yellow))
            //设置边框粗细
            botto2Chart2.setBorderWidth(1f)
            botto2Chart2.setMaxVisibleValueCount(7)
            // The bar chart uses ChartRenderer, while the line chart keeps its default renderer.
            botto2Chart2.renderer = ChartRenderer(botto2Chart2, botto2Chart2.animator, botto2Chart2.viewPortHandler)
            botto2Chart2.setTouchEnabled(true)
            botto2Chart2.isDragEnabled = false //是否可以拖拽
            botto2Chart2.setScaleEnabled(false) //是否启用缩放
            botto2Chart2.setScaleXEnabled(false)
            botto2Chart2.setScaleYEnabled(false)
            botto2Chart2.setPinchZoom(true)
            botto2Chart2.setDoubleTapToZoomEnabled(false)
            botto2Chart2.setHighlightPerDragEnabled(false)
            botto2Chart2.setDragDecelerationEnabled(false)
            botto2Chart2.dragDecelerationFrictionCoef = 0.8f
            botto2Chart2.setExtraTopOffset(0f)
            botto2Chart2.disableScroll()
            botto2Chart2.isDragEnabled = false
            botto2Chart2.setHighlightPerDragEnabled(true)

            // hide the legend
            val barLegend = botto2Chart2.legend
            barLegend?.run {
                this.isEnabled = false
            }
            botto2Chart2.setDrawMarkers(false)
            val xB = botto2Chart2.xAxis
            val l1B = botto2Chart2.getAxisLeft()
            val rB = botto2Chart2.getAxisRight()
            xB.setEnabled(false)
            xB.setDrawGridLines(true)
            xB.setDrawAxisLine(false)
            xB.setDrawLabels(false)
            xB.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            xB.textSize = 12f
            xB.typeface = Typeface.DEFAULT_BOLD
            xB.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            xB.gridLineWidth = 1f
            // 设置X轴线的颜色
            xB.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            xB.axisLineWidth = 1f
            xB.enableGridDashedLine(8f, 8f, 0f)
            xB.setSpaceMin(0.4f)
            xB.setSpaceMax(0.4f)
            xB.granularity = 0.2f
            xB.position = XAxis.XAxisPosition.BOTTOM
            xB.setLabelCount(7, false)
            xB.setDrawLabels(true)
            xB.setDrawGridLinesBehindData(false)
            xB.setDrawLimitLinesBehindData(false)
            // 柱状图的标签居中显示
            xB.setCenterAxisLabels(true)
            l1B.setEnabled(false)
            l1B.setDrawGridLines(true) //是否绘制网格线
            l1B.setDrawAxisLine(false) //是否绘制轴线
            l1B.setDrawLabels(false) //是否绘制标签
            l1B.textColor = ColorUtils.getColor(R.color.common_text_level_3)
            l1B.textSize = 12f
            l1B.typeface = Typeface.DEFAULT_BOLD
            l1B.setGridColor(ColorUtils.getColor(R.color.common_chart_yellow))
            l1B.gridLineWidth = 1f
            l1B.axisLineColor = ColorUtils.getColor(R.color.common_chart_yellow)
            l1B.axisLineWidth = 1f
            l1B.granularity = 0.2f
            l1B.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            l1B.setDrawLabels(true)
            l1B.setDrawGridLinesBehindData(true)
            l1B.setDrawLimitLinesBehindData(true)
            // Bars start from zero rather than from the smallest value.
            l1B.axisMinimum = 0f
            //set the right y-axis
            rB.setEnabled(false)
        }

        /** Taps on either chart go to the page's listener, which opens that chart. */
        fun setClickListener(listener: View.OnClickListener?) {
            itemView.findViewById<View>(R.id.lc_chart).setOnClickListener(listener)
            itemView.findViewById<View>(R.id.bc_chart).setOnClickListener(listener)
        }

        /**
         * Info page charts (ChartSummary): the first chart's points on the line chart, the
         * second's on the bar chart, each drawn in its colour, with its title, latest value and unit.
         */
        override fun bind(data: Any?) {
            if (data !is ChartSummary) {
                return
            }
            itemView.findViewById<TextView>(R.id.tv_title_left).text = data.firstTitle
            itemView.findViewById<TextView>(R.id.tv_times_left).text = data.firstLatestValue
            itemView.findViewById<TextView>(R.id.tv_count_left).text = data.firstUnit
            itemView.findViewById<TextView>(R.id.tv_title_right).text = data.secondTitle
            itemView.findViewById<TextView>(R.id.tv_times_right).text = data.secondLatestValue
            itemView.findViewById<TextView>(R.id.tv_count_right).text = data.secondUnit
            data.firstChart?.let { chart ->
                val entries = LinkedList<Entry>()
                chart.points?.forEachIndexed { i, point -> entries.add(Entry(i.toFloat(), point.value.toFloat())) }
                val dataSet = LineDataSet(entries, chart.title ?: "")
                dataSet.setColor(ColorUtils.getColor(chart.color))
                val lineChart = itemView.findViewById<LineChart>(R.id.lc_chart)
                lineChart.data = LineData(dataSet)
                lineChart.invalidate()
            }
            data.secondChart?.let { chart ->
                val entries = LinkedList<BarEntry>()
                chart.points?.forEachIndexed { i, point -> entries.add(BarEntry(i.toFloat(), point.value.toFloat())) }
                val dataSet = BarDataSet(entries, chart.title ?: "")
                dataSet.setColor(ColorUtils.getColor(chart.color))
                val barChart = itemView.findViewById<BarChart>(R.id.bc_chart)
                barChart.data = BarData(dataSet)
                barChart.invalidate()
            }
        }
}
