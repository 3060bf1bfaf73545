/*
 * Drives one cat's page in the home pager: it holds the avatar, name, birthday, weight and
 * toilet-visit views and draws two MPAndroidChart charts, a smoothed weight line and a
 * toilet-count bar chart. Each refresh method reapplies its chart's axis styling and fits the
 * input list to a window of maxVisibleCount points. On the first call it builds and styles the
 * chart's data set. On later calls it only swaps the values of that first data set and skips the
 * long animation. The two refresh methods share no state beyond the constant window size and grid
 * alpha.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.entity.AverageRecord
import app.home.entity.CatProfile
import app.home.entity.CountInfo
import app.support.AppInfo
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.oblenor.feature.home.view.adapter.CatInfoAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * 首页猫咪信息
 *
 */
class CatPagerInfoViewHolder(view: View, val catId: Long) : CatInfoAdapter.ItemViewHolder(view) {

    /**
     * Read only by the weight refresh log line in this class.
     */
    var pagePosition: Int? = 0

    val contentView: View = view

    /**
     * Every lookup here is nullable, so a layout without one of these ids leaves that field null
     * and the safe calls on it in the refresh methods do nothing.
     */
    val ivAvatar: ImageView? = itemView.findViewById(R.id.iv_avatar)
    val tvName: TextView? = itemView.findViewById(R.id.tv_nickname)
    val tvBirthday: TextView? = itemView.findViewById(R.id.tv_birthday)
    val tvWeight: TextView? = itemView.findViewById(R.id.tv_weight_value)
    val tvWeightState: TextView? = itemView.findViewById(R.id.tv_weight_content)
    val weightChart: LineChart? = itemView.findViewById(R.id.tv_weight_chart)
    val tvExcretedCount: TextView? = itemView.findViewById(R.id.tv_catta_value)
    val tvExcretedState: TextView? = itemView.findViewById(R.id.tv_catta_content)
    val excretedChart: BarChart? = itemView.findViewById(R.id.tv_catta_chart)
    val lineChartLayout: FrameLayout? = itemView.findViewById(R.id.fl_line_chart)
    val barChartLayout: FrameLayout? = itemView.findViewById(R.id.fl_bar_chart)
    // The row holding the avatar, and the avatar url last loaded into it.
    val avatarLayout: View = itemView.findViewById<View>(R.id.iv_avatar).parent as View
    var avatarUrl: String? = null
    /**
     * Read here only for its id in log messages; nothing in this class assigns it.
     */
    var catInfo: CatProfile? = null

    var text: String = ""

    /**
     * Window size that both refresh methods fit their input to, also passed to each chart as its
     * max visible value count.
     */
    val maxVisibleCount = 15

    /**
     * Alpha byte for grid lines, 15 out of 255; shifted into the top byte it becomes 15 shl 24 =
     * 0x0F000000.
     */
    val gridAlpha = 15

