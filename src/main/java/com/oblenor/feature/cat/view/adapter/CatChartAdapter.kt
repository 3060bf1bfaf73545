/*
 * Renders a RecyclerView list of mixed cat-screen rows: a weight line chart, a bar chart of
 * per-entry counts, a swipeable cat selector, weight comparison cards, and track date headers with
 * timed text entries. setItems replaces the shared items list and refreshes everything. The base
 * adapter then asks getDataCount and getDataItemType, createItemViewHolder picks a holder class
 * from the row's item type, and bindItemViewHolder dispatches on that holder class. Each branch
 * fills its holder only if the item has the expected runtime class. Both chart branches set data,
 * scroll to the last entry and then queue a task on the shared pool executor.
 */
package com.oblenor.feature.cat.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder
import com.oblenor.feature.cat.view.viewholder.CatListViewHolder
import com.oblenor.feature.cat.view.viewholder.CatListViewHolderRenderClosure2
import com.oblenor.feature.cat.view.viewholder.CatListViewHolderRenderClosure3
import com.oblenor.feature.cat.view.viewholder.CatTrackContentViewHolder
import com.oblenor.feature.cat.view.viewholder.CatTrackDateViewHolder
import com.oblenor.feature.cat.view.viewholder.CatTrackEmptyViewHolder
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder
import com.oblenor.feature.cat.view.viewholder.CatWeightViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import app.cat.ui.WeightTask
import app.cat.weightchart.ChartDateAxisFormatter
import app.cat.weightchart.CatListTitleAdapter
import app.cat.weightchart.ChartHighlightTask
import app.cat.weightchart.WeightChartAxisFormatter
import device.holder.ApiConstants
import app.support.AppInfo
import app.support.MathUtils
import app.cat.model.CatExcretedItem
import app.cat.model.CatEntryList
import app.cat.model.CatSelection
import app.cat.model.CatRecord
import app.cat.model.CatRecordList
import app.cat.model.TextMessage
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.ArrayList
import java.util.LinkedList

