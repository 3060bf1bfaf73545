/*
 * Turns the activity's listItems into a RecyclerView that shows a device chart, a timeline header,
 * timeline message rows, an empty placeholder and a footer. createItemViewHolder picks a holder
 * layout from each item's itemType, and bindItemViewHolder then fills whichever holder it
 * receives, choosing a branch from both the holder class and the item class. Chart binding pads or
 * trims the tally history to the holder's visible window and converts it into MPAndroidChart bar
 * or line data. It then hands the resulting entries and the holder to a task on the shared pool
 * executor. Timeline rows format the time, put cat names or clickable spans into the message text,
 * and choose a line drawable from the row's position flags.
 */
package com.oblenor.feature.device.view.activity

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.chart.CatItemSpan
import app.chart.ForceCleanItemSpan
import app.device.model.ChartInfo
import app.device.model.Tally
import app.device.model2.ChatMessageItem
import app.device.model2.DeviceModelInfo
import app.socket.DeferredTask
import app.support.AppInfo
import app.support.DateUtil

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.device.view.viewholder.DeviceChartBarViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceChartLineViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import java.util.LinkedList

import renderer.DeviceLineChartRenderer

class DeviceChartDetailActivityOnCreateClosure(val activity: DeviceChartDetailActivity) :
    RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * The row count is read straight from the activity's list, so the adapter keeps no copy and
     * sees the list's current size whenever it is asked.
     */
    override fun getDataCount(): Int {
        return activity.listItems.size
    }

    /**
     * Every element of listItems must be a TypedItem, because the cast fails otherwise; itemType
     * is the key that createItemViewHolder switches on.
     */
    override fun getDataItemType(index: Int): Int {
        return (activity.listItems[index] as TypedItem).itemType
    }

    /**
     * Binding checks the holder class first, so a ChartInfo item is drawn only if the holder
     * created for type 0 matches it; the bar and line branches skip all work when the history has
     * not changed since the last bind.
     */
    override fun bindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        index: Int,
        payloads: MutableList<Any>
    ) {
        val item = activity.listItems[index] as TypedItem
        if (item is DeviceModelInfo && holder is ItemViewHolder) {
            holder.getView<TextView>(R.id.tv_title).text = item.title
        } else if (holder is DeviceChartBarViewHolder) {
            LogUtil.d("render:{}", item)
            if (item is ChartInfo) {
                // Kotlin == compares the lists with equals, so rebinding with an equal history
                // returns early and leaves the existing chart as it is; the list is stored before
                // drawing so the next bind can compare against it.
                if (item.list == holder.pendingEntries) {
                    return
                }
                holder.pendingEntries = item.list
                // Model "u30" selects the drink wording and the blue swatch; every other model
                // gets the clean wording and the yellow swatch.
                val isSpring = item.model == "u30"
                val exampleView: ImageView = holder.exampleView
                val contentView: TextView = holder.contentView
                val unitView: TextView = holder.unitView
                if (isSpring) {
                    unitView.text =
                        StringUtils.getString(R.string.device_chart_catspring_unit_drink, null)
                    contentView.text =
                        StringUtils.getString(R.string.device_chart_catspring_content_drink, null)
                    exampleView.setImageResource(R.color.device_chart_blue)
                } else {
                    unitView.text =
                        StringUtils.getString(R.string.device_chart_catta_unit_clean, null)
                    contentView.text =
                        StringUtils.getString(R.string.device_chart_catta_content_clean, null)
                    exampleView.setImageResource(R.color.common_chart_yellow)
                }
                val list = item.list
                if (list != null) {
                    val color = ColorUtils.getColor(item.color)
                    val barChart = holder.barChart
                    barChart.setBorderColor(color)
                    val axisLeft = barChart.axisLeft
                    axisLeft.gridColor = ColorUtils.getColor(item.color)
                    axisLeft.axisLineColor = ColorUtils.getColor(item.color)
                    val entries = holder.entries
                    entries.clear()
                    // Only the most recent maxVisibleCount tallies are charted; if maxVisibleCount
                    // were 7 and the list held 10, the sublist would be indices 3 to 9.
                    if (list.size >= holder.maxVisibleCount) {
                        val subList =
                            list.subList(list.size - holder.maxVisibleCount, list.size)
                        entries.addAll(subList)
                    } else {
                        // Shorter histories are padded with zero-count tallies, each one day
                        // (86400 s) before the previous one, starting from the first tally's ts
                        // or, for an empty list, from the adjusted current time; with a window of
                        // 7 and 4 tallies, 3 padding entries go in front of the list.
                        var ts = if (list.isEmpty()) DateUtil.getAdjustedSeconds() else list[0].ts
                        val fillCount = holder.maxVisibleCount - list.size
                        for (i in 0 until fillCount) {
                            ts -= 24 * 60 * 60
                            val tally = Tally()
                            tally.ts = ts
                            tally.resetCount(0)
                            entries.add(tally)
                        }
                        entries.addAll(list)
                    }
                    // The number shown beside the chart is the count of the final entry in the
                    // window.
                    val countStr = (entries[entries.size - 1] as Tally).count.toString()
                    holder.countView.text = countStr
                    val defaultLabelCount = holder.defaultLabelCount
                    // Three zero-height bars at x = -3 to -1, and three more after the data at x =
                    // size to size+2, add empty slots on each side of the real bars, which sit at
                    // x = 0 to size-1.
                    val barEntries = LinkedList<BarEntry>().apply {
                        add(BarEntry(-3f, 0f))
                        add(BarEntry(-2f, 0f))
                        add(BarEntry(-1f, 0f))
                    }
                    // maxY starts at defaultLabelCount, so the rescaling below happens only when
                    // some count exceeds it.
                    var maxY = defaultLabelCount
                    for (i in 0 until entries.size) {
                        val y = (entries[i] as Tally).count
                        barEntries.add(BarEntry(i.toFloat(), y.toFloat()))
                        if (y > maxY) {
                            maxY = y
                        }
                    }
                    LogUtil.d("maxY:{}", maxY)
                    if (maxY > defaultLabelCount) {
                        // interval is ceil(maxY / 5) and each bar becomes ceil(y / interval), so
                        // the tallest bar maps to at most 5 units; for example, maxY 23 gives
                        // interval 5, which turns 23 into 5 and 7 into 2, while zero bars stay 0.
                        val interval = maxY / 5 + if (maxY % 5 > 0) 1 else 0
                        LogUtil.d("interval:{}", interval)
                        for (barEntry in barEntries) {
                            barEntry.y =
                                (barEntry.y.toInt() / interval + if (barEntry.y.toInt() % interval > 0) 1 else 0).toFloat()
                            LogUtil.d("y:{}", barEntry.y)
                        }
                    }
                    // These trailing bars are added after scaling; since they are zero, scaling
                    // would not change them anyway.
                    barEntries.add(BarEntry(entries.size.toFloat(), 0f))
                    barEntries.add(BarEntry(entries.size.toFloat() + 1, 0f))
                    barEntries.add(BarEntry(entries.size.toFloat() + 2, 0f))
                    val yAxis = barChart.axisLeft
                    if (yAxis != null) {
                        // The top of the axis is fixed at defaultLabelCount whether or not the
                        // bars were rescaled.
                        yAxis.axisMaximum = defaultLabelCount.toFloat()
                    }
                    LogUtil.d("y axisMinimum:{}", yAxis?.axisMinimum)
                    LogUtil.d("y axisMaximum:{}", yAxis?.axisMaximum)
                    // All bars share the unselected colour; the item colour is applied only as the
                    // highlight colour at full alpha, so a selected bar stands out.
                    val barDataSet = BarDataSet(barEntries, "")
                    barDataSet.color = ColorUtils.getColor(R.color.device_chart_unselect)
                    barDataSet.setGradientColor(
                        ColorUtils.getColor(R.color.device_chart_unselect),
                        ColorUtils.getColor(R.color.device_chart_unselect)
                    )
                    barDataSet.setColors(*intArrayOf(ColorUtils.getColor(R.color.device_chart_unselect)))
                    barDataSet.setDrawValues(false)
                    barDataSet.isHighlightEnabled = true
                    barDataSet.highLightColor = ColorUtils.getColor(item.color)
                    barDataSet.highLightAlpha = 255
                    val barData = BarData(barDataSet)
                    barData.barWidth = 0.4f
                    barChart.data = barData
                    // Capping the visible X range at the window size makes the chart scroll
                    // instead of squeezing the padding bars into view.
                    barChart.setVisibleXRangeMaximum(holder.maxVisibleCount.toFloat())
                    // The bar entries and the holder are passed, together with code 16, to a
                    // DeferredTask on the app's pool executor; the line branch does the same with
                    // code 18.
                    AppInfo.getExecutors().poolExecutor.execute(
                        DeferredTask(
                            16,
                            barEntries,
                            holder
                        )
                    )
                }
            }
        } else if (holder is DeviceChartLineViewHolder) {
            LogUtil.d("render:{}", item)
            if (item is ChartInfo) {
                // This uses the same equality shortcut as the bar branch, keyed on holder.history.
                if (item.list == holder.history) {
                    return
                }
                holder.history = item.list
                val isSpring = item.model == "u30"
                val exampleView: ImageView = holder.exampleIcon
                val contentView: TextView = holder.contentText
                val unitView: TextView = holder.unitText
                if (isSpring) {
                    unitView.text =
                        StringUtils.getString(R.string.device_chart_catspring_unit_visit, null)
                    contentView.text =
                        StringUtils.getString(R.string.device_chart_catspring_content_visit, null)
                    exampleView.setImageResource(R.color.device_chart_blue)
                } else {
                    unitView.text =
                        StringUtils.getString(R.string.device_chart_catta_unit_excreted, null)
                    contentView.text =
                        StringUtils.getString(R.string.device_chart_catta_content_excreted, null)
                    exampleView.setImageResource(R.color.common_chart_yellow)
                }
                val list = item.list
                if (list != null) {
                    val entries = holder.dataList
                    entries.clear()
                    // The renderer's ring drawable follows the chart colour: a blue ring for the
                    // blue colour resource and a yellow ring for any other colour.
                    if (item.color == R.color.device_chart_blue) {
                        holder.chart.setRenderer(
                            DeviceLineChartRenderer(
                                holder.chart, holder.chart.animator,
                                holder.chart.viewPortHandler,
                                R.drawable.device_chart_line_ring_blue,
                            )
                        )
                    } else {
                        holder.chart.setRenderer(
                            DeviceLineChartRenderer(
                                holder.chart, holder.chart.animator,
                                holder.chart.viewPortHandler,
                                R.drawable.device_chart_line_ring_yellow
                            )
                        )
                    }
                    holder.chart.setBorderColor(ColorUtils.getColor(item.color))
                    val axisLeft = holder.chart.axisLeft
                    axisLeft.gridColor = ColorUtils.getColor(item.color)
                    axisLeft.axisLineColor = ColorUtils.getColor(item.color)
                    // Windowing and zero padding work as in the bar branch, but use visibleCount
                    // as the window size.
                    if (list.size >= holder.visibleCount) {
                        val subList =
                            list.subList(list.size - holder.visibleCount, list.size)
                        entries.addAll(subList)
                    } else {
                        var ts = if (list.isEmpty()) DateUtil.getAdjustedSeconds() else list[0].ts
                        val fillCount = holder.visibleCount - list.size
                        for (i in 0 until fillCount) {
                            ts -= 24 * 60 * 60
                            val tally = Tally()
                            tally.ts = ts
                            tally.resetCount(0)
                            entries.add(tally)
                        }
                        entries.addAll(list)
                    }
                    val countStr = (entries[entries.size - 1] as Tally).count.toString()
                    holder.countText.text = countStr
                    val entryList = LinkedList<Entry>()
                    // Unlike the bar chart, the line values are not rescaled; the axis maximum is
                    // the largest count but never below 5, so counts 2, 9 and 4 give an axis top
                    // of 9.
                    var maxY = 5
                    for (i in 0 until entries.size) {
                        val y = (entries[i] as Tally).count.toFloat()
                        entryList.add(Entry(i.toFloat(), y))
                        if ((entries[i] as Tally).count > maxY) {
                            maxY = (entries[i] as Tally).count
                        }
                    }
                    val yAxis = holder.chart.axisLeft
                    if (yAxis != null) {
                        yAxis.axisMaximum = maxY.toFloat()
                    }
                    LogUtil.d("y axisMinimum:{}", yAxis?.axisMinimum)
                    LogUtil.d("y axisMaximum:{}", yAxis?.axisMaximum)
                    // Circles and values are turned off and the highlight colour is transparent,
                    // so only the line in the item colour is visible, although highlighting stays
                    // enabled.
                    val lineDataSet = LineDataSet(entryList, "")
                    lineDataSet.setCircleColor(ColorUtils.getColor(item.color))
                    lineDataSet.setCircleHoleColor(ColorUtils.getColor(item.color))
                    lineDataSet.circleRadius = 3f
                    lineDataSet.color = ColorUtils.getColor(item.color)
                    lineDataSet.setDrawHorizontalHighlightIndicator(false)
                    lineDataSet.setColors(*intArrayOf(ColorUtils.getColor(item.color)))
                    lineDataSet.lineWidth = 1f
                    lineDataSet.setDrawValues(false)
                    lineDataSet.setDrawCircles(false)
                    lineDataSet.isHighlightEnabled = true
                    lineDataSet.highLightColor = ColorUtils.getColor(R.color.colorTransparent)
                    val lineData = LineData(lineDataSet)
                    holder.chart.data = lineData
                    holder.chart.setVisibleXRangeMaximum(holder.visibleCount.toFloat())
                    AppInfo.getExecutors().poolExecutor.execute(DeferredTask(18, entryList, holder))
                }
            }
        } else if (holder is DeviceInfoTimeLineItemViewHolder) {
            LogUtil.d("render:{}", item)
            if (item is ChatMessageItem) {
                // The item is stored as a tag on the row view under id_view_data.
                holder.itemView.setTag(R.id.id_view_data, item)
                val message = item as ChatMessageItem
                // ts is in seconds, so it is multiplied by 1000 before being formatted as hours
                // and minutes; the 1000L keeps the multiplication in Long.
                val date = DateUtils.millis2String(message.ts * 1000L, "HH:mm")
                val dateTextView: TextView = holder.dateView
                dateTextView.text = date
                val contentTextView: TextView = holder.contentView
                // The force-clean check runs first; when it claims the text, none of the cat
                // handling below runs.
                if (!isSpecialCleanText(message, contentTextView, holder)) {
                    if (message.catDatum != null) {
                        val catId = message.catDatum!!.catId
                        val catText = holder.trackLabel
                        // A positive catId means a known cat: the trackLabel text is replaced by
                        // the name followed by a space, and the first occurrence of the name is
                        // made bold.
                        if (catId > 0) {
                            if (StringUtils.isEmpty(message.catDatum!!.catName)) {
                                contentTextView.text = message.text
                            } else {
                                val content = String.format("%s ", message.catDatum!!.catName)
                                val text = message.text.replace(catText, content)
                                val pos = text.indexOf(message.catDatum!!.catName)
                                val spannableString = SpannableString(text)
                                // The bold span is applied only when the name is found and ends
                                // before the last character, so a name that ends exactly at the
                                // end of the text stays plain.
                                if (pos >= 0 && pos + message.catDatum!!.catName.length < text.length) {
                                    val boldSpan = StyleSpan(Typeface.BOLD)
                                    spannableString.setSpan(
                                        boldSpan,
                                        pos,
                                        pos + message.catDatum!!.catName.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                contentTextView.text = spannableString
                            }
                        } else {
                            // Without a known cat, action 1 turns the trackLabel itself into a
                            // clickable CatItemSpan, and a space is added after it in the text.
                            if (message.action == 1) {
                                // 特殊处理文本内容
                                val content: String =
                                    String.format("%s ", catText)
                                val text = message.text.replace(catText, content)
                                val spannableString = SpannableString(text)
                                val pos = text.indexOf(catText)
                                spannableString.setSpan(
                                    CatItemSpan(message, holder),
                                    pos,
                                    pos + catText.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                contentTextView.text = spannableString
                                // The transparent highlight and LinkMovementMethod let the span
                                // receive taps without a coloured highlight on press.
                                contentTextView.highlightColor =
                                    ColorUtils.getColor(R.color.colorTransparent)
                                contentTextView.movementMethod = LinkMovementMethod.getInstance()
                            } else {
                                contentTextView.text = message.text
                            }
                        }
                    } else {
                        contentTextView.text = message.text
                    }
                }
                val lineResId: Int
                // Rows flagged top get a coloured line drawable (blue for u30, yellow otherwise),
                // with a separate variant when the row is also last; other rows use the neutral
                // normal or normal-last line.
                if (message.top) {
                    lineResId = if (!message.last) {
                        if (message.model == "u30") R.drawable.device_info_time_line_top_blue
                        else R.drawable.device_info_time_line_top_yellow
                    } else {
                        if (message.model == "u30") R.drawable.device_info_time_line_top_last_blue
                        else R.drawable.device_info_time_line_top_last_yellow
                    }
                } else {
                    lineResId =
                        if (!message.last) R.drawable.device_line_time_line_normal else R.drawable.device_line_time_line_normal_last
                }
                val xLineView: View = holder.xLineView
                xLineView.setBackgroundResource(lineResId)
            }

            // Side shadows are hidden on every timeline holder, including when the item is not a
            // ChatMessageItem.
            holder.shadowLayout.apply {
                setShadowHiddenLeft(true)

                setShadowHiddenRight(true)
            }
        }
    }

    // When the force-clean label sits in the last 8 characters, makes it clickable and reports the text as handled
    private fun isSpecialCleanText(
        message: ChatMessageItem,
        contentTextView: TextView,
        holder: DeviceInfoTimeLineItemViewHolder
    ): Boolean {
        // Only texts longer than 8 characters are checked; for a 20-character text the tail is
        // characters 12 to 19, and the label must lie entirely within that tail.
        if (StringUtils.length(message.text) > 8) {
            val tail = message.text.subSequence(message.text.length - 8, message.text.length)
            val forceText = holder.cleanLabel
            if (tail.contains(forceText, false)) {
                val spannableString = SpannableString(message.text)
                // The search starts at the start of the tail, so the span lands on the occurrence
                // found there and not on an earlier one.
                val pos = message.text.indexOf(forceText, message.text.length - 8, false)
                if (pos >= 0) {
                    spannableString.setSpan(
                        ForceCleanItemSpan(holder),
                        pos,
                        pos + forceText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    contentTextView.text = spannableString
                    contentTextView.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
                    contentTextView.movementMethod = LinkMovementMethod.getInstance()
                }
                // true is returned as soon as the tail contains the label, which tells the caller
                // to skip its own text handling.
                return true
            }
        }
        return false
    }

    /**
     * Holder types are 0 for the chart, 1 for the timeline head, 2 for a timeline item, 3 for the
     * empty placeholder and 4 for the timeline foot; any other value gets a default
     * EmptyViewHolder.
     */
    override fun createItemViewHolder(parent: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                // The chart holder kind is fixed when the holder is created: "clean" and "drink"
                // events get a bar chart, and any other event (or a null chartStation) gets a line
                // chart; both kinds send tip clicks and chart clicks to the activity.
                val holder = if (activity.chartStation?.event == "clean"
                    || activity.chartStation?.event == "drink"
                ) {
                    val viewHolder = DeviceChartBarViewHolder(
                        LayoutInflater.from(parent?.context).inflate(
                            R.layout.device_view_chart_bar, parent, false
                        )
                    )
                    viewHolder.tipView.setOnClickListener(activity)
                    viewHolder.clickListener = activity
                    viewHolder
                } else {
                    val viewHolder = DeviceChartLineViewHolder(
                        LayoutInflater.from(parent?.context).inflate(
                            R.layout.device_view_chart_line, parent, false
                        )
                    )
                    viewHolder.tipIcon.setOnClickListener(activity)
                    viewHolder.clickListener = activity
                    viewHolder
                }
                return holder
            }

            1 -> {
                val v = LayoutInflater.from(parent?.context).inflate(
                    R.layout.device_view_chart_timeline_head,
                    parent,
                    false
                )
                val holder = ItemViewHolder(v)
                holder.getView<TextView>(R.id.tv_title)
                return holder
            }

            2 -> {
                val holder = DeviceInfoTimeLineItemViewHolder(
                    LayoutInflater.from(parent?.context).inflate(
                        R.layout.device_view_info_timeline_item, parent, false
                    )
                )
                // The activity's navClickListener is set both on the holder and on the whole row
                // view.
                val clickListener = activity.navClickListener
                holder.clickListener = clickListener
                holder.itemView.setOnClickListener(clickListener)
                return holder
            }

            3 -> {
                val holder = EmptyViewHolder(parent, R.layout.device_detail_item_empty)
                return holder
            }

            4 -> {
                val holder = EmptyViewHolder(parent, R.layout.device_view_info_timeline_foot)
                return holder
            }

            else -> return EmptyViewHolder(parent)
        }
    }
}
