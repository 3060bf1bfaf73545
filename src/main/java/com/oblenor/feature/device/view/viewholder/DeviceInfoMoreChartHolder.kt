/*
 * Shows one device's tallies as a bar chart, with day, week and month tabs (index 0, 1 and 2) that
 * pick an entry from ChartListEntity.chartList. A tab click stores the tab in selectedIndex and
 * re-runs bindChart on the cached chartData. bindChart configures the chart, copies the tallies
 * into dataList and builds one bar per tally. It picks colours from deviceModel, sets the date
 * range label through updateTimeLabel, highlights the newest non-zero bar, and restyles the tab
 * texts and indicators. The axis formatter and the selection listener both receive this holder
 * itself.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.RectF
import android.view.View
import android.widget.TextView

import app.chart.DeviceInfoChartSelectListener
import app.chart.DeviceInfoDateAxisFormatter
import app.chart.DeviceBarChartRenderer
import app.device.model.ChartInfo
import app.device.model.Tally
import app.device.model2.ChartListEntity
import app.support.AppInfo

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.ChartRenderer
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.device.widget.BarMarkView
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.util.Calendar
import java.util.LinkedList

class DeviceInfoMoreChartHolder(itemView: View, unitType: Int) : RenderItemViewHolder(itemView) {
    companion object {
        const val UNIT_DAY = 0
    }

    val barChart: BarChart = itemView.findViewById(R.id.barChart)
    val timeText: TextView = itemView.findViewById(R.id.tv_time)

    val monthText: TextView = itemView.findViewById(R.id.tv_month)
    val weekText: TextView = itemView.findViewById(R.id.tv_week)
    val dayText: TextView = itemView.findViewById(R.id.tv_day)

    val dayIndicator: View = itemView.findViewById(R.id.v_day)
    val weekIndicator: View = itemView.findViewById(R.id.v_week)
    val monthIndicator: View = itemView.findViewById(R.id.v_month)

    /**
     * Kept so a tab click can redraw the chart without the caller passing the entity again.
     */
    var chartData: ChartListEntity? = null
    var selectedIndex: Int = 0
    /**
     * Limits visible bars, x-axis labels and the max visible value count to seven at a time.
     */
    val visibleCount: Int = 7
    /**
     * Cleared and refilled with the current tab's tallies on each bindChart call that has a
     * non-null list.
     */
    val dataList: LinkedList<Tally> = LinkedList()

    var lastSelectedIndex: Int = -1

    /**
     * Returns before touching the views when item is not a ChartListEntity (null included), when
     * chartList is empty, or when index is past its end. In those cases the tab styling also stays
     * as it was. When chartInfo.list is null, only the chart setup is skipped and the tabs are
     * still restyled.
     */
    fun bindChart(item: TypedItem?, index: Int) {
        if (item !is ChartListEntity) {
            return
        }

        chartData = item

        val chartList = chartData!!.chartList

        if (chartList == null || chartList.size <= 0) {
            return
        }

        val chartInfo: ChartInfo
        if (index < chartList.size) {
            chartInfo = chartList[index]
        } else {
            return
        }

        val list = chartInfo.list
        if (list != null) {
            val deviceModel = chartData!!.deviceModel
            // The unit always comes from the first chart entry, whatever tab is selected, and
            // becomes empty when that entry has none.
            val unit: String = chartList[0].unitText ?: ""

            val isDebug =
                AppInfo.isDebug()
            val chart = barChart
            chart.setLogEnabled(isDebug)

            chart.setBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))

            val description = Description()
            description.text = ""
            chart.description = description
            chart.setNoDataText("")
            chart.setDrawGridBackground(false)

            chart.setGridBackgroundColor(ColorUtils.getColor(R.color.colorTransparent))
            chart.setDrawBorders(false)
            chart.setBorderColor(ColorUtils.getColor(R.color.device_information_catfeeder_chart_34line))
            chart.setBorderWidth(1.0f)

            chart.setMaxVisibleValueCount(visibleCount)

            val animation = chart.animator
            val viewPortHandler = chart.viewPortHandler
            chart.renderer = ChartRenderer(chart, animation, viewPortHandler)

            chart.setTouchEnabled(true)
            chart.enableScroll()
            chart.setDragEnabled(false)
            chart.setScaleEnabled(false)
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)
            chart.setPinchZoom(true)
            chart.isDoubleTapToZoomEnabled = false
            chart.isHighlightPerDragEnabled = false
            chart.isDragDecelerationEnabled = true
            chart.dragDecelerationFrictionCoef = 0.8f
            // The listener is given this holder rather than a callback.
            chart.setOnChartValueSelectedListener(DeviceInfoChartSelectListener(this))

            val rectF = RectF()
            chart.renderer = DeviceBarChartRenderer(rectF, deviceModel, chart, chart.animator, chart.viewPortHandler)

            chart.setFitBars(false)
            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(false)
            chart.setExtraTopOffset(0.0f)
            chart.setExtraTopOffset(0.0f)
            chart.setExtraBottomOffset(5.0f)
            chart.minOffset = 15.0f

            chart.isHighlightPerDragEnabled = true

            val legend = chart.legend
            legend?.isEnabled = false

            val xAxis = chart.xAxis
            val axisLeft = chart.axisLeft
            val axisRight = chart.axisRight

            xAxis.isEnabled = true
            xAxis.setDrawAxisLine(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.textColor = ColorUtils.getColor(R.color.device_home_text_gray)
            xAxis.labelCount = visibleCount
            xAxis.textSize = 12.0f
            // The x-axis labels are produced by a formatter built around this holder.
            xAxis.valueFormatter = DeviceInfoDateAxisFormatter(this)

            // y轴可见
            axisLeft.isEnabled = true
            // y轴不画线
            axisLeft.setDrawAxisLine(false)
            axisLeft.setDrawGridLines(true)
            axisLeft.setDrawLabels(false)
            // y轴字体
            axisLeft.textColor = ColorUtils.getColor(R.color.device_home_text_gray)
            axisLeft.textSize = 12.0f
            axisLeft.enableGridDashedLine(8.0f, 8.0f, 0.0f)
            // With force set to true, exactly five grid lines are spread between the axis minimum
            // and maximum.
            axisLeft.setLabelCount(5, true)

            // 关闭右侧y轴
            axisRight.isEnabled = false

            // Tally timestamps are in seconds and are scaled to milliseconds for DateUtils; an
            // empty list leaves the time label as it was.
            if (list.isNotEmpty()) {
                val lastTime = list[list.size - 1].ts * 1000L
                updateTimeLabel(index, lastTime)
            }

            // The shared list is refilled in place rather than replaced, so anything already
            // holding this reference sees the new data.
            dataList.clear()
            dataList.addAll(list)
            val barEntries: LinkedList<BarEntry> = LinkedList()
            val barEntry: List<Tally> = dataList
            val size: Int = barEntry.size
            var maxData = 0

            // Inside this loop, index is the bar position and shadows the tab index parameter.
            for (index in 0 until size) {
                val value = barEntry[index].count

                if (maxData < value) {
                    maxData = value
                }
                // The x value is the position and the y value is the count. For example, counts
                // [2, 5, 0] give bars at (0, 2), (1, 5) and (2, 0), with maxData 5.
                barEntries.add(BarEntry(index.toFloat(), value.toFloat()))
            }

            val maxData2: Float = maxData.toFloat()

            val highlightColor = ColorUtils.getColor(chartInfo.color)
            chart.setBorderColor(highlightColor)
            val leftYAxis = chart.getAxisLeft()
            leftYAxis.setGridColor(
                ColorUtils.getColor(R.color.device_information_info_chart_grid)
            )
            leftYAxis.setAxisLineColor(
                ColorUtils.getColor(R.color.device_information_info_chart_grid)
            )
            leftYAxis.setAxisMinimum(0.0f)
            // The top of the axis is the largest count plus a third of it, leaving headroom for
            // the marker. For example, a largest count of 6 gives a top of 8. An empty or all-zero
            // list gives 50, so the axis still has a non-zero range.
            leftYAxis.setAxisMaximum(if (maxData2 != 0.0f) (maxData2 / 3) + maxData2 else 50f)

            // bar柱颜色和高亮颜色
            val barDataSet = BarDataSet(barEntries, "")
            // This stays null for u30, u31 and unknown models, so those keep the data set's
            // default highlight colour.
            var highLightColor: Int? = null
            when (deviceModel) {
                "u10" -> {
                    val color = ColorUtils.getColor(R.color.device_information_catta_chart_34line)
                    barDataSet.setColors(color)
                    highLightColor = ColorUtils.getColor(R.color.device_information_catta_chart_high_line)
                }

                "u11" -> {
                    val color = ColorUtils.getColor(R.color.device_information_catta_chart_34line)
                    barDataSet.setColors(color)
                    highLightColor = ColorUtils.getColor(R.color.device_information_catta_chart_high_line)
                }

                "u20" -> {
                    val color = ColorUtils.getColor(R.color.device_information_catfeeder_chart_34line)
                    barDataSet.setColors(color)
                    highLightColor = ColorUtils.getColor(R.color.device_information_catfeeder_chart_high_line)
                }

                "u30" -> {
                    val startColor = ColorUtils.getColor(R.color.device_info_20_catspring_gradient_start)
                    val endColor = ColorUtils.getColor(R.color.device_info_20_catspring_gradient_end)
                    // The end colour is passed first and the start colour second.
                    barDataSet.setGradientColor(endColor, startColor)
                }

                "u31" -> {
                    val startColor = ColorUtils.getColor(R.color.device_info_20_catspring_gradient_start)
                    val endColor = ColorUtils.getColor(R.color.device_info_20_catspring_gradient_end)
                    barDataSet.setGradientColor(endColor, startColor)
                }

                else -> {}
            }

            barDataSet.setDrawValues(false)
            barDataSet.isHighlightEnabled = true
            if (highLightColor != null) {
                barDataSet.setHighLightColor(highLightColor)
            }
            barDataSet.setHighLightAlpha(255)

            val barData = BarData(barDataSet)
            // Bars sit one x unit apart, so a width of 0.3 leaves 0.7 of a unit free between bars.
            barData.barWidth = 0.3f
            chart.setExtraTopOffset(0.0f)
            chart.setExtraBottomOffset(5.0f)
            chart.minOffset = 15.0f
            chart.data = barData

            // Unknown models fall back to the u10/u11 marker colour.
            val markColor =
                when (deviceModel) {
                    "u10" -> ColorUtils.getColor(R.color.device_information_catta_chart_high_line)
                    "u11" -> ColorUtils.getColor(R.color.device_information_catta_chart_high_line)
                    "u20" -> ColorUtils.getColor(R.color.device_information_catfeeder_chart_high_line)
                    "u30" -> ColorUtils.getColor(R.color.device_information_catspring_chart_high_line)
                    "u31" -> ColorUtils.getColor(R.color.device_information_catspring_chart_high_line)
                    else -> ColorUtils.getColor(R.color.device_information_catta_chart_high_line)
                }
            chart.setDrawMarkers(true)
            val markView =
                BarMarkView(chart.context, R.layout.device_information_bar_markview, unit, markColor)
            markView.chartView = chart
            chart.setMarker(markView)
            // This is set after chart.data is assigned, since the visible range is worked out
            // against the data already loaded.
            chart.setVisibleXRangeMaximum(visibleCount.toFloat())

            // This indexes the last entry only when there is one.
            if (barEntries.isNotEmpty() && barEntries[barEntries.size - 1].y != 0.0f) {
                // highlight the latest bar once the chart is laid out
                AppInfo.getExecutors().mainExecutor.execute {
                    // This runs as a task on the main executor rather than inline. The lambda
                    // captures the barEntries list built in this call, and the highlight goes to
                    // the last x in data set 0.
                    barChart.highlightValue(barEntries[barEntries.size - 1].x, 0)
                }
            } else {
                // Clears any highlight left from an earlier tab when there are no bars or the
                // newest bar is zero.
                chart.highlightValues(null)
            }
        }

        // Unknown models get 0, and setBackgroundResource(0) removes the indicator background.
        val indicatorBg: Int =
            when (chartData?.deviceModel) {
                "u10" -> R.drawable.device_more_chart_yellow_bar
                "u11" -> R.drawable.device_more_chart_yellow_bar
                "u20" -> R.drawable.device_more_chart_green_bar
                "u30" -> R.drawable.device_more_chart_blue_bar
                "u31" -> R.drawable.device_more_chart_blue_bar
                else -> 0
            }

        dayIndicator.setBackgroundResource(indicatorBg)
        weekIndicator.setBackgroundResource(indicatorBg)
        monthIndicator.setBackgroundResource(indicatorBg)

        // Highlights the text of the chosen tab and shows only its indicator. An index outside 0
        // to 2 leaves the tabs unchanged.
        when (index) {
            0 -> {
                dayText.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                weekText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
                monthText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))

                dayIndicator.setVisibility(View.VISIBLE)
                weekIndicator.setVisibility(View.GONE)
                monthIndicator.setVisibility(View.GONE)
            }

            1 -> {
                dayText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
                weekText.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                monthText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))

                dayIndicator.setVisibility(View.GONE)
                weekIndicator.setVisibility(View.VISIBLE)
                monthIndicator.setVisibility(View.GONE)
            }

            2 -> {
                dayText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
                weekText.setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
                monthText.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))

                dayIndicator.setVisibility(View.GONE)
                weekIndicator.setVisibility(View.GONE)
                monthIndicator.setVisibility(View.VISIBLE)
            }

            else -> {}
        }
    }

    /**
     * bindChart passes the tab index as unitType, and time is in milliseconds. The start date is
     * always formatted as "yyyy/M/d". The year and month are parsed from that string only for the
     * month case.
     */
    fun updateTimeLabel(unitType: Int, time: Long) {
        val dateFormat = "yyyy/M/d"
        val date = DateUtils.format(time, dateFormat)
        val dates = date.split("/")

        val year: Int
        val month: Int
        if (dates.size >= 3) {
            year = dates[0].toInt()
            month = dates[1].toInt()
        } else {
            year = 2021
            month = 22
        }

        when (unitType) {
            UNIT_DAY -> {
                timeText.setText(date)
            }

            1 -> {
                // 6 * 24 * 60 * 60 * 1000
                val endDateText = DateUtils.format(time + 518400000L, "M/d")
                val text = StringUtils.getString(R.string.device_more_chart_time, null)
                timeText.setText(String.format(text, date, endDateText))
            }

            2 -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                // Calendar.MONTH counts from 0, so the 1-based month parsed from "M" points at the
                // following month. Setting day 1 and then adding -1 day gives the last day of the
                // formatted month. For example, 2021/3/15 gives April 1, then March 31, so the
                // label ends "3/31".
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                calendar.add(Calendar.DATE, -1)
                val lastDate = calendar.time
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                val startDate = calendar.time
                val endDateText = DateUtils.format(lastDate?.time ?: 100L, "M/d")
                val text = StringUtils.getString(R.string.device_more_chart_time, null)
                timeText.setText(String.format(text, date, endDateText))
            }
        }
    }

    override fun bind(data: Any?) {
    }

    /**
     * This runs after all the property initializers above, so the views are already bound. The
     * first bindChart call sees a null chartData and returns at once. Real data arrives through a
     * later bindChart call.
     */
    init {
        val daySelectedListener = View.OnClickListener { v ->
            selectedIndex = when (v) {
                dayText -> 0
                // Any other clicked view, which is only monthText among the three listened to,
                // selects the month tab.
                weekText -> 1
                else -> 2
            }
            bindChart(chartData, selectedIndex)
        }

        bindChart(chartData, selectedIndex)
        monthText.setOnClickListener(daySelectedListener)
        weekText.setOnClickListener(daySelectedListener)
        dayText.setOnClickListener(daySelectedListener)
    }

}
