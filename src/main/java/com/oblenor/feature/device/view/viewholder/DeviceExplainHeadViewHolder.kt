/*
 * Shows a device status as a title and a state text. A state that contains "%" is split at the
 * first "%". The part before it is drawn at 50dp and the rest at 18dp, both in one color picked
 * from stateValue: red at 10 or below, orange from 11 to 30, the main text color above that. A
 * state without "%" is drawn plain, in red when stateValue is above 2.
 */
package com.oblenor.feature.device.view.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.device.model2.DeviceStatusState
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R

class DeviceExplainHeadViewHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_state_title)
    val stateView: TextView = itemView.findViewById(R.id.tv_state)
    override fun bind(data: Any?) {
        val itemData = data as TypedItem?
        if (itemData !is DeviceStatusState) return
        val title = itemData.title
        titleView.text = title
        val state = itemData.state
        // For "25%" with stateValue 25, the index is 2. "25" gets 50dp and "%" gets 18dp, both
        // orange.
        if (state.contains("%")) {
            val spannableString = SpannableString(state)
            val index = state.indexOf("%")
            val stateValue = itemData.stateValue
            val color = when {
                stateValue <= 10 -> ColorUtils.getColor(R.color.common_red)
                stateValue in 11..30 -> ColorUtils.getColor(R.color.device_home_state_orange)
                else -> ColorUtils.getColor(R.color.common_text_level_1)
            }
            // The color spans cover the whole string, so a red text color left by an earlier bind
            // through the else branch does not show.
            spannableString.setSpan(
                AbsoluteSizeSpan(50, true),
                0,
                index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(color),
                0,
                index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(18, true),
                index,
                state.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(color),
                index,
                state.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stateView.text = spannableString
        } else {
            // The color is set every time this branch runs, so a recycled view never keeps a stale
            // color.
            stateView.setTextColor(
                if (itemData.stateValue > 2) ColorUtils.getColor(R.color.common_red) else ColorUtils.getColor(
                    R.color.common_text_level_1
                )
            )
            stateView.text = state
        }
    }
}
