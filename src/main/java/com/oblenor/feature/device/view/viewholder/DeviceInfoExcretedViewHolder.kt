/*
 * Shows one RecyclerView row with a line chart of the most recent records, plus a date and count
 * for the chosen point. The init block sizes the row from the screen width and sets up the chart
 * once: no drag or zoom, a custom line renderer, a custom x-axis renderer and a left axis starting
 * at 0. render() rebuilds the shared itemList to exactly maxVisibleCount slots, then feeds it to
 * the chart as entries whose x is the slot index. The selection listener, the grid renderer and
 * the label formatter all read itemList by that index, so they only give meaningful output after
 * render() has filled it.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.ViewPortHandler
import com.oblenor.common.tools.AppTools
import com.oblenor.lib.log.LogUtil

import com.oblenor.melvilia.R.color as Colors
import com.oblenor.melvilia.R.drawable as Drawables
import com.oblenor.melvilia.R.id as Ids
import app.device.model.ChartInfo as ExcretionListItem
import app.device.model.Tally as ExcretionRecord
import renderer.DeviceLineChartRenderer
import com.oblenor.common.entity.BaseEntity as ListItem
import ui.SettingsItemBinder as ItemRenderer
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.TimeUtils
import com.oblenor.lib.utils.ColorUtils

import java.util.LinkedList

/**
 * Set up in init and then refilled by render() each time the holder is bound.
 */
class DeviceInfoExcretedViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    ItemRenderer<ListItem> {
    val clRoot: View
    val titleText: TextView
    val dateText: TextView
    val timesText: TextView
    val chart: LineChart
    /**
     * Fixed slot count: it sets the chart's value limit, its x label count and its visible range,
     * and it is the length render() pads or trims itemList to.
     */
    val maxVisibleCount = 7
    /**
     * Slot i of this list is drawn at x = i; cleared and refilled on each render.
     */
    val itemList = LinkedList<ExcretionRecord>()

