/*
 * Renders the rows of a DeviceInfoMoreActivity screen. The activity owns all state: the adapter
 * reads item count, items, device model, sourceType, dayIndex, MAX_DAY and navClickListener from
 * it, and keeps nothing of its own. getItemViewType turns each item into a number.
 * onCreateViewHolder turns that number into a layout and holder class. onBindViewHolder then picks
 * its branch by the holder's class, not by the number, and fills the holder from the item at the
 * same position. Several rows forward their clicks to the activity's navClickListener.
 */
package com.oblenor.feature.device.view.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreCatquanHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreChartHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreDailyHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoMoreWeeklyHolder
import com.oblenor.feature.device.view.viewholder.DeviceInfoTimeLineHeadViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationFooterHolder
import com.oblenor.feature.device.view.viewholder.DeviceInformationTimeLineViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.model2.ChatMessageItem
import app.device.model2.DeviceModelInfo
import app.device.model2.DeviceMoreDaily
import app.device.model2.DeviceMoreWeeklyEntity

/**
 * Every lookup indexes activity.itemList directly, so after the activity changes that list it must
 * notify this adapter before the next layout pass, or position and count will disagree.
 */
class DeviceInfoMoreActivityOnCreateClosure(val activity: DeviceInfoMoreActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return activity.itemList.size
    }

    /**
     * The class checks run before getItemType, so a ChatMessageItem always gets 7 and a
     * DeviceModelInfo always gets 6, whatever its own getItemType returns. Every other item
     * supplies its type itself.
     */
    override fun getItemViewType(position: Int): Int {
        // timeline items and the timeline header use fixed view types
        return if (activity.itemList[position] is ChatMessageItem)
            7
        else if (activity.itemList[position] is DeviceModelInfo)
            6
        else
            activity.itemList[position].getItemType()
    }

    /**
     * Types 7 and 9 share one timeline holder. Type 10 gets an empty-state layout. Any unlisted
     * type, 2 to 4 included, falls to a bare EmptyViewHolder, which no branch of onBindViewHolder
     * fills.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                // check model
                holder = if (activity.device?.model == "u31") {
                    // catquan
                    var itemView = LayoutInflater.from(activity).inflate(R.layout.device_activity_more_day_catquan_item, parent, false)
                    DeviceInfoMoreCatquanHolder(itemView)
                } else {
                    // normal
                    var itemView = LayoutInflater.from(activity).inflate(R.layout.device_activity_more_day_item, parent, false)
                    DeviceInfoMoreDailyHolder(itemView)
                }
            }
            1 -> {
                var itemView = LayoutInflater.from(activity).inflate(R.layout.device_activity_more_week_item, parent, false)
                holder = DeviceInfoMoreWeeklyHolder(itemView)
            }
            5 -> {
                var itemView = LayoutInflater.from(activity).inflate(R.layout.device_activity_more_chart_item, parent, false)
                // sourceType is copied into the chart holder at creation, so a later change to
                // activity.sourceType does not reach chart holders that already exist.
                holder = DeviceInfoMoreChartHolder(itemView, activity.sourceType)
            }
            6 -> {
                val itemView = LayoutInflater.from(activity).inflate(R.layout.device_fragment_information_timeline_head, parent, false)
                holder = DeviceInfoTimeLineHeadViewHolder(itemView, activity)
            }
            7,
            9 -> {
                var itemView = LayoutInflater.from(activity).inflate(R.layout.device_fragment_information_timeline_item, parent, false)
                holder = DeviceInformationTimeLineViewHolder(itemView)
                // The inflated params are replaced by plain LayoutParams, which carry no margins.
                // The timeline bind branch therefore wraps them in MarginLayoutParams before it
                // sets margins.
                holder.itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The holder's clickListener and the whole-row click both go to the same activity
                // listener.
                holder.clickListener = activity.navClickListener
                holder.itemView.setOnClickListener(activity.navClickListener)
            }
            8 -> {
                val itemView = LayoutInflater.from(activity).inflate(R.layout.device_information_info_timeline_foot, parent, false)
                holder = DeviceInformationFooterHolder(itemView)
            }
            10 -> {
                holder = EmptyViewHolder(parent, R.layout.device_info_more_item_empty)
            }
            else -> {
                holder = EmptyViewHolder(parent)
            }
        }
        return holder
    }

    /**
     * Each branch casts or checks the item at this position against what its holder expects. If a
     * branch skips filling, for example on a failed check, the holder keeps the content of
     * whatever row it showed last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DeviceInfoMoreDailyHolder -> {
                // The three name listeners are set again on every bind, so a recycled holder
                // always carries the activity's current listener.
                holder.render(activity.itemList[position] as TypedItem)
                val someClickListener = activity.navClickListener
                holder.leftName.setOnClickListener(someClickListener)
                holder.middleName.setOnClickListener(someClickListener)
                holder.rightName.setOnClickListener(someClickListener)
            }
            is DeviceInfoMoreWeeklyHolder -> {
                val item = activity.itemList[position]
                LogUtil.d("render is {}", item)
                // Only a DeviceMoreWeeklyEntity is drawn. Any other item leaves the weekly holder
                // exactly as it was.
                if (item is DeviceMoreWeeklyEntity) {
                    holder.title.run {
                        // The device model picks the title background and its leading icon. A
                        // model outside these five leaves the title's previous background and icon
                        // in place.
                        when (item.deviceModel) {
                            "u10", "u11" -> {
                                setBackgroundResource(R.drawable.device_more_day_title_bg)
                                val drawable = ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    R.drawable.device_more_day_title_catta_bg
                                )
                                // setCompoundDrawablesRelative uses the drawable's own bounds,
                                // unlike the WithIntrinsicBounds variant, so without setBounds the
                                // icon would be drawn at zero size.
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                setCompoundDrawablesRelative(drawable, null, null, null)
                            }
                            "u20" -> {
                                setBackgroundResource(R.drawable.device_more_week_title_bg)
                                val drawable = ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    R.drawable.device_more_week_icon
                                )
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                setCompoundDrawablesRelative(drawable, null, null, null)
                            }
                            "u30", "u31" -> {
                                setBackgroundResource(R.drawable.device_more_day_title_catspring_bg)
                                val drawable = ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    R.drawable.device_more_week_catspring_icon
                                )
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                setCompoundDrawablesRelative(drawable, null, null, null)
                            }
                        }
                    }
                    holder.title.setText(item.title)
                    // lastWeekTs is in seconds, hence the * 1000 before formatting. beginDate is
                    // the later date, 518400 s (6 days) after lastWeekTs, and endDate is the
                    // earlier one. The format therefore gets the start day first: a week starting
                    // on day D prints D, then D+6. When lastWeekTs is 0, weekContent is not
                    // updated at all.
                    if (item.lastWeekTs != 0L) {
                        holder.weekContent.run {
                            val beginDate = DateUtils.format(
                                (item.lastWeekTs + 3600 * 24 * 6) * 1000, "MM/dd"
                            )
                            val endDate = DateUtils.format(
                                item.lastWeekTs * 1000,
                                "MM/dd"
                            )
                            val format =
                                StringUtils.getString(R.string.device_more_week_balance_time, null)
                            val text = String.format(
                                format,
                                endDate,
                                beginDate
                            )
                            setText(text)
                        }
                    }
                    holder.weekValue.setText(item.value.toString())
                    holder.unit.setText(item.unit)
                    holder.tipsValue.run {
                        // Four cases are possible. With no previous data the text is a grey "-". A
                        // diff of 0 shows the flat string. Positive values get a "+", so 3 with
                        // unit "g" gives "+3g" and the high icon. Negative values already carry
                        // their minus sign, so -2 gives "-2g" and the low icon. The two cases
                        // without an icon reset the padding to 0, so a recycled view loses the 5
                        // dp icon gap.
                        val diff: Int = item.diff
                        val unit: String = item.unit
                        if (!item.hasPrevData) {
                            this.compoundDrawablePadding = 0
                            setCompoundDrawablesRelative(null, null, null, null)
                            setTextColor(ColorUtils.getColor(R.color.device_home_text_gray))
                            setText("-")
                        } else if (diff == 0) {
                            this.compoundDrawablePadding = 0
                            setCompoundDrawablesRelative(null, null, null, null)
                            setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_flat))
                            setText(StringUtils.getString(R.string.device_more_day_balance_flat, null))
                        } else if (diff > 0) {
                            val drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.device_info_more_diff_high)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            this.compoundDrawablePadding = DensityUtil.dp(5f)
                            setCompoundDrawablesRelative(null, null, drawable, null)
                            setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_high))
                            setText("+" + diff.toString() + unit)
                        } else {
                            val drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.device_info_more_diff_low)
                            this.compoundDrawablePadding = DensityUtil.dp(5f)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            setCompoundDrawablesRelative(null, null, drawable, null)
                            setTextColor(ColorUtils.getColor(R.color.device_info_more_daily_low))
                            setText("" + diff.toString() + unit)
                        }
                    }
                }
            }
            is DeviceInfoMoreChartHolder -> {
                // The chart holder gets the item and the constant 0.
                holder.bindChart(activity.itemList[position] as TypedItem, 0)
            }
            is DeviceInfoTimeLineHeadViewHolder -> {
                // The header is rendered only when dayIndex equals MAX_DAY. Otherwise the holder
                // keeps whatever it last displayed.
                if (activity.dayIndex == activity.MAX_DAY) {
                    holder.render(activity.itemList[position] as BaseEntity)
                }
            }
            is DeviceInfoMoreCatquanHolder -> {
                val item = activity.itemList[position]
                val sourceType = activity.sourceType
                // Only the title is set unless the item is a DeviceMoreDaily with at least two
                // entries. Only entries 0 and 1 are ever read.
                if (item is DeviceMoreDaily) {
                    holder.titleText.setText(item.title)
                    if (item.items != null && item.items!!.size >= 2) {
                        holder.run {
                            // sourceType decides which side shows a plain value and which shows a
                            // minutes-and-seconds split. With 1 or 2, entry 0 is plain on the left
                            // and entry 1 is split on the right. With 3 the sides are mirrored.
                            // Any other sourceType leaves everything but the title untouched.
                            when (sourceType) {
                                1,
                                2 -> {
                                    leftNameText.setText(item.items!![0].name)
                                    leftValue1Text.setText(item.items!![0].value.toString())
                                    leftUnit1Text.setText(item.items!![0].unit)
                                    // The plain side uses only its first value and unit. Its
                                    // second pair is hidden here.
                                    leftValue2Text.visibility = View.GONE
                                    leftUnit2Text.visibility = View.GONE
                                    rightNameText.setText(item.items!![1].name)
                                    val r = item.items!![1].value
                                    // Integer division splits seconds into minutes and seconds: a
                                    // value of 125 gives m = 2 and s = 5, shown as "2" minute "5"
                                    // second.
                                    val m: Int = r / 60
                                    val s: Int = r % 60
                                    rightValue1Text.setText(m.toString())

                                    rightUnit1Text.setText(
                                        StringUtils.getString(
                                            R.string.minute,
                                            null
                                        )
                                    )
                                    rightValue2Text.setText(s.toString())
                                    rightUnit2Text.setText(
                                        StringUtils.getString(
                                            R.string.second,
                                            null
                                        )
                                    )
                                    // The last argument is empty for the plain side. For the split
                                    // side it is the joined minute-and-second text, for example
                                    // "2" + minute + "5" + second.
                                    setDiffText(
                                        leftBalanceText,
                                        item.items!![0].diff,
                                        item.items!![0].unit,
                                        item.items!![0].hasPrevData,
                                        "",
                                    )
                                    setDiffText(
                                        rightBalanceText,
                                        item.items!![1].diff,
                                        item.items!![1].unit,
                                        item.items!![1].hasPrevData,
                                        "" + m.toString() + StringUtils.getString(
                                            R.string.minute,
                                            null
                                        ) + s.toString() + StringUtils.getString(
                                            R.string.second,
                                            null
                                        )
                                    )
                                }
                                3 -> {
                                    rightNameText.setText(item.items!![1].name)
                                    rightValue1Text.setText(item.items!![1].value.toString())
                                    rightUnit1Text.setText(item.items!![1].unit)
                                    rightValue2Text.visibility = View.GONE
                                    rightUnit2Text.visibility = View.GONE
                                    leftNameText.setText(item.items!![0].name)
                                    // This is the same split as above, now taken from entry 0 for
                                    // the left side.
                                    val r = item.items!![0].value
                                    val m: Int = r / 60
                                    val s: Int = r % 60
                                    leftValue1Text.setText(m.toString())

                                    leftUnit1Text.setText(
                                        StringUtils.getString(
                                            R.string.minute,
                                            null
                                        )
                                    )
                                    leftValue2Text.setText(s.toString())
                                    leftUnit2Text.setText(
                                        StringUtils.getString(
                                            R.string.second,
                                            null
                                        )
                                    )
                                    setDiffText(
                                        leftBalanceText,
                                        item.items!![0].diff,
                                        item.items!![0].unit,
                                        item.items!![0].hasPrevData,
                                        "" + m.toString() + StringUtils.getString(
                                            R.string.minute,
                                            null
                                        ) + s.toString() + StringUtils.getString(
                                            R.string.second,
                                            null
                                        )
                                    )
                                    setDiffText(
                                        rightBalanceText,
                                        item.items!![1].diff,
                                        item.items!![1].unit,
                                        item.items!![1].hasPrevData,
                                        ""
                                    )
                                }
                            }
                        }
                    }
                }

            }
            // 底部
            is DeviceInformationFooterHolder -> {
                // The footer text click goes to the activity listener and is set again on each
                // bind.
                val item = activity.itemList[position] as TypedItem
                holder.render(item)
                val someClickListener = activity.navClickListener
                holder.footerText.setOnClickListener(someClickListener)
            }
            is DeviceInformationTimeLineViewHolder -> {
                // The same item is read as TypedItem here and passed to render as BaseEntity, so a
                // timeline item must satisfy both casts.
                val item = activity.itemList[position] as TypedItem
                holder.render(activity.itemList[position] as BaseEntity)
                val layoutParams = holder.itemView.layoutParams
                // Existing MarginLayoutParams are changed in place. Otherwise they are wrapped,
                // which keeps the width and height set in onCreateViewHolder.
                val params = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams
                } else {
                    ViewGroup.MarginLayoutParams(layoutParams)
                }
                LogUtil.d("DeviceTimelineEntity is position:{}", position)
                // Only a ChatMessageItem in the final position is styled as the card's bottom: 10
                // dp side margins and a 16 dp bottom margin, 10 dp rounded bottom corners, a
                // visible bottom shadow offset by 4 dp, and 44 dp bottom padding.
                if (item is ChatMessageItem && position == (itemCount - 1)) {
                    LogUtil.d("DeviceTimelineEntity is :{}", item)
                    params.setMargins(
                        DensityUtil.dp(10F.toFloat()),
                        0,
                        DensityUtil.dp(10F.toFloat()),
                        DensityUtil.dp(16F.toFloat())
                    )
                    holder.itemView.layoutParams = params
                    holder.shadowLayout.setSpecialCorner(0, 0,
                        DensityUtil.dp(10F.toFloat()),
                        DensityUtil.dp(10F.toFloat())
                    )
                    holder.shadowLayout.setShadowHiddenBottom(false)
                    holder.shadowLayout.setShadowHiddenTop(true)
                    holder.shadowLayout.setShadowOffsetY(DensityUtil.dp(4F.toFloat()).toFloat())
                    holder.itemView.setPadding(
                        DensityUtil.dp(10F.toFloat()),
                        0,
                        DensityUtil.dp(10F.toFloat()),
                        DensityUtil.dp(44F.toFloat())
                    )
                } else {
                    // Every other row resets corners, shadow, offset, padding and margins, because
                    // a recycled holder may still carry the last-row styling.
                    holder.shadowLayout.setSpecialCorner(0, 0,
                        DensityUtil.dp(0F.toFloat()),
                        DensityUtil.dp(0F.toFloat())
                    )
                    holder.shadowLayout.setShadowHiddenBottom(true)
                    holder.shadowLayout.setShadowHiddenTop(true)
                    holder.shadowLayout.setShadowOffsetY(0F.toFloat())
                    // The reset branch sets margins and clears the padding a former last row may
                    // have left on a recycled view.
                    holder.itemView.setPadding(0, 0, 0, 0)
                    // The side margins match the last row, so every timeline row lines up. Only
                    // the bottom margin differs.
                    params.setMargins(
                        DensityUtil.dp(10F.toFloat()),
                        0,
                        DensityUtil.dp(10F.toFloat()),
                        0
                    )
                }
                LogUtil.d("DeviceTimelineEntity is bottomMargin:{}", params.bottomMargin)
                // The params are assigned back after editing. This is required when they are a new
                // wrapper, and it makes the view lay out again with the new margins.
                holder.itemView.layoutParams = params
            }
        }
    }
}