    /**
     * Makes the item fill its parent in both directions, replacing whatever params it had from
     * inflation.
     */
    init {
        itemView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * 刷新入厕次数
     */
    fun refreshExcretedChart(items: List<CountInfo>) {
        LogUtil.d("refreshExcretedChart catId:{} size:{}", catInfo?.id, items.size)
        excretedChart?.setVisibility(View.VISIBLE)

        // 更新入厕图表
        val visibleCount = maxVisibleCount
        excretedChart?.setMaxVisibleValueCount(visibleCount)
        excretedChart?.setPinchZoom(false)
        excretedChart?.setExtraTopOffset(4f)
        excretedChart?.setMinOffset(0f)

        // Axis settings are applied on every call, before the first-build or update branch, so
        // both paths end with the same axis look.
        val xAxis: XAxis? = excretedChart?.xAxis
        val yAxisLeft: AxisBase? = excretedChart?.axisLeft
        val yAxisRight: AxisBase? = excretedChart?.axisRight

        // Zero space at both ends of the x axis lets the first and last bars sit at the chart
        // edges.
        xAxis?.setSpaceMax(0f)
        xAxis?.setSpaceMin(0f)


        xAxis?.setDrawAxisLine(false)
        xAxis?.setDrawLabels(false)
        xAxis?.setEnabled(true)
        xAxis?.setDrawGridLines(false)
        xAxis?.setDrawGridLinesBehindData(false)
        xAxis?.setDrawLimitLinesBehindData(false)

        yAxisLeft?.setDrawGridLines(true)
        yAxisLeft?.setDrawAxisLine(false)
        // Keeps the RGB of colorBlack and replaces its alpha with gridAlpha, giving faint grid
        // lines.
        yAxisLeft?.setGridColor((gridAlpha shl 24) or (ColorUtils.getColor(R.color.colorBlack) and 0x00ffffff))
        yAxisLeft?.setDrawLabels(false)
        yAxisLeft?.setDrawGridLinesBehindData(false)
        yAxisLeft?.setDrawLimitLinesBehindData(false)


        yAxisRight?.setDrawGridLines(false)
        yAxisRight?.setDrawAxisLine(false)
        yAxisRight?.setDrawLabels(false)
        yAxisRight?.setDrawGridLinesBehindData(false)
        yAxisRight?.setDrawLimitLinesBehindData(false)

        excretedChart?.legend?.setEnabled(false)

        // Shadows the parameter so the padded or trimmed list can take its place for the loop
        // below.
        var items = items
        var values = ArrayList<BarEntry>()
        // Shorter lists are padded at the front with empty CountInfo records so real data lands on
        // the right end. Longer lists keep only the last visibleCount items, e.g. 20 items keep
        // indices 5 to 19.
        if (items.size != visibleCount) {
            if (items.size < visibleCount) {
                // 补足数据
                val cloneItems = ArrayList(items)

                // One instance is inserted at every padding position.
                var addRecord: CountInfo = CountInfo()
                val add = visibleCount - items.size

                if (add >= 0) {
                    for (i in 0..add) {
                        cloneItems.add(0, addRecord)
                    }
                }
                items = cloneItems
            } else {
                // 删除数据
                val newSubItems = items.subList(items.size - visibleCount, items.size)
                items = newSubItems
            }
        }

        // i advances only for kept entries, so a negative count is dropped without a gap in x
        // positions. For example, counts [2, -1, 3] become entries at x 0 and 1.
        var i = 0
        for (item in items) {
            val value = item.count!!
            if (value >= 0) {
                values.add(BarEntry(i.toFloat(), value.toFloat()))
                i++
            }
        }

        LogUtil.d("render Excreted 更新入厕图表 catId:{} size:{}", catInfo?.id, values.size)

        // 更新数据
        val data: BarData? = excretedChart?.data
        // An existing first data set marks a later refresh. Its values are replaced in place, so
        // the colors and flags set on the first build stay.
        if (data != null && data.dataSetCount > 0) {
            // 非首次更新
            excretedChart?.animateY(0)
            // The else branch below installs a BarDataSet as data set 0, which this cast relies
            // on.
            val dataSet = data.getDataSetByIndex(0) as BarDataSet
            LogUtil.d("render Weight 第n次更新入厕图表 catId:{} size:{} old size:{}", catInfo?.id, values.size, dataSet.values.size)
            dataSet.values = values
            // The data object recomputes its min and max from the new values, then the chart
            // recalculates its axes and offsets from them.
            data.notifyDataChanged()
            excretedChart?.notifyDataSetChanged()
        } else {
            excretedChart?.animateY(1500)
            // 首次更新
            LogUtil.d("render Weight 第一次更新入厕图表 catId:{} size:{}", catInfo?.id, values.size)
            val dataSet = BarDataSet(values, "")
            dataSet.setColors(*intArrayOf(ColorUtils.getColor(R.color.colorYellow)))

            // The gradient gives each bar a start-to-end color.
            dataSet.setGradientColor(ColorUtils.getColor(R.color.home_cat_excreted_start), ColorUtils.getColor(R.color.home_cat_excreted_end))

            // 设置不显示文字
            dataSet.setDrawValues(false);
            dataSet.setHighlightEnabled(false)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            // Entries are one x unit apart, so a width of 0.5 fills half of each slot.
            data.barWidth = 0.5f

            val description = Description()
            // An empty description text keeps the chart from drawing a description label.
            description.text = ""

            excretedChart?.data = data
            excretedChart?.setFitBars(false)
            excretedChart?.setTouchEnabled(true)
            excretedChart?.disableScroll()
            excretedChart?.setDrawMarkers(false)
            excretedChart?.setDrawBarShadow(false)
            excretedChart?.setDrawBorders(false)
            excretedChart?.setDrawValueAboveBar(false)
            excretedChart?.setNoDataText("")
            excretedChart?.description = description
            excretedChart?.setDrawGridBackground(false)
            excretedChart?.legend?.setEnabled(false)

            excretedChart?.invalidate()
        }
    }

    /**
     * 刷新体重数据
     */
    fun refreshWeightChart(items: List<AverageRecord>) {
        LogUtil.d("refreshWeightChart position:{} catId:{} size:{}", pagePosition, catInfo?.id, items.size)
        // Same flow as the bar chart: style the axes, fit the list to the window, then build or
        // update the first data set.
        weightChart?.setVisibility(View.VISIBLE)

        val visibleCount = maxVisibleCount
        weightChart?.setMaxVisibleValueCount(visibleCount)
        weightChart?.setExtraTopOffset(4f)
        weightChart?.setMinOffset(0f)

        val xAxis = weightChart?.xAxis
        val yAxisLeft = weightChart?.axisLeft
        val yAxisRight = weightChart?.axisRight

        // 设置数据最小偏移
        xAxis?.spaceMax = 0f
        xAxis?.spaceMin = 0f
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setDrawGridLines(true)
        xAxis?.setDrawAxisLine(false)
        // Grid lines on both x and left y axes use the same faint gridAlpha tint of colorBlack.
        xAxis?.setGridColor((gridAlpha shl 24) or (ColorUtils.getColor(R.color.colorBlack) and 0x00ffffff))
        xAxis?.setDrawLabels(false)
        xAxis?.setDrawGridLinesBehindData(false)
        xAxis?.setDrawLimitLinesBehindData(false)

        yAxisLeft?.setDrawGridLines(true)
        yAxisLeft?.setDrawAxisLine(false)
        yAxisLeft?.setDrawLabels(false)
        yAxisLeft?.setGridColor((gridAlpha shl 24) or (ColorUtils.getColor(R.color.colorBlack) and 0x00ffffff))
        yAxisLeft?.setDrawGridLinesBehindData(false)
        yAxisLeft?.setDrawLimitLinesBehindData(false)

        yAxisRight?.setDrawGridLines(false)
        yAxisRight?.setDrawAxisLine(false)
        yAxisRight?.setDrawLabels(false)
        yAxisRight?.setDrawGridLinesBehindData(false)
        yAxisRight?.setDrawLimitLinesBehindData(false)

        var items = items
        val values = LinkedList<Entry>()
        if (items.size != visibleCount) {
            // Padding copies the first record's avgValue and ts, so the padded front draws as a
            // flat line at the oldest value rather than dropping to zero. items must be non-empty:
            // get(0) here and items[0] below throw on an empty list.
            if (items.size < visibleCount) {
                // 补足数据
                val cloneItems = ArrayList(items)
                // One record is built and inserted at every padding position.
                var addRecord = AverageRecord()

                addRecord.avgValue = items.get(0).avgValue
                addRecord.ts = items.get(0).ts

                val add = visibleCount - items.size

                if (add >= 0) {
                    for (i in 0..add) {
                        cloneItems.add(0, addRecord)
                    }
                }
                LogUtil.d("补足数据 value:{}", addRecord.avgValue)
                items = cloneItems
            } else {
                // 删除数据
                val newSubItems = items.subList(items.size - visibleCount, items.size)
                LogUtil.d("删除数据 size:{}", items.size - visibleCount)
                items = newSubItems
            }
        }

        // Min and max start at the first value; the loop then checks every item, including the
        // first.
        var minValue = items[0].avgValue!!.toFloat()
        var maxValue = items[0].avgValue!!.toFloat()

        var index = 0
        for (item in items) {
            val value = item.avgValue!!.toFloat()
            val newEntry = Entry(index.toFloat(), value)
            values.add(newEntry)
            index++

            if (maxValue < value) {
                maxValue = value
            }
            if (minValue > value) {
                minValue = value
            }

            LogUtil.d("weight:{}", value)
        }

        LogUtil.d("render Weight 更新体重图表 catId:{} size:{}", catInfo?.id, values.size)

        // A largest value whose integer part is nonzero sets bounds 100 units beyond both ends.
        // For values 3900 to 4200 that gives 3800 and 4300. A largest value that truncates to 0,
        // such as one below 1, puts the lower bound only 30 below the minimum.
        if (maxValue.toInt() != 0) {
            yAxisLeft?.setAxisMinimum(minValue - 100)
            yAxisLeft?.setAxisMaximum(maxValue + 100)
        } else {
            yAxisLeft?.setAxisMinimum(minValue - 30)
            yAxisLeft?.setAxisMaximum(maxValue + 100)
        }
        yAxisLeft?.resetAxisMinimum()
        xAxis?.setAxisMinimum(0f)
        // Entry x values run from 0 to size - 1, so this range ends exactly at the last point.
        xAxis?.setAxisMaximum(items.size.toFloat() - 1)
        xAxis?.resetAxisMinimum()
        LogUtil.d("y axisMinimum:{}", yAxisLeft?.getAxisMinimum())
        LogUtil.d("y axisMaximum:{}", yAxisLeft?.getAxisMaximum())

        val data = weightChart?.data
        // An existing first data set means a later refresh. Only its values are swapped, with
        // zero-length animations, so the styling set on the first build is kept.
        if (data != null && data.dataSetCount > 0) {
            // 非首次更新
            weightChart?.animateX(0)
            weightChart?.animateY(0)
            // The else branch below installs a LineDataSet as data set 0, which this cast relies
            // on.
            val dataSet = data.getDataSetByIndex(0) as LineDataSet
            LogUtil.d("render Weight 第n次更新体重图表 catId:{} size:{} old size:{}", catInfo?.id, values.size, dataSet.values.size)
            dataSet.values = values
            AppInfo.ensureApp()
            // The data object recomputes its extremes, then the chart recalculates its axes and
            // offsets from them.
            data.notifyDataChanged()
            weightChart?.notifyDataSetChanged()
        } else {
            // 首次更新
            LogUtil.d("render Weight 第一次更新体重图表 catId:{} size:{}", catInfo?.id, values.size)
            val dataSet = LineDataSet(values, "")
            AppInfo.ensureApp()

            weightChart?.animateX(1500)
            weightChart?.animateY(1500)
            // Horizontal bezier with intensity 0.2 draws a smooth curve through the points instead
            // of straight segments.
            dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            dataSet.cubicIntensity = 0.2f
            // The area under the line is filled with opaque white, since the fill alpha is 255.
            dataSet.setDrawFilled(true)
            dataSet.setDrawCircles(false)
            dataSet.setDrawCircleHole(false)
            dataSet.lineWidth = 1.8f
            dataSet.circleRadius = 5f
            dataSet.setCircleColor(R.color.colorYellow)
            dataSet.color = ColorUtils.getColor(R.color.colorYellow)
            dataSet.setFillColor(ColorUtils.getColor(R.color.colorWhite))
            dataSet.setFillAlpha(255)
            dataSet.setDrawHorizontalHighlightIndicator(false)
            // Replaces the line's color list with the single yellow, the same color set two lines
            // above.
            dataSet.setColors(*intArrayOf(ColorUtils.getColor(R.color.colorYellow)))

            // 设置不显示文字
            dataSet.setDrawValues(false)
            dataSet.setHighlightEnabled(false)

            // Wraps the single data set; the chart takes it through setData below.
            val data = LineData(dataSet)

            var description = Description()
            description.text = ""

            weightChart?.setData(data)
            weightChart?.setTouchEnabled(true)
            weightChart?.disableScroll()
            weightChart?.setNoDataText("")
            weightChart?.description = description
            weightChart?.setBorderColor(ColorUtils.getColor(R.color.colorTranslucent))
            weightChart?.setGridBackgroundColor(ColorUtils.getColor(R.color.colorWhite))
            weightChart?.setDrawGridBackground(false)
            weightChart?.setDrawBorders(false)
            weightChart?.legend?.setEnabled(false)

            weightChart?.invalidate()
        }
    }
}
