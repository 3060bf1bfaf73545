/*
 * Renders one device card in a home list from a DeviceDetail. Status sets the text colors, the
 * status icon and an optional warning badge. The update timestamp picks one of three time strings.
 * The device model decides how the first three DeviceHomeData entries fill the count, unit, type
 * and the left and right title/value pairs. The bound item is kept as a tag on root so isDataValid
 * can check it later. Edit mode shows a selection icon and starts an endless small rotation on
 * root, and leaving edit mode clears it.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.model2.DeviceDetail
import app.device.model2.DeviceHomeData
import app.support.DateUtil
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.CustomTextView
import com.oblenor.common.widget.ShadowLayout
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceHomeItemViewHolder(itemView: View) :
    RenderItemViewHolder(itemView) {
    val shadow: ShadowLayout = itemView.findViewById(R.id.sl_shadow)
    val icon: ImageView = itemView.findViewById(R.id.iv_icon)
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val count: CustomTextView = itemView.findViewById(R.id.tv_count)
    val unit: TextView = itemView.findViewById(R.id.tv_unit)
    val type: TextView = itemView.findViewById(R.id.tv_type)
    val leftTitle: TextView = itemView.findViewById(R.id.tv_left_title)
    val rightTitle: TextView = itemView.findViewById(R.id.tv_right_title)
    val leftValue: TextView = itemView.findViewById(R.id.tv_left_value)
    val rightValue: TextView = itemView.findViewById(R.id.tv_right_value)
    /**
     * Holds the bound DeviceDetail under the id_view_data tag key, and is the view that rocks in
     * edit mode.
     */
    val root: ConstraintLayout = itemView.findViewById(R.id.cl_root)
    val updateTime: TextView = itemView.findViewById(R.id.tv_update_time)
    val warn: TextView = itemView.findViewById(R.id.tv_warn)
    val switchIcon: ImageView = itemView.findViewById(R.id.iv_switch)

    /**
     * Reads the tag written by bindData, so it returns false until a DeviceDetail has been bound.
     * A bound item whose id or groupId is 0 also counts as invalid.
     */
    fun isDataValid(): Boolean {
        val tag = root.getTag(R.id.id_view_data)
        if (tag != null && tag is DeviceDetail) {
            return tag.id != 0L && tag.groupId != 0L
        }
        return false
    }

    /**
     * Null input, or any TypedItem that is not a DeviceDetail, returns early and leaves the views
     * and the root tag as the previous bind left them.
     */
    fun bindData(item: TypedItem?) {
        if (item == null) {
            return
        }
        if (item is DeviceDetail) {
            // The tag is written before any view work, so isDataValid sees this item from here on.
            root.setTag(R.id.id_view_data, item)
        } else {
            return
        }
        val state = item.status

        // Status 2 greys the title, count, unit, type and warning. Any other status sets the first
        // four to the level-1 color but leaves the warning color alone; only cases 3 and 4 below
        // set it.
        if (state == 2) {
            title.setTextColor(ColorUtils.getColor(R.color.common_text_content_notes))
            count.setTextColor(ColorUtils.getColor(R.color.common_text_content_notes))
            unit.setTextColor(ColorUtils.getColor(R.color.common_text_content_notes))
            type.setTextColor(ColorUtils.getColor(R.color.common_text_content_notes))
            warn.setTextColor(ColorUtils.getColor(R.color.common_text_content_notes))
        } else {
            title.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            count.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            unit.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            type.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
        }

        // 提示状态
        when (state) {
            // Statuses 0 and 1 show the green icon with no warning.
            0, 1 -> {
                icon.setImageResource(R.drawable.device_info_round_green)
                warn.visibility = View.GONE
            }
            2 -> {
                icon.setImageResource(R.drawable.device_info_round_gray)
                // With an empty statusText the warning is hidden.
                if (!StringUtils.isEmpty(item.statusText)) {
                    warn.setBackgroundResource(R.drawable.device_home_warn_gray_bg)
                    warn.text = item.statusText
                    warn.visibility = View.VISIBLE
                } else {
                    warn.visibility = View.GONE
                }
            }
            3 -> {
                // Status 3 and 4 always set the icon; an empty statusText hides the warning.
                icon.setImageResource(R.drawable.device_info_round_green)
                if (!StringUtils.isEmpty(item.statusText)) {
                    warn.setBackgroundResource(R.drawable.device_home_warn_orange_bg)
                    warn.text = item.statusText
                    warn.visibility = View.VISIBLE
                    // The warning text color is set only here and in case 4. For status 2 it comes
                    // from the grey set above.
                    warn.setTextColor(ColorUtils.getColor(R.color.device_home_state_orange))
                } else {
                    warn.visibility = View.GONE
                }
            }
            4 -> {
                icon.setImageResource(R.drawable.device_info_round_red)
                if (!StringUtils.isEmpty(item.statusText)) {
                    warn.setBackgroundResource(R.drawable.device_home_warn_red_bg)
                    warn.text = item.statusText
                    warn.visibility = View.VISIBLE
                    warn.setTextColor(ColorUtils.getColor(R.color.common_red))
                } else {
                    warn.visibility = View.GONE
                }
            }
            else -> {
                // Unknown statuses hide the warning.
                warn.visibility = View.GONE
            }
        }

        title.text = item.name

        // A zero or negative updatedTs shows the third string with "--" in place of a time.
        if (item.updatedTs > 0) {
            // updatedTs is in seconds, since it is multiplied by 1000 for formatting. The result
            // is the seconds from the update to the start of today, so an update made today gives
            // zero or less.
            val timeInterval = DateUtil.getStartOfToday() / 1000 - item.updatedTs
            LogUtil.d("timeInterval IS {}", timeInterval)
            // Example: an update 10 hours before midnight gives 36000, which falls in (0, 172800]
            // and picks the first string. An update more than 172800 seconds (48 hours) earlier
            // picks the second, and one made today picks the third. Each shows only the HH:mm of
            // the update.
            if (timeInterval > 0 && timeInterval <= 172800) {
                updateTime.text = StringUtils.getString(R.string.device_home_device_update_time_1, null)
                    .format(DateUtils.formatMillis(item.updatedTs * 1000, "HH:mm"))
            } else if (timeInterval > 172800) {
                updateTime.text = StringUtils.getString(R.string.device_home_device_update_time_2, null)
                    .format(DateUtils.formatMillis(item.updatedTs * 1000, "HH:mm"))
            } else {
                updateTime.text = StringUtils.getString(R.string.device_home_device_update_time_3, null)
                    .format(DateUtils.formatMillis(item.updatedTs * 1000, "HH:mm"))
            }
        } else {
            updateTime.text = StringUtils.getString(R.string.device_home_device_update_time_3, null).format("--")
        }
        //不同设备不同的home
        val deviceHomeData: DeviceHomeData? = item.data?.getOrNull(0)
        // Missing entries, or a null list, give null.
        val deviceHomeData1: DeviceHomeData? = item.data?.getOrNull(1)
        val deviceHomeData2: DeviceHomeData? = item.data?.getOrNull(2)


        // An unknown model leaves count, unit, type and the four side views untouched, so they
        // keep whatever a previous bind set.
        when (item.model) {
            "u20" -> {
                // A missing first entry shows 0 and falls back to the default unit and type
                // strings. The same pattern repeats for u30, u31, u10 and u11.
                count.text = (deviceHomeData?.value ?: 0).toString()
                unit.text =
                    deviceHomeData?.unit ?: StringUtils.getString(R.string.device_home_device_catta_unit, null)
                type.text = deviceHomeData?.name ?: StringUtils.getString(R.string.device_home_device_catta_title, null)

                // A present entry renders as its name plus a full-width colon, and its value
                // followed by its unit. An absent one falls back to model-specific strings, with
                // value formats filled with 0.
                leftTitle.text =
                    if (deviceHomeData1 != null) deviceHomeData1.name + "：" else StringUtils.getString(R.string.device_home_device_catfeeder_left_title, null)
                leftValue.text =
                    if (deviceHomeData1 != null) (deviceHomeData1.value.toString() + deviceHomeData1.unit) else StringUtils.getString(
                        R.string.device_home_device_catta_right_value_unit, null
                    ).format(
                        0
                    )

                rightTitle.text =
                    if (deviceHomeData2 != null) deviceHomeData2!!.name + "：" else StringUtils.getString(R.string.device_home_device_catfeeder_right_title, null)
                rightValue.text = if (deviceHomeData2 != null) (deviceHomeData2!!.value.toString() + deviceHomeData2!!.unit) else {
                    StringUtils.getString(R.string.device_home_device_catfeeder_right_value_unit_count, null).format(
                        0
                    )
                }
                rightValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_5))
            }

            "u30" -> {
                //第三个数据
                val three = deviceHomeData2?.value ?: 0

                // The color follows the third value. 5 or less, including a missing entry read as
                // 0, gives red; 6 to 10 gives orange; above 10 gives the near-black color. For
                // example, 8 is orange.
                rightValue.setTextColor(
                    ColorUtils.getColor(
                        when {
                            three <= 5 -> R.color.common_red
                            three <= 10 -> R.color.device_home_state_orange
                            else -> R.color.black95unalpha
                        }
                    )
                )

                unit.text =
                    deviceHomeData?.unit ?: StringUtils.getString(R.string.device_home_device_catta_unit, null)

                type.text = deviceHomeData?.name ?: StringUtils
                    .getString(R.string.device_home_device_catta_title, null)

                count.text = (deviceHomeData?.value ?: 0).toString()

                leftTitle.text = if (deviceHomeData1 != null) deviceHomeData1.name + "：" else
                    StringUtils.getString(R.string.device_home_device_catspring_left_title, null)
                leftValue.text = if (deviceHomeData1 != null) (deviceHomeData1.value
                    .toString() + deviceHomeData1.unit) else StringUtils
                    .getString(R.string.device_home_device_catta_right_value_unit, null).format(0)


                rightTitle.text = if (deviceHomeData2 != null) deviceHomeData2.name + "：" else
                    StringUtils.getString(R.string.device_home_device_catspring_right_title, null)
                // With the entry present, the text uses the same value that chose the color.
                // Without it, the fallback format is filled with item.datum3 instead of 0.
                rightValue.text = if (deviceHomeData2 != null) (three.toString() +
                        deviceHomeData2.unit) else StringUtils.getString((
                        R.string.device_home_device_catspring_right_value_unit), null).format(item.datum3)
            }
            "u31" -> {
                //第三个数据
                val three = deviceHomeData2?.value ?: 0

                // Unlike u30, only exactly 0 is red and 1 to 5 is orange. Negatives and values
                // above 5 use the near-black color.
                rightValue.setTextColor(
                    ColorUtils.getColor(
                        when {
                            three in 1..5 -> R.color.device_home_state_orange
                            three == 0 -> R.color.common_red
                            else -> R.color.black95unalpha
                        }
                    )
                )

                unit.text =
                    deviceHomeData?.unit ?: StringUtils.getString(R.string.device_home_device_catta_unit, null)

                type.text = deviceHomeData?.name ?: StringUtils
                    .getString(R.string.device_home_device_catta_title, null)

                count.text = (deviceHomeData?.value ?: 0).toString()

                leftTitle.text = if (deviceHomeData1 != null) deviceHomeData1.name + "：" else
                    StringUtils.getString(R.string.device_home_device_catquan_left_title, null)
                // 第二个数据以秒计，显示为分和秒
                val seconds = deviceHomeData1?.value ?: 0
                // Example: 125 seconds gives m 2 and s 5, shown as 2, the minute string, 5, then
                // the second string. A missing entry shows 0 and 0.
                val m = seconds / 60
                val s = seconds % 60
                leftValue.text =
                    "$m${StringUtils.getString(R.string.minute, null)}$s${StringUtils.getString(R.string.second, null)}"

                rightTitle.text = if (deviceHomeData2 != null) deviceHomeData2.name + "：" else
                    StringUtils.getString(R.string.device_home_device_catspring_right_title, null)
                rightValue.text = if (deviceHomeData2 != null) (deviceHomeData2.value
                    .toString() + deviceHomeData2.unit) else StringUtils
                    .getString(R.string.device_home_device_catquan_right_value_unit, null).format(0)
            }
            "u11", "u10" -> {
                // The right value color is set here because u30 and u31 change it, and this holder
                // may have shown one of them before.
                rightValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_5))
                unit.text =
                    deviceHomeData?.unit ?: StringUtils.getString(R.string.device_home_device_catta_unit, null)

                type.text = deviceHomeData?.name ?: StringUtils
                    .getString(R.string.device_home_device_catta_title, null)

                count.text = (deviceHomeData?.value ?: 0).toString()

                //第二个数据
                leftTitle.text = if (deviceHomeData1 != null) deviceHomeData1.name + "：" else
                    StringUtils.getString(R.string.device_home_device_catta_left_title, null)
                leftValue.text = if (deviceHomeData1 != null) (deviceHomeData1.value
                    .toString() + deviceHomeData1.unit) else StringUtils
                    .getString(R.string.device_home_device_catta_right_value_unit, null).format(0)


                //第三个数据
                rightTitle.text = if (deviceHomeData2 != null) deviceHomeData2.name + "：" else
                    StringUtils.getString(R.string.device_home_device_catta_right_title, null)

                // u10 always formats the third value as two parts, even when the entry is missing.
                // u11 instead falls back to a format filled with 0.
                if (item.model == "u10") {
                    //第三个数据
                    val three = deviceHomeData2?.value ?: 0
                    // Example: 130 gives h 2 and s 10. The split is by 60, and both parts go in
                    // that order into the format string.
                    val h = three / 60
                    val s = three % 60
                    rightValue.text =
                        StringUtils.getString(R.string.device_home_device_catta_right_value_unit_1, null).format(
                            h,
                            s
                        )
                } else {
                    val three = deviceHomeData2?.value ?: 0

                    rightValue.text = if (deviceHomeData2 != null) (three.toString() +
                            deviceHomeData2.unit) else StringUtils
                        .getString((R.string.device_home_device_catta_right_value_unit), null).format(0)
                }
            }
            "u99" -> {
                // u99 uses strValue for the count and its own set of fallback strings.
                rightValue.setTextColor(ColorUtils.getColor(R.color.black95unalpha))
                unit.text = deviceHomeData?.unit ?: StringUtils.getString(R.string.device_u99_unit, null)

                type.text = deviceHomeData?.name ?: StringUtils.getString(R.string.device_u99_home_type, null)

                // strValue is shown as it is; a null value or a missing entry shows "0".
                count.text =
                    (if (deviceHomeData?.strValue != null) deviceHomeData.strValue else "0")

                leftTitle.text = if (deviceHomeData1 != null) deviceHomeData1.name + "：" else
                    StringUtils.getString(R.string.device_u99_home_left_title, null)
                rightTitle.text = if (deviceHomeData2 != null) deviceHomeData2.name + "：" else
                    StringUtils.getString(R.string.device_u99_home_right_title, null)
                rightValue.text = if (deviceHomeData2 != null) (deviceHomeData2.value
                    .toString() + deviceHomeData2.unit) else StringUtils
                    .getString(R.string.device_u99_home_right_value_format, null).format(0)

                // Any status above 1 shows "--" whatever the data. Otherwise a value of 0 shows
                // "--" and 2 shows the work_status_2 string. A value of 1 or 3, any other number,
                // or a missing entry shows the work_status_3 string.
                leftValue.text =
                    if (item.status > 1)
                        "--"
                    else {
                        when (deviceHomeData1?.value) {
                            0 -> "--"
                            2 -> StringUtils.getString(R.string.device_activity_heater_work_status_2, null)
                            1 -> StringUtils.getString(R.string.device_activity_heater_work_status_3, null)
                            3 -> StringUtils.getString(R.string.device_activity_heater_work_status_3, null)
                            else -> StringUtils.getString(R.string.device_activity_heater_work_status_3, null)
                        }
                    }
            }
            else -> {
            }
        }

        // This runs after the model branch, so a status-2 card always ends with the grey right
        // value color, overriding any color a model branch chose.
        if (item.status == 2) {
            rightValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_5))
        }
        LogUtil.d("DeviceHomeItemViewHolder name:{},isEdit:{}", item.name, item.isEdit)
        // Edit mode shows the switch icon, selected or unselected by isSelected. It rocks root
        // between -0.5 and 0.5 degrees around its center, reversing every 100 ms with no end.
        if (item.isEdit) {
            switchIcon.visibility = View.VISIBLE
            switchIcon.setImageResource(
                if (item.isSelected) R.drawable.device_home_selected
                else R.drawable.device_home_unselected
            )

            val rotateAnimation = RotateAnimation(
                -0.5f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.repeatMode = Animation.REVERSE
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.duration = 100
            rotateAnimation.interpolator = AccelerateDecelerateInterpolator()
            root.startAnimation(rotateAnimation)

        } else {
            // Clearing is needed because the rotation repeats forever. Without it, a card bound
            // again outside edit mode would keep rocking.
            switchIcon.visibility = View.GONE
            root.clearAnimation()
        }
    }

    /**
     * The cast throws ClassCastException for a non-null value that is not a TypedItem. Null passes
     * through and bindData ignores it.
     */
    override fun bind(data: Any?) {
        bindData(data as TypedItem?)
    }
}
