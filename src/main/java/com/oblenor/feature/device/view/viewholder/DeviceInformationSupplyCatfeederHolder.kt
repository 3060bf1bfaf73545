/*
 * Fills a supplies card from a RecordListEntity whose list holds at least three DeviceSupply items
 * in a fixed order. Index 0 drives the round progress and the plan texts, index 1 the box texts,
 * and index 2 the desiccant texts. Each bind also loads a GIF into the ring's background view. The
 * box and desiccant values turn red when their supply state is above 1.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.device.model2.DeviceSupply
import app.device.model2.RecordListEntity

import app.image2.ImageLoader

import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.RoundProgress
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R

class DeviceInformationSupplyCatfeederHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val planTitle = itemView.findViewById<TextView>(R.id.tv_plan_title)
    val planValue = itemView.findViewById<TextView>(R.id.tv_plan_value)
    val planTips = itemView.findViewById<TextView>(R.id.tv_plan_tips)

    val boxTitle = itemView.findViewById<TextView>(R.id.tv_box_title)
    val boxValue = itemView.findViewById<TextView>(R.id.tv_box_value)
    val boxTips = itemView.findViewById<TextView>(R.id.tv_box_tips)

    val desiccantTitle = itemView.findViewById<TextView>(R.id.tv_desiccant_title)
    val desiccantValue = itemView.findViewById<TextView>(R.id.tv_desiccant_value)
    val desiccantTips = itemView.findViewById<TextView>(R.id.tv_desiccant_tips)

    val planLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_plan)
    val boxValueLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_box_value)
    val desiccantLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_desiccant)
    val roundProgress = itemView.findViewById<RoundProgress>(R.id.roundProgress)
    val roundProgressBg = itemView.findViewById<ImageView>(R.id.roundProgress_bg)

    fun render(t: TypedItem?) {
        LogUtil.d("t is {}", t)
        // A null list, a list shorter than three or another item type skips rendering, so the
        // views keep what an earlier binding set. Each of the first three elements must be a
        // DeviceSupply, or the casts below throw ClassCastException.
        if (t is RecordListEntity && t.list != null && t.list!!.size > 2) {
            ImageLoader.fromContext(itemView.context).asGif()
                .load(R.drawable.device_u20_bg_white)
                .into(roundProgressBg!!)
            // The first supply's stateValue is passed as progress against a max of 100, so a value
            // of 40 is forty of a hundred.
            roundProgress.max = 100
            roundProgress.setProgressWithAmi((t.list!![0] as DeviceSupply).supply.stateValue)
            planTitle.text = (t.list!![0] as DeviceSupply).supply.title
            planValue.text = (t.list!![0] as DeviceSupply).supply.stateValue.toString()
            planTips.text = (t.list!![0] as DeviceSupply).supply.desc
            // The supply object is stored as a tag under id_view_data so it can be read back from
            // the plan layout later.
            planLayout.setTag(R.id.id_view_data, (t.list!![0] as DeviceSupply).supply)

            boxTitle.text = (t.list!![1] as DeviceSupply).supply.title
            boxValue.text = (t.list!![1] as DeviceSupply).supply.getStateDesc()
            boxTips.text = (t.list!![1] as DeviceSupply).supply.desc
            // States 0 and 1 use the level-1 text colour and 2 or more use red. Both colours are
            // set explicitly because the reused view may still be red.
            if ((t.list!![1] as DeviceSupply).supply.state > 1) {
                boxValue.setTextColor(ColorUtils.getColor(R.color.common_red))
            } else {
                boxValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            }

            desiccantTitle.text = (t.list!![2] as DeviceSupply).supply.title
            // The string resource is a format pattern that receives the third supply's stateValue,
            // and String.format applies the default locale.
            desiccantValue.text = String.format(
                ResourceUtil.getString(R.string.device_home_device_catquan_right_value_unit),
                (t.list!![2] as DeviceSupply).supply.stateValue
            )
            desiccantTips.text = (t.list!![2] as DeviceSupply).supply.desc
            // Uses the same threshold as the box value: red only above state 1.
            if ((t.list!![2] as DeviceSupply).supply.state > 1) {
                desiccantValue.setTextColor(ColorUtils.getColor(R.color.common_red))
            } else {
                desiccantValue.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
            }
        }
    }

    override fun bind(t: Any?) {
        render(t as TypedItem?)
    }
}
