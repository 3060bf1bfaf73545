/*
 * Fills a supply card from a RecordListEntity: a left gauge (ring progress, value and unit), a
 * right column with a top and a bottom entry, and an animated filter image. bind casts its
 * argument and calls bindData. bindData picks a layout from whether deviceModel is "u31" and from
 * the list size. For "u31" it calls bindLeftInfo to fill the left gauge from the first item. Each
 * tappable area gets its item, or a route string, stored as a view tag under R.id.id_view_data,
 * where click handling can read it back.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.model.UpdateInfo
import app.device.model2.RecordListEntity
import app.image2.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.CustomTextView
import com.oblenor.common.widget.RoundProgress
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

/**
 * Holds a view holder that can be rebound to other records, so each branch sets both the warning
 * and the normal colour of a view instead of only changing it when a warning applies.
 */
class DeviceInformationSupplyCatspringHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val leftTitle: TextView = itemView.findViewById(R.id.tv_left_title)
    val leftTips: TextView = itemView.findViewById(R.id.tv_left_tips)
    val rightTopTitle: TextView = itemView.findViewById(R.id.tv_right_top_title)
    val rightTopDesc: TextView = itemView.findViewById(R.id.tv_right_top_desc)
    val rightTopValue: TextView = itemView.findViewById(R.id.tv_right_top_value)
    val rightBottomTitle: TextView = itemView.findViewById(R.id.tv_right_bottom_title)
    val rightBottomValue: TextView = itemView.findViewById(R.id.tv_right_bottom_value)
    val rightBottomTips: TextView = itemView.findViewById(R.id.tv_right_bottom_tips)

    val rightTopTips: TextView = itemView.findViewById(R.id.tv_right_top_tips)
    val leftValue: CustomTextView = itemView.findViewById(R.id.tv_left_value)
    val leftUnit: TextView = itemView.findViewById(R.id.tv_left_unit)
    val clCatspringLeft: ConstraintLayout = itemView.findViewById(R.id.cl_catspring_left)
    val clCatspringRight: ConstraintLayout = itemView.findViewById(R.id.cl_catspring_right)
    val clCatspringValue: ConstraintLayout = itemView.findViewById(R.id.cl_catspring_value)
    val roundProgress: RoundProgress = itemView.findViewById(R.id.roundProgress)
    val ivFilter: ImageView = itemView.findViewById(R.id.iv_filter)

    /**
     * For "u31", three items map to left, right top (product info) and right bottom, while two
     * items map to left and right bottom and the right top gets fixed text. A non-"u31" model
     * needs at least three items, mapped as item 2 left, item 0 right top, item 1 right bottom.
     * Any other input leaves the text views as they were, but the GIF still loads.
     */
    fun bindData(rawModel: TypedItem?) {
        if (rawModel is RecordListEntity) {
            val model: RecordListEntity = rawModel
            // A null deviceModel compares unequal here, so it takes the non-"u31" branch.
            val isU31 = "u31" == (model.deviceModel)

            val items = model.getList()
            // Assigned only in the three-item branch and read only there.
            val updateInfo: UpdateInfo

            if (isU31) {
                // Needs exactly three items; a four-item "u31" list matches neither branch and
                // only sets the unit.
                if (items != null && items.size == 3) {
                    bindLeftInfo(model)
                    rightBottomTitle.setText(items[2].supply.getTitle())
                    // a state above 1 is highlighted in red
                    if (items[2].supply.getState() > 1) {
                        rightBottomValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                    } else {
                        rightBottomValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    }
                    rightBottomValue.setText(items[2].supply.getStateDesc())
                    rightBottomTips.setText(items[2].supply.getDesc())
                    // This tag holds the whole list item, while the value area below gets a route
                    // string instead.
                    clCatspringRight.setTag(R.id.id_view_data, items[2])

                    // 商品信息
                    updateInfo = items[1].supply
                    //判断关联商品是否删除
                    if (updateInfo.getExtension()?.getAssociatedDevice() == 0) {
                        if (rightTopTitle != null) {
                            rightTopTitle.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                        }
                        if (rightTopValue != null) {
                            rightTopValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                        }
                        rightTopDesc?.setBackgroundResource(R.drawable.device_setting_sand_rect_radius_gray)
                        rightTopDesc?.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                    } else {
                        if (rightTopTitle != null) {
                            rightTopTitle.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                        }
                        if (rightTopValue != null) {
                            rightTopValue.setTextColor(ColorUtils.getColor(R.color.common_text_content_u99_tips))
                        }
                        rightTopDesc?.setBackgroundResource(R.drawable.device_setting_sand_rect_radius_orange)
                        rightTopDesc?.setTextColor(ColorUtils.getColor(R.color.common_text_content_u99_tips))
                    }
                    rightTopTitle?.setText(updateInfo.getTitle())
                    rightTopDesc?.setText(updateInfo.getExtension()?.stateText)
                    rightTopValue?.setText(updateInfo.getStateDesc())
                    // Made visible here because the two-item branch hides it, and a reused holder
                    // would otherwise keep it hidden.
                    rightTopDesc?.setVisibility(View.VISIBLE)
                    // The route URI, not the item, becomes the tag for the value area.
                    clCatspringValue.setTag(R.id.id_view_data, updateInfo.getRouteUri())
                } else if (items != null && items.size == 2) {
                    bindLeftInfo(model)
                    rightBottomTitle.setText(items[1].supply.getTitle())
                    if (items[1].supply.getState() > 1) {
                        rightBottomValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                    } else {
                        rightBottomValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    }
                    rightBottomValue.setText(items[1].supply.getStateDesc())
                    rightBottomTips.setText(items[1].supply.getDesc())
                    clCatspringRight.setTag(R.id.id_view_data, items[1])

                    // 商品信息
                    if (rightTopTitle != null) {
                        rightTopTitle.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                    }
                    if (rightTopValue != null) {
                        rightTopValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                    }
                    rightTopDesc?.setBackgroundResource(R.drawable.device_setting_sand_rect_radius_gray)
                    rightTopDesc?.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                    rightTopTitle?.setText(
                        StringUtils.getString(
                            R.string.device_information_info_catspring_temperature,
                            null
                        )
                    )
                    // Hidden here, and the three-item branch makes it visible again.
                    rightTopDesc?.setVisibility(View.GONE)
                    rightTopValue?.setText(
                        StringUtils.getString(
                            R.string.device_information_info_catspring_temperature_space,
                            null
                        )
                    )
                    // An empty string replaces any route left by an earlier three-item binding, so
                    // a tap cannot follow a stale route.
                    clCatspringValue.setTag(R.id.id_view_data, "")
                }
                // Runs for every "u31" model, even when neither size branch matched.
                leftUnit.setText(StringUtils.getString(R.string.wday, null))
            } else {
                // Uses "> 2", so lists longer than three also bind and the extra items are
                // ignored.
                if (items != null && items.size > 2) {
                    // The value from getStateValue drives the text and the colour band, while the
                    // ring length comes from getPercent on the same item.
                    val percent = items[2].supply.getStateValue()
                    // Shown here and hidden in bindLeftInfo, so each path sets it.
                    rightTopTips?.setVisibility(View.VISIBLE)
                    rightTopTips?.setText(items[0].supply.getDesc())
                    leftTitle.setText(items[2].supply.getTitle())
                    leftTips.setText(items[2].supply.getDesc())
                    leftValue.setText(percent.toString())
                    // Colour bands: 10 or less is red, 11 to 30 is orange, and anything else gets
                    // the normal text colour with the gradient ring. For example, 8 gives red, 25
                    // gives orange and 31 gives the gradient.
                    if (percent <= 10) {
                        leftValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                        leftUnit.setTextColor(ColorUtils.getColor(R.color.common_red))
                        roundProgress.setStartColor(ColorUtils.getColor(R.color.common_red))
                        roundProgress.setMidColor(ColorUtils.getColor(R.color.common_red))
                        roundProgress.setEndColor(ColorUtils.getColor(R.color.common_red))
                    } else if (11 <= percent && percent < 31) {
                        leftValue.setTextColor(ColorUtils.getColor(R.color.device_home_state_orange))
                        leftUnit.setTextColor(ColorUtils.getColor(R.color.device_home_state_orange))
                        roundProgress.setStartColor(ColorUtils.getColor(R.color.device_home_state_orange))
                        roundProgress.setMidColor(ColorUtils.getColor(R.color.device_home_state_orange))
                        roundProgress.setEndColor(ColorUtils.getColor(R.color.device_home_state_orange))
                    } else {
                        leftValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                        leftUnit.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                        roundProgress.setStartColor(ColorUtils.getColor(R.color.device_info_20_catspring_flit_start))
                        roundProgress.setMidColor(ColorUtils.getColor(R.color.device_info_20_catspring_flit_end))
                        roundProgress.setEndColor(ColorUtils.getColor(R.color.device_info_20_catspring_flit_start))
                    }
                    // With a max of 100, the ring reads the percent directly. Negative values are
                    // clamped to 0 and larger values pass unchanged.
                    roundProgress.setMax(100)
                    roundProgress.setProgress(if (items[2].supply.getPercent() > 0) items[2].supply.getPercent() else 0)

                    rightTopTitle.setText(items[0].supply.getTitle())
                    rightTopTitle.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    if (items[0].supply.getState() > 1) {
                        rightTopValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                    } else {
                        rightTopValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    }
                    rightTopValue.setText(items[0].supply.getStateDesc())

                    rightBottomTitle.setText(items[1].supply.getTitle())
                    if (items[1].supply.getState() > 1) {
                        rightBottomValue.setTextColor(ColorUtils.getColor(R.color.common_red))
                    } else {
                        rightBottomValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                    }
                    rightBottomValue.setText(items[1].supply.getStateDesc())
                    rightBottomTips.setText(items[1].supply.getDesc())
                    // The left tag is items[2] here, but items[0] in the "u31" path.
                    clCatspringLeft.setTag(R.id.id_view_data, items[2])
                }
                leftUnit.setText("%")
            }
        }

        // Loads for every call, whatever the model, with no disk cache, so each bind decodes the
        // GIF again.
        ImageLoader.fromContext(ivFilter.context)
            .asGif()
            .load(R.drawable.device_info_catsring_filter)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerCrop()
            .into(ivFilter)

    }

    /**
     * Requires a non-null list with at least one item, or the !! and the index throw. bindData
     * calls it only after checking for two or three items. It has just two bands: 5 or less is red
     * and 6 or more gets the gradient, e.g. 5 gives red and 6 gives the gradient.
     */
    fun bindLeftInfo(model: RecordListEntity) {
        val percent = model.getList()!![0].supply.getStateValue()
        // Hides the tips that only the non-"u31" layout shows.
        rightTopTips?.setVisibility(View.GONE)
        leftTitle.setText(model.getList()!![0].supply.getTitle())
        leftTips.setText(model.getList()!![0].supply.getDesc())
        leftValue.setText(percent.toString())
        if (percent <= 5) {
            leftValue.setTextColor(ColorUtils.getColor(R.color.common_red))
            leftUnit.setTextColor(ColorUtils.getColor(R.color.common_red))
            roundProgress.setStartColor(ColorUtils.getColor(R.color.common_red))
            roundProgress.setMidColor(ColorUtils.getColor(R.color.common_red))
            roundProgress.setEndColor(ColorUtils.getColor(R.color.common_red))
        } else {
            leftValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            leftUnit.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            roundProgress.setStartColor(ColorUtils.getColor(R.color.device_info_20_catspring_flit_start))
            roundProgress.setMidColor(ColorUtils.getColor(R.color.device_info_20_catspring_flit_end))
            roundProgress.setEndColor(ColorUtils.getColor(R.color.device_info_20_catspring_flit_start))
        }
        roundProgress.setMax(100)
        // Clamps a negative percent to 0, as the non-"u31" branch does.
        roundProgress.setProgress(if (model.getList()!![0].supply.getPercent() > 0) model.getList()!![0].supply.getPercent() else 0)
        clCatspringLeft.setTag(R.id.id_view_data, model.getList()!![0])
    }

    /**
     * The cast throws ClassCastException for a non-null value that is not a TypedItem. A null
     * passes through, skips the text binding and only loads the GIF.
     */
    override fun bind(data: Any?) {
        this.bindData(data as TypedItem?)
    }
}