    init {
        val w = StringUtils.getScreenWidth()
        // Chart height scales with screen width by the ratio 255:335 after removing 40dp. For
        // example, if 40dp, 255dp and 335dp were 120, 765 and 1005 px on a 1080 px screen, cw =
        // 765 * 960 / 1005 ≈ 730.
        val cw = StringUtils.dp2px(255f) * (w - StringUtils.dp2px(40f)) / StringUtils.dp2px(335f)
        val h = StringUtils.dp2px(20f) + cw
        clRoot = itemView.findViewById<View>(Ids.cl_root).apply {
            // Fixed pixel width and height (cw plus 20dp) replace whatever the layout declared for
            // the root.
            layoutParams = ViewGroup.LayoutParams(w, h)
        }
        titleText = itemView.findViewById(Ids.tv_title)
        dateText = itemView.findViewById(Ids.tv_date)
        timesText = itemView.findViewById(Ids.tv_times)
        chart = itemView.findViewById(Ids.chart)
        LogUtil.d("w:{} h:{}", w, h)

        chart.apply {
            // Chart library logging is on only when the environment string equals "develop".
            setLogEnabled("develop" == AppTools.getEnv())
            setBackgroundColor(ColorUtils.getColor(Colors.colorTransparent))
            val description = Description()
            description.text = ""
            setDescription(description)
            setNoDataText("")
            setDrawGridBackground(true)
            setGridBackgroundColor(ColorUtils.getColor(Colors.colorTransparent))
            setDrawBorders(true)
            setBorderColor(ColorUtils.getColor(Colors.device_chart_line))
            setBorderWidth(1f)
            setMaxVisibleValueCount(maxVisibleCount)
            // Touch stays on so taps can select points, while the lines below turn off dragging
            // and every kind of scaling.
            setTouchEnabled(true)
            setDragEnabled(false)
            setScaleEnabled(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)
            setPinchZoom(true)
            isDoubleTapToZoomEnabled = false
            isHighlightPerDragEnabled = false
            isDragDecelerationEnabled = false // 减速效果
            dragDecelerationFrictionCoef = 0.80f // 效果前比例
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                    LogUtil.d("onNothingSelected")
                }

                override fun onValueSelected(Entry: Entry?, Highlight: Highlight?) {
                    LogUtil.d("onValueSelected Entry:{} Highlight:{}", Entry, Highlight)
                    // Entry x is the slot index into itemList, so the bound check guards against
                    // selections made before render() filled the list.
                    if (Entry != null && Entry!!.x.toInt() < itemList.size) {
                        val item = itemList.get(Entry!!.x.toInt())
                        LogUtil.d("select data:{}", item)
                        // Record timestamps are multiplied by 1000, so ts is kept in seconds and
                        // millis2String gets milliseconds.
                        dateText.setText(TimeUtils.millis2String((1000L*item.ts), "M/d"))
                        timesText.setText("${item.count}")
                    }

                }

            })

            extraTopOffset = 0f
            this.minOffset = 30f
            this.disableScroll()
            isDragEnabled = false
            // This later assignment wins over the false set above, so highlighting while dragging
            // ends up enabled.
            isHighlightPerDragEnabled = true
            val l = legend
            l?.isEnabled = false
            this.setDrawMarkers(false)
            val chartAnimator: ChartAnimator = animator
            val viewPortHandler: ViewPortHandler = viewPortHandler
            val lineChartRenderer =
                DeviceLineChartRenderer(
                    this,
                    chartAnimator,
                    viewPortHandler,
                    Drawables.device_chart_line_ring
                )
            // Replaces the default line renderer; it gets the same animator and viewport as the
            // chart, plus a drawable resource id.
            this.renderer = lineChartRenderer;
            val baseRender =
                object : XAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)) {
                    override fun drawLabel(
                        c: Canvas?,
                        formattedLabel: String?,
                        x: Float,
                        y: Float,
                        anchor: MPPointF?,
                        angleDegrees: Float
                    ) {
                        // Only passes through to the default label drawing.
                        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees)
                    }

                    // Draws a vertical grid line only at x-axis entries that fall inside [0,
                    // itemList.size), so grid lines stop at the filled slots.
                    override fun renderGridLines(c: Canvas?) {
                        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return

                        // Canvas state is saved before clipping to the grid area and restored at
                        // the end, so the clip does not leak into later drawing.
                        val clipRestoreCount = c!!.save()
                        c!!.clipRect(getGridClippingRect())

                        // The buffer holds an (x, y) pair per axis entry and is reallocated only
                        // when the entry count changes.
                        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
                            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
                        }
                        val positions = mRenderGridLinesBuffer
                        var i = 0
                        while (i < positions.size) {
                            // only fill x values
                            if (mXAxis.mEntries[i / 2] >= 0 && mXAxis.mEntries[i / 2] < itemList.size) {
                                positions[i] = mXAxis.mEntries[i / 2]
                                positions[i + 1] = mXAxis.mEntries[i / 2]
                            } else {
                                // Entries outside the slot range get Float.MAX_VALUE in place of a
                                // position.
                                positions[i] = Float.MAX_VALUE
                                positions[i + 1] = Float.MAX_VALUE
                            }
                            i += 2
                        }
                        // Converts the value pairs to pixel coordinates in place.
                        mTrans.pointValuesToPixel(positions)
                        setupGridPaint()

                        var gridLinePath = mRenderGridLinesPath
                        gridLinePath.reset()
                        var i2 = 0
                        while (i2 < positions.size) {
                            // only draw grid lines inside the drawn value area
                            if (positions[i2] != Float.MAX_VALUE) {
                                drawGridLine(c, positions[i2], positions[i2 + 1], gridLinePath)
                            }
                            i2 += 2
                        }
                        c!!.restoreToCount(clipRestoreCount)
                    }
                }
            this.setXAxisRenderer(baseRender)
            val xAxis = xAxis
            val lAxis = axisLeft
            val rAxis = axisRight
            xAxis.apply {
                //设置是否显示该坐标轴
                isEnabled = true
                //设置是否绘制坐标轴上的网格线,背景内的横竖线条
                setDrawGridLines(true)
                //绘制坐标轴轴线
                setDrawAxisLine(true)
                //设置是否绘制坐标轴上的标签文字
                setDrawLabels(false)
                textColor = ColorUtils.getColor(Colors.common_text_level_3)
                //设置标签字体大小
                textSize = 12f
                typeface = Typeface.DEFAULT_BOLD
                //设置网格颜色
                gridColor = ColorUtils.getColor(Colors.device_chart_line)
                //设置网格宽度
                gridLineWidth = 1f
                //设置轴线颜色
                axisLineColor = ColorUtils.getColor(Colors.device_chart_line)
                //设置轴线宽度
                axisLineWidth = 1f
                //设置网格虚线
                enableGridDashedLine(8f, 8f, 0f)
                // With no extra space at either end, slot 0 sits on the left border and the last
                // slot on the right.
                setSpaceMin(0f)
                setSpaceMax(0f)
                // Granularity 1 keeps labels on whole slot indices, which the label formatter
                // turns back into list positions.
                granularity = 1f
                //设置标签位置(默认显示在上方)
                position = XAxis.XAxisPosition.BOTTOM
                // Asks for maxVisibleCount labels without forcing that count, one per slot in the
                // usual case.
                setLabelCount(maxVisibleCount, false)
                //设置是否绘制标签
                setDrawLabels(true)
                // X grid lines are drawn over the data, while the left-axis grid below is drawn
                // behind it.
                setDrawGridLinesBehindData(false)
                setDrawLimitLinesBehindData(false)
            }

            lAxis.apply {
                isEnabled = true
                //是否绘制网格内的横竖线条
                setDrawGridLines(true)
                setDrawAxisLine(true)
                setDrawLabels(false)
                textColor = ColorUtils.getColor(Colors.common_text_level_3)
                //设置标签字体大小
                textSize = 12f
                typeface = Typeface.DEFAULT_BOLD
                //设置网格颜色
                gridColor = ColorUtils.getColor(Colors.device_chart_line)
                //设置网格宽度
                gridLineWidth = 1f
                //设置轴线颜色
                axisLineColor = ColorUtils.getColor(Colors.device_chart_line)
                //设置轴线宽度
                axisLineWidth = 1f
                granularity = 1f
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                setDrawLabels(true)
                setDrawGridLinesBehindData(true)
                setDrawLimitLinesBehindData(true)
                // The minimum is fixed at 0 here; render() sets the maximum from the data.
                axisMinimum = 0f
            }
            rAxis.apply {
                // The right axis is hidden, so only the left axis is drawn.
                isEnabled = false
            }

        }

    }
    /**
     * 渲染
     */
    override fun render(c: ListItem?) {
        LogUtil.d("render:{}", c)

        // Items of any other type are ignored; a null list returns early and leaves the previous
        // chart and texts as they were.
        if(c is ExcretionListItem){
            (c as ExcretionListItem)?.let { item ->
                if(item.list == null) return

                // Cleared first so that rebinding a recycled holder does not add to the old slots.
                itemList.clear()
                item.list?.let { list ->
                    // 如果数量超过范围，那么就取后面范围数据
                    if (list.size >= maxVisibleCount) {
                        // Keeps the newest maxVisibleCount records: with 10 records this takes
                        // subList(3, 10).
                        itemList.addAll(list.subList(list.size - maxVisibleCount, list.size))
                    } else {
                        // 否则就填充空白数量
                        val emptySize = maxVisibleCount - list.size
                        // Placeholders go before the real records. With 4 records, 3 placeholders
                        // with ts 0 and count reset via resetCount(0) fill slots 0–2, and the real
                        // data takes slots 3–6.
                        for (i in 0 until emptySize) {
                            var record = ExcretionRecord()
                            record.ts = 0L
                            record.resetCount(0)
                            itemList.add(record)
                        }
                        // 并添加有效的数据
                        itemList.addAll(list)
                    }

                    // date格式化文本
                    dateText.text = TimeUtils.millis2String(itemList.get(itemList.size-1).ts*1000L, "M/d")
                    // The header shows the last slot, which holds the newest real record; for an
                    // empty list this is a placeholder.
                    timesText.text = "${itemList.get(itemList.size-1).count}"
                    val lineList = LinkedList<Entry>()
                    // 默认最大值为5
                    var maxY = 5
                    // maxY starts at 5 and grows to the largest count. Counts [2, 9, 4] give 9,
                    // while counts all at or below 5 keep 5.
                    for (i in 0 until itemList.size) {
                        // 转为点坐标
                        lineList.add(Entry(i.toFloat(), itemList.get(i).count.toFloat()))
                        if (itemList.get(i).count > maxY) {
                            maxY = itemList.get(i).count
                        }
                    }
                    val xAxis = chart.xAxis;
                    val leftAxis = chart.axisLeft;
                    xAxis?.let {
                        // Labels real slots with their day of month; placeholder slots (ts 0) and
                        // out-of-range values get an empty label.
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                if(value >= 0 && value < itemList.size) {
                                    val index: Int = value.toInt()
                                    if(itemList.get(index).ts > 0) {
                                        return TimeUtils.millis2String(
                                            itemList.get(index).ts * 1000L,
                                            "d"
                                        )
                                    } else {
                                        return ""
                                    }
                                }
                                return ""
                            }
                        }
                    }
                    leftAxis?.let {
                        // Setting the top to the largest count means the highest point touches the
                        // top border.
                        leftAxis.axisMaximum = maxY * 1f
                    }

                    LogUtil.d("y axisMinimum:{}", leftAxis?.axisMinimum)
                    LogUtil.d("y axisMaximum:{}", leftAxis?.axisMaximum)

                    // 初始化数据集
                    val lineDataSet = LineDataSet(lineList, "")
                    // 曲线弧度
                    lineDataSet.cubicIntensity = 0.05f
                    // 折点颜色
                    lineDataSet.setCircleColor(ColorUtils.getColor(Colors.colorYellow))
                    // 折点内颜色
                    lineDataSet.setCircleHoleColor(ColorUtils.getColor(Colors.colorWhite))
                    // 折点半径
                    lineDataSet.setCircleRadius(5f)

                    lineDataSet.color = ColorUtils.getColor(Colors.colorYellow)
                    // 高亮线
                    lineDataSet.setDrawHorizontalHighlightIndicator(false)
                    // 修改描边
                    lineDataSet.setColors(*intArrayOf(ColorUtils.getColor(Colors.colorYellow)))
                    lineDataSet.lineWidth = 3f
                    // 绘制折点
                    lineDataSet.setDrawCircles(true)
                    // 折点绘制内孔
                    lineDataSet.setDrawCircleHole(true)

                    // In LINEAR mode the line is drawn straight between points, so the
                    // cubicIntensity set above does not shape it.
                    lineDataSet.mode = LineDataSet.Mode.LINEAR
                    // The area under the line is filled fully opaque with white.
                    lineDataSet.setDrawFilled(true)
                    // 设置透明度
                    lineDataSet.fillAlpha = 255
                    // 设置填充颜色
                    lineDataSet.setFillColor(ColorUtils.getColor(Colors.colorWhite))
                    // 文本
                    lineDataSet.setDrawValues(false)

                    lineDataSet.setHighlightEnabled(true)
                    // Colour 0 is fully transparent, so taps still select a point and update the
                    // texts, but no highlight line shows.
                    lineDataSet.setHighLightColor(0)

                    val lineData = LineData(lineDataSet)
                    chart.data = lineData
                    // Called after the data is set, limiting the view to maxVisibleCount slots
                    // along x.
                    chart.setVisibleXRangeMaximum(maxVisibleCount.toFloat())
                }

            }
        }
    }
}