class CatChartAdapter : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row; positions from the base adapter index straight into it, so a
     * LinkedList lookup walks from an end on each bind. It is a public val, so changing it from
     * outside without a notify call leaves the RecyclerView out of step.
     */
    val items: LinkedList<TypedItem> = LinkedList<TypedItem>()

    /**
     * Payloads are ignored, so every bind redraws the whole row. If the item at the position has a
     * different class than the holder expects, no branch fills the holder and it keeps whatever it
     * showed before.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<out Any>) {
        when (holder) {
            is CatWeightChartViewHolder -> {
                val item = items[position]
                if (item is CatRecordList) {
                    item.list?.let {
                        // An empty list skips the whole branch, so the chart keeps any data it was
                        // given earlier.
                        if (it.isNotEmpty()) {
                            holder.weightChartData = item
                            val count = it.size.toFloat()
                            // min and max start at the first weight so the loop only has to widen
                            // them. A null value anywhere in the list throws here or at the lookup
                            // below.
                            var min: Int = it[0].value!!
                            var max: Int = it[0].value!!
                            val entries: LinkedList<Entry> = LinkedList<Entry>()
                            for (i in 0 until count.toInt()) {
                                val weight = it[i].value!!
                                LogUtil.d("i:{} weight:{}", i, weight)
                                LogUtil.d("i:{} ts:{}", i, it[i].timestamp)
                                if (max < weight) {
                                    max = weight
                                }
                                if (min > weight) {
                                    min = weight
                                }
                                // The x value is the list index, not the timestamp;
                                // WeightChartAxisFormatter receives the item so it can turn
                                // indexes into labels.
                                entries.add(Entry(i.toFloat(), weight.toFloat()))
                            }
                            LogUtil.d("render Weight 更新体重图表 catId:{} size:{}", item.catId, entries.size)
                            val chart = holder.chart
                            val xAxis = chart.xAxis
                            val leftAxis = chart.axisLeft
                            val visibleRange: Int = holder.visibleCount
                            // The x range ends past the last entry by half of (visibleCount - 2),
                            // computed in floats. For example, visibleCount 7 and 10 entries give
                            // 2.5 + 10 = 12.5.
                            xAxis?.axisMaximum = (visibleRange - 2).toFloat() / 2 + count

                            // Distinct values pad the y range by 100 on each side, so min 4000 and
                            // max 4500 give 3900..4600. When every weight is equal, the range is
                            // fixed at -3..10 instead.
                            if (min != max) {
                                leftAxis?.axisMinimum = (min - 100).toFloat()
                                leftAxis?.axisMaximum = (max + 100).toFloat()
                            } else {
                                leftAxis?.axisMinimum = -3F
                                leftAxis?.axisMaximum = 10F
                            }
                            leftAxis?.resetAxisMinimum()
                            LogUtil.d("x axisMaximum:{}", xAxis?.axisMaximum)
                            LogUtil.d("y axisMinimum:{}", leftAxis?.axisMinimum)
                            LogUtil.d("y axisMaximum:{}", leftAxis?.axisMaximum)
                            xAxis?.valueFormatter = WeightChartAxisFormatter(count, item)
                            val animDuration = holder.animDuration
                            chart?.animateXY(animDuration, animDuration)

                            LogUtil.d("render Weight 第一次更新体重图表 catId:{} size:{}", item.catId, entries.size)
                            val minValue = 0
                            val data: LineData?
                            val dataSet = LineDataSet(entries as MutableList<Entry>, "")
                            dataSet.cubicIntensity = 0.2f
                            dataSet.setCircleColor(ColorUtils.getColor(R.color.colorWhite))
                            dataSet.circleHoleColor = ColorUtils.getColor(R.color.colorChartBarYellow)
                            dataSet.circleRadius = 5F
                            dataSet.color = ColorUtils.getColor(R.color.colorChartBarYellow)
                            dataSet.setDrawHorizontalHighlightIndicator(false)
                            // setColors replaces the single colour assigned a few lines up, so the
                            // line is drawn white and the yellow only remains as the circle hole
                            // colour.
                            dataSet.setColors(ColorUtils.getColor(R.color.colorWhite))
                            dataSet.lineWidth = 3F
                            dataSet.setDrawCircles(true)
                            dataSet.setDrawCircleHole(true)
                            // cubicIntensity set above only has an effect in the bezier modes,
                            // such as the one chosen here.
                            dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                            dataSet.setDrawFilled(true)
                            dataSet.fillAlpha = 255
                            dataSet.fillColor = ColorUtils.getColor(R.color.colorChartFillYellow)
                            dataSet.setDrawValues(false)
                            dataSet.isHighlightEnabled = true
                            // A colour int of 0 is fully transparent, so the highlight line is
                            // invisible. The horizontal indicator is already turned off, so a
                            // highlighted point shows no cross-hair at all.
                            dataSet.highLightColor = minValue
                            val dataSets = arrayOf<ILineDataSet>(dataSet)
                            data = LineData(*dataSets)
                            chart.data = data
                            // The visible range is set after chart.data, because MPAndroidChart
                            // computes it from the data. Keep this order when changing the setup.
                            chart?.setVisibleXRangeMaximum(visibleRange.toFloat())
                            LogUtil.d("moveViewToX:{}", count)
                            // Scrolling to x = count puts the newest entries in view; the padded
                            // axis maximum above leaves room for the viewport to reach that far.
                            holder.moveChartToX(count)
                            val task = ChartHighlightTask(count, holder)
                            // ChartHighlightTask gets the entry count and the holder, and runs on
                            // the pool executor after the chart has its data and has been
                            // scrolled.
                            AppInfo.getExecutors().poolExecutor.execute(task)
                        }
                    }
                }
            }

            is CatExcretedChartViewHolder -> {
                val item = items[position]
                if (item is CatEntryList) {
                    holder.dataSet = item
                    // Unlike the weight branch, an empty list still goes on and produces an empty
                    // BarData. A null list or a null count throws.
                    val list: List<CatExcretedItem> = item.list!!
                    val count: Float = list.size.toFloat()
                    LogUtil.d("render Excreted 更新入厕图表 count:{}", count)
                    val chart = holder.chart
                    val xAxis = chart.xAxis
                    chart.xAxis
                    val visibleRange = holder.visibleCount
                    xAxis?.valueFormatter = ChartDateAxisFormatter(count, item)
                    val barEntries: MutableList<BarEntry> = ArrayList()
                    for (i in 0 until count.toInt()) {
                        LogUtil.d("times:{}", list[i].count)
                        val value = list[i].count!!.toFloat()
                        barEntries.add(BarEntry(i.toFloat(), value))
                    }
                    LogUtil.d("render Excreted 更新入厕图表 size:{}", barEntries.size)
                    // This uses the same right-hand padding formula as the weight chart, so both
                    // charts scroll the same way for equal counts and visible ranges.
                    xAxis?.axisMaximum = (visibleRange - 2).toFloat() / 2 + count
                    val animDuration = holder.animDuration
                    chart.animateY(animDuration)
                    val barDataSet: BarDataSet?
                    barDataSet = BarDataSet(barEntries, "")
                    barDataSet.setColors(ColorUtils.getColor(R.color.colorYellow))
                    barDataSet.setGradientColor(ColorUtils.getColor(R.color.colorChartExcretedStart), ColorUtils.getColor(R.color.colorChartExcretedEnd))
                    barDataSet.setDrawValues(false)
                    barDataSet.isHighlightEnabled = true
                    // Full alpha with white makes a highlighted bar fully white over its gradient.
                    barDataSet.highLightAlpha = 255
                    barDataSet.highLightColor = Color.WHITE

                    val dataSets: MutableList<IBarDataSet> = ArrayList()
                    dataSets.add(barDataSet)
                    val data = BarData(dataSets)
                    // Entries sit one x unit apart, so a width of 0.8 leaves a 0.2 gap between
                    // neighbouring bars.
                    data.barWidth = 0.8F
                    chart.data = data
                    chart.setVisibleXRangeMaximum(visibleRange.toFloat())
                    LogUtil.d("moveViewToX:{}", count)
                    holder.moveToX(count)
                    val task = WeightTask(count, holder, 1)
                    // The delay equals animDuration, the length of the animateY call above. The
                    // third argument, 1, is passed to WeightTask as is.
                    AppInfo.getExecutors().poolExecutor.postDelayed(task, animDuration.toLong())
                }
            }

            is CatListViewHolder -> {
                val item = items[position]
                if (item is CatSelection) {
                    holder.catData = item
                    val indicator = holder.indicator
                    val navigator = indicator.navigator
                    val pager = holder.pager
                    // A holder only lacks a navigator on its first bind. Setting it up once per
                    // holder keeps the page-change callback from being registered again each time
                    // a recycled holder is rebound.
                    if (navigator == null) {
                        val commonNavigator = CommonNavigator(indicator.context)
                        commonNavigator.setAdjustMode(false)
                        commonNavigator.setEnablePivotScroll(false)
                        // Each side gets half the screen width minus 24dp. On a 1080 px screen
                        // where 24dp is 72 px, that is 540 - 72 = 468 px, so the first and last
                        // titles can scroll toward the middle.
                        commonNavigator.rightPadding = ScreenUtil.screenWidth() / 2 - DensityUtil.dip2px(24.0F)
                        commonNavigator.leftPadding = commonNavigator.rightPadding
                        commonNavigator.adapter = CatListTitleAdapter(holder)
                        indicator.navigator = commonNavigator
                        pager.registerOnPageChangeCallback(CatListViewHolderRenderClosure2(holder))
                        pager.adapter = CatListViewHolderRenderClosure3(holder)
                    }

                    // catData was just set to item, so this block runs on every bind. Every cat is
                    // compared with selectedCatId, and the pager jumps without animation; with
                    // duplicate ids the last match wins, and with no match the page stays where it
                    // was.
                    holder.catData?.let {
                        if (it.list!!.isNotEmpty()) {
                            for (i in 0 until holder.catData!!.list!!.size) {
                                if (holder.catData!!.list!![i].id == holder.catData!!.selectedCatId) {
                                    pager.setCurrentItem(i, false)
                                }
                            }
                        }
                    }
                }
            }

            is CatWeightViewHolder -> {
                val item = items[position]
                if (item is CatRecord) {
                    // The half-month and one-month blocks follow the same rules. The value is
                    // divided by 1000 and passed to MathUtils.roundHalfUp with 1. Negative results
                    // are multiplied by -1, so the label shows only the size of the change and the
                    // arrow drawable shows its direction; for example, -1260 becomes -1.26 before
                    // rounding and is then shown positive with the red arrow.
                    val halfWeight = item.halfMonthComparison
                    val halfWeightLabel = holder.halfWeightLabel
                    val halfWeightContent = holder.halfWeightContent
                    val halfWeightArrow = holder.halfWeightArrow
                    if (halfWeight != null) {
                        halfWeightLabel.visibility = View.VISIBLE
                        halfWeightContent.visibility = View.VISIBLE
                        halfWeightArrow.visibility = View.VISIBLE
                        // The text size and all three visibilities are set again on every bind,
                        // because the zero case shrinks the text and hides the arrow, and recycled
                        // holders would otherwise keep that state.
                        halfWeightLabel.textSize = 40F
                        if (item.halfMonthComparison!!.value!! > 0) {
                            halfWeightLabel.text = MathUtils.roundHalfUp(item.halfMonthComparison!!.value!! / 1000F, 1).toString()
                            halfWeightArrow.setBackgroundResource(R.drawable.cat_weight_arrow_green)
                        } else if (item.halfMonthComparison!!.value!! < 0) {
                            halfWeightLabel.text = (MathUtils.roundHalfUp(item.halfMonthComparison!!.value!! / 1000F, 1) * (-1)).toString()
                            halfWeightArrow.setBackgroundResource(R.drawable.cat_weight_arrow_red)
                        } else {
                            halfWeightLabel.textSize = 24F
                            // A zero change shows a dash in smaller text with no arrow, but the
                            // comparison text below is still shown.
                            halfWeightLabel.text = "   -  "
                            halfWeightArrow.visibility = View.INVISIBLE
                        }
                        halfWeightContent.text = item.halfMonthComparison!!.text
                    } else {
                        // A null comparison hides all three views with INVISIBLE, so the card
                        // keeps its layout space.
                        halfWeightLabel.visibility = View.INVISIBLE
                        halfWeightContent.visibility = View.INVISIBLE
                        halfWeightArrow.visibility = View.INVISIBLE
                    }

                    // This block applies the same rules to the one-month comparison, with its own
                    // views.
                    val oneWeight = item.oneMonthComparison
                    val oneWeightLabel = holder.oneWeightLabel
                    val oneWeightContent = holder.oneWeightContent
                    val oneWeightArrow = holder.oneWeightArrow
                    if (oneWeight != null) {
                        oneWeightLabel.visibility = View.VISIBLE
                        oneWeightContent.visibility = View.VISIBLE
                        oneWeightArrow.visibility = View.VISIBLE
                        oneWeightLabel.textSize = 40F
                        if (item.oneMonthComparison!!.value!! > 0) {
                            oneWeightLabel.text = MathUtils.roundHalfUp(item.oneMonthComparison!!.value!! / 1000F, 1).toString()
                            oneWeightArrow.setBackgroundResource(R.drawable.cat_weight_arrow_green)
                        } else if (item.oneMonthComparison!!.value!! < 0) {
                            oneWeightLabel.text = (MathUtils.roundHalfUp(item.oneMonthComparison!!.value!! / 1000F, 1) * (-1)).toString()
                            oneWeightArrow.setBackgroundResource(R.drawable.cat_weight_arrow_red)
                        } else {
                            oneWeightLabel.textSize = 24F
                            oneWeightLabel.text = "   -  "
                            oneWeightArrow.visibility = View.INVISIBLE
                        }
                        oneWeightContent.text = item.oneMonthComparison!!.text
                    } else {
                        oneWeightLabel.visibility = View.INVISIBLE
                        oneWeightContent.visibility = View.INVISIBLE
                        oneWeightArrow.visibility = View.INVISIBLE
                    }
                }
            }

            is CatTrackDateViewHolder -> {
                val item = items[position]
                // A TextMessage is checked before a TitleItem. Any other item type leaves the date
                // text from the previous bind.
                val labelValue = item is TextMessage
                val date = holder.date
                if (labelValue) {
                    date.text = (item as TextMessage).text
                } else if (item is TitleItem) {
                    date.text = item.title
                }
            }

            is CatTrackContentViewHolder -> {
                val item = items[position]
                if (item is TextMessage) {
                    // A null ts throws. ts is multiplied by 1000 before DateUtils.format renders
                    // it with the HH:mm pattern.
                    val time: String = DateUtils.format(item.ts!! * 1000, "HH:mm")
                    holder.time.text = time
                    holder.content.text = item.text
                }
            }
        }
    }

    /**
     * This maps the view type from getDataItemType to a holder and layout. Type 0 is hard-coded
     * for the weight chart and is matched first, and an unknown type gets an EmptyViewHolder,
     * which no bind branch fills.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            0 -> CatWeightChartViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_chart_weight, parent, false))

            ApiConstants.excretedType -> CatExcretedChartViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_chart_excreted, parent, false))

            ApiConstants.listType -> CatListViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_list, parent, false))

            ApiConstants.weightType -> CatWeightViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_weight, parent, false))

            ApiConstants.trackContentType -> CatTrackContentViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_track_content, parent, false))

            ApiConstants.trackDateType -> CatTrackDateViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_track_date, parent, false))

            ApiConstants.trackEmptyType -> CatTrackEmptyViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.cat_view_item_track_empty, parent, false))

            else -> EmptyViewHolder(parent)
        }
    }


    /**
     * The passed list's items are copied into items, so later changes to the caller's list do not
     * reach the adapter. The full refresh rebinds every row, which restarts the chart animations
     * and queues their tasks again; an empty list shows no data rows.
     */
    fun setItems(list: List<TypedItem>) {
        LogUtil.d("size:{}", list.size)
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only the first item whose type is listType and which is a CatSelection gets the new id and
     * is rebound. If none matches, nothing changes.
     */
    fun updateWeightItem(id: Long) {
        for ((index, typedItem) in items.withIndex()) {
            if (typedItem.itemType == ApiConstants.listType) {
                if (typedItem is CatSelection) {
                    typedItem.selectedCatId = id
                    // Rebinding this position runs the CatListViewHolder branch, which moves the
                    // pager to the cat with the new id.
                    notifyItemChanged(index)
                    break
                }
            }
        }
    }

    /**
     * The count and types come straight from items, so they stay consistent only while items
     * changes through setItems or updateWeightItem.
     */
    override fun getDataCount(): Int {
        return items.size
    }

    /**
     * The returned type must agree with the item's class. Otherwise createItemViewHolder builds a
     * holder that the bind branches leave empty.
     */
    override fun getDataItemType(position: Int): Int {
        return items[position].itemType
    }
}
