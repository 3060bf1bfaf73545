/*
 * Configures a MPAndroidChart BarChart for a device info card and fills it from the first chart in
 * a ChartListEntity. bind casts its source and hands it to bindChart, which sets the unit label
 * and styles the chart and its axes. It then copies the first chart's tallies into dataList, turns
 * them into bar entries and sizes the y axis from their maximum. It colours the bars by device
 * model, installs a marker and, when there is at least one bar, posts a DeferredTask. The holder
 * itself is given to the value listener, the x-axis formatter and that task, and the tips text is
 * picked by device model even when there is no chart data.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.RectF
import android.view.View
import android.widget.TextView

import app.chart.DeviceBarChartRenderer
import app.chart.DeviceInfoChartValueListener
import app.chart.DeviceInfoDayAxisFormatter
import app.device.model2.ChartListEntity
import app.device.model.Tally
import app.support.AppInfo
import app.socket.DeferredTask

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.ChartRenderer
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.device.widget.BarMarkView
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.util.LinkedList

//此类用于规范图表中的默认设置，如颜色、边距等，并绑定设备信息图表数据

    class DeviceInfoChartHolder(itemView: View) : RenderItemViewHolder(itemView) {
        private val tipsView: TextView = itemView.findViewById(R.id.tv_tips)
        val barChart: BarChart = itemView.findViewById(R.id.barChart)
        private val unitView: TextView = itemView.findViewById(R.id.tv_unit)
        val moreView: TextView = itemView.findViewById(R.id.rv_more)
        /**
         * Seven bars at most are in view at once, and the same number caps value labels, sets the
         * x-axis label count and limits the visible x range.
         */
        private val maxVisibleCount: Int = 7
        /**
         * Tallies of the chart on screen, in bar order: the tally at index i is the bar at x = i.
         * The list is cleared and refilled on each bind.
         */
        val dataList = LinkedList<Tally>()

        /**
         * Returns without touching the chart when item is not a ChartListEntity, when chartList is
         * null or empty, or when the first element's list is null. Only chartList[0] is read, and
         * a null first element throws at the !! operator.
         */
        private fun bindChart(item: TypedItem?) {
            if (item is ChartListEntity) {
                val chartList = item.chartList
                if (chartList != null) {
                    if (chartList.size > 0) {
                        val list = chartList[0]!!.list
                        if (list != null) {
                            // The unit label changes only when the first chart has unit text; with
                            // null or empty text the view keeps what it showed before.
                            if (!StringUtils.isEmpty(chartList[0]!!.unitText)) {
                                val unitText = chartList[0]!!.unitText
                                unitView.text = unitText
                            }
                            // top is the same first chart, kept for its colour, which becomes the
                            // border colour further down.
                            val top = chartList[0]!!
                            val deviceModel = item.deviceModel
                            // Unit handed to the marker view; a null unit becomes an empty string.
                            val unit = chartList[0]!!.unitText ?: ""

                            // Base styling: touch and drag are on, scaling is off on both axes,
                            // double-tap zoom is off, and a released drag keeps moving with a
                            // deceleration friction of 0.8.
                            barChart.let {
                                // 仅在 develop 构建中开启日志
                                AppInfo.ensureApp()
                                it.setLogEnabled("release" == "develop")
                                it.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
                                it.description = Description().also { desc ->
                                    desc.text = ""
                                }
                                it.setNoDataText("")
                                it.setDrawGridBackground(false)
                                //设置表格背景色
                                it.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
                                it.setDrawBorders(false)
                                //设置边框颜色
                                it.setBorderColor(ColorUtils.getColor(R.color.device_information_catfeeder_chart_34line))
                                //设置边框粗细
                                it.setBorderWidth(1f)
                                // Value text is drawn only while at most seven entries are
                                // visible.
                                it.setMaxVisibleValueCount(maxVisibleCount)
                                it.renderer = ChartRenderer(it, it.animator, it.viewPortHandler)


                                it.setTouchEnabled(true)//启用触摸事件
                                it.enableScroll()
                                it.isDragEnabled = true //是否可以拖拽
                                it.setScaleEnabled(false) //是否启用缩放
                                it.setScaleXEnabled(false)
                                it.setScaleYEnabled(false)
                                it.setPinchZoom(true)
                                it.setDoubleTapToZoomEnabled(false)
                                it.setHighlightPerDragEnabled(false)
                                it.setDragDecelerationEnabled(true)
                                it.dragDecelerationFrictionCoef = 0.8f
                                // Bar selection events go to a listener that is given this holder
                                // rather than the chart.
                                val highLightChartListener = DeviceInfoChartValueListener(this)
                                it.setOnChartValueSelectedListener(highLightChartListener)
                            }
                            // A fresh clip rectangle is made on each bind and handed to the
                            // renderer below.
                            val mBarClipPath = RectF()

                            barChart.apply {
                                // This renderer replaces the ChartRenderer assigned in the block
                                // above, so it is the one that draws the bars; it also receives
                                // the device model and the clip rectangle.
                                this.renderer = DeviceBarChartRenderer( mBarClipPath,
                                    deviceModel,
                                    this,
                                    this.animator,
                                    this.viewPortHandler)
                                //图表显示平常模式即可
                                this.setFitBars(false)
                                this.setDrawBarShadow(false)
                                this.setDrawValueAboveBar(false)
                                this.setExtraTopOffset(0f)
                                this.setExtraTopOffset(0f)
                                this.setExtraBottomOffset(5f)
                                this.setMinOffset(15f)
                                // Highlight-per-drag was set false in the base styling and is set
                                // true here; this later call is the one in force.
                                this.setHighlightPerDragEnabled(true)
                                // hide the legend
                                val l = this.legend
                                // The legend is hidden, so the single unnamed data set gets no
                                // label.
                                if (l != null) {
                                    l.isEnabled = false
                                }
                            }
                            val left = barChart.axisLeft
                            val right = barChart.axisRight
                            val xAxis = barChart.xAxis

                            //set xAxis
                            xAxis.apply {
                                // The x axis is drawn at the bottom with its labels only: no axis
                                // line and no vertical grid lines.
                                this.isEnabled = true
                                this.setDrawAxisLine(false)
                                this.position = XAxis.XAxisPosition.BOTTOM
                                this.setDrawGridLines(false) //是否画网格
                                this.textColor = ColorUtils.getColor(R.color.device_home_text_gray)
                                // One x label for each visible bar.
                                this.setLabelCount(maxVisibleCount)
                                this.textSize = 12f //x轴文字大小
                                // Label text comes from a formatter that is given this holder
                                // rather than the data.
                                this.valueFormatter = DeviceInfoDayAxisFormatter(this@DeviceInfoChartHolder)
                            }

                            //set left
                            left.apply {
                                this.isEnabled = true
                                this.setDrawAxisLine(false) //是否绘制轴线(轴颜色)
                                this.setDrawGridLines(true) //是否绘制网格线
                                this.setDrawLabels(false)
                                this.textColor = ColorUtils.getColor(R.color.device_home_text_gray)
                                this.textSize = 12f //y轴文字大小
                                this.enableGridDashedLine(8f, 8f, 0f) //网格虚线
                                // Labels are hidden, but exactly five evenly spaced dashed grid
                                // lines are forced between the axis minimum and maximum. With a
                                // maximum of 12, the lines sit at 0, 3, 6, 9 and 12.
                                this.setLabelCount(5, true)
                            }

                            //hide the right y-axis
                            right.isEnabled = false

                            //add data 设置数据
                            //y 轴的数据
                            dataList.clear()
                            // dataList gets its own list holding the entity's tallies, so clearing
                            // it on the next bind leaves the entity's list intact.
                            dataList.addAll(list)

                            // max starts at 0, so when every count is zero or negative it stays 0
                            // and the axis falls back to 50 below.
                            var max = 0
                            // One pass builds both the entries and the maximum. Counts 3, 9, 0
                            // give bars (0,3), (1,9), (2,0) and max 9.
                            val values = dataList.mapIndexedTo(LinkedList<BarEntry>()) { index, tally ->
                                val c = tally.count
                                if (max < c) {
                                    max = c
                                }
                                BarEntry(index.toFloat(), c.toFloat())
                            }

                            val yMaxData = max.toFloat()

                            run main@{
                                this@DeviceInfoChartHolder.barChart.apply {
                                    // The border colour follows the first chart's colour resource,
                                    // but borders stay hidden because setDrawBorders(false) was
                                    // called above.
                                    this.setBorderColor(ColorUtils.getColor(top.color))
                                    val auxiliaryLine = this.axisLeft
                                    auxiliaryLine.gridColor =
                                        ColorUtils.getColor(R.color.device_information_info_chart_grid)
                                    auxiliaryLine.axisLineColor =
                                        ColorUtils.getColor(R.color.device_information_info_chart_grid)
                                    // The y range runs from 0 to the value computed next. A
                                    // tallest bar of 9 gives 9/3 + 9 = 12, so that bar fills three
                                    // quarters of the height. The division is in floats, so a
                                    // maximum of 10 gives about 13.33.
                                    auxiliaryLine.axisMinimum = 0f
                                    //顶部预留三分之一的空间，无数据时固定为 50
                                    auxiliaryLine.axisMaximum =
                                        if (yMaxData == 0f) 50f else yMaxData / 3 + yMaxData
                                    val dataSet: BarDataSet?
                                    dataSet = BarDataSet(values, "")
                                    //按设备型号设置柱子颜色
                                    when (deviceModel) {
                                        "u10" -> {
                                            dataSet.setColors(
                                                ColorUtils.getColor(R.color.device_information_catta_chart_34line)
                                            )
                                        }
                                        "u20" -> {
                                            dataSet.setColors(
                                                ColorUtils.getColor(R.color.device_information_catfeeder_chart_34line)
                                            )
                                        }
                                        "u30", "u31" -> {
                                            // u30 and u31 bars get a two-colour gradient built
                                            // from the catspring start and end colours; u10 and
                                            // u20 get one solid colour each, and any other model,
                                            // u11 included, keeps the data set's default colour.
                                            val colorList = ColorUtils
                                                .getColor(R.color.device_info_20_catspring_gradient_start)

                                            dataSet.setGradientColor(
                                                ColorUtils
                                                    .getColor(R.color.device_info_20_catspring_gradient_end),
                                                colorList
                                            )
                                        }
                                        else->{}
                                    }
                                    // No value text is drawn on the bars themselves.
                                    dataSet.setDrawValues(false)
                                    dataSet.isHighlightEnabled = true
                                    // Only u20 and u10 set a highlight colour on the data set;
                                    // other models keep the default, and all are drawn fully
                                    // opaque by the alpha of 255 below.
                                    if (deviceModel == "u20") {
                                        dataSet.setHighLightColor(
                                            ColorUtils
                                                .getColor(R.color.device_information_catfeeder_chart_high_line)
                                        )
                                    } else if (deviceModel == "u10") {
                                        dataSet.setHighLightColor(
                                            ColorUtils
                                                .getColor(R.color.device_information_catta_chart_high_line)
                                        )
                                    }
                                    dataSet.setHighLightAlpha(255)
                                    val dataSets = arrayOf<IBarDataSet>(dataSet)
                                    val data = BarData(*dataSets)
                                    // Entries sit one x-unit apart, so a bar width of 0.3 fills
                                    // 30% of each slot.
                                    data.setBarWidth(0.3f)
                                    this.setExtraTopOffset(0f)
                                    this.setExtraBottomOffset(5f)
                                    this.setMinOffset(15f)

                                    // set data
                                    this.data = data
                                    // Marker accent colour: u10, u11 and any unlisted model share
                                    // the catta colour, while u20 and u30/u31 each get their own.
                                    val highLightColor = when (deviceModel) {
                                        "u10" -> ColorUtils
                                            .getColor(R.color.device_information_catta_chart_high_line)
                                        "u11" -> ColorUtils
                                            .getColor(R.color.device_information_catta_chart_high_line)
                                        "u20" -> ColorUtils
                                            .getColor(R.color.device_information_catfeeder_chart_high_line)
                                        "u30", "u31" -> ColorUtils
                                            .getColor(R.color.device_information_catspring_chart_high_line)
                                        else -> ColorUtils
                                            .getColor(R.color.device_information_catta_chart_high_line)
                                    }
                                    this.setDrawMarkers(true)
                                    // The marker receives the unit and the accent colour, and
                                    // setChartView gives it the chart so it can read the chart's
                                    // bounds when it places itself.
                                    val bankMarkerView =
                                        BarMarkView(context, R.layout.device_information_bar_markview, unit, highLightColor)
                                    bankMarkerView.setChartView(this@DeviceInfoChartHolder.barChart) // For bounds control
                                    this.setMarker(bankMarkerView)
                                    // This is called after the data is set. With more than seven
                                    // tallies, seven fit in view and the rest are reached by
                                    // dragging.
                                    this.setVisibleXRangeMaximum(maxVisibleCount.toFloat())
                                }
                            }
                            // Runs on the app executor with the bar entries and this holder; 20 is
                            // passed through unchanged. It highlights the last entry, so an empty
                            // list skips it.
                            if (values.isNotEmpty()) {
                                AppInfo.getExecutors().mainExecutor.execute(DeferredTask(20, values, this))
                            }
                        }
                    }
                }
                // The tips text is chosen by model even when the chart data was missing; unlisted
                // models leave tipsView unchanged.
                item.deviceModel?.apply {
                    when (this) {
                        "u10" -> {
                            tipsView.text =
                                StringUtils.getString(R.string.device_information_chart__catta_tips)
                        }
                        "u20" -> {
                            tipsView.text =
                                StringUtils.getString(R.string.device_information_chart__catfeeder_tips)
                        }
                        "u30", "u31" -> {
                            tipsView.text =
                                StringUtils.getString(R.string.device_information_chart__catspring_tips)

                        }
                        else->{}
                    }
                }
            }
        }

        companion object {
            @JvmField
            val DEFAULT_INDEX: Int = 0
        }

        override fun bind(source: Any?){
            // A null source, or one that is not a TypedItem, throws at this cast. A TypedItem that
            // is not a ChartListEntity passes the cast and is then ignored by bindChart.
            bindChart(source as TypedItem)
        }
}
