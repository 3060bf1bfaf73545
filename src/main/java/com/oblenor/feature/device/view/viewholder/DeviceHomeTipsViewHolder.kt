/*
 * Shows the current date and, for a WeatherTips item, fills a TipsView with one inflated row per
 * tip string. The card is hidden when there is nothing to show. The date text is set before any
 * check, so it updates even when the card ends up hidden.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.device.model2.WeatherTips
import app.support.DateUtil
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.ShadowLayout
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.device.widget.TipsView
import com.oblenor.lib.utils.DateUtils
import com.oblenor.melvilia.R

class DeviceHomeTipsViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    val tipsView: TipsView = itemView.findViewById(R.id.tv_tips)
    val timeView: TextView = itemView.findViewById(R.id.tv_time)
    val shadowLayout: ShadowLayout = itemView.findViewById(R.id.sl_tips)

    fun bindData(item: TypedItem?) {
        timeView?.text = DateUtils.formatMillis(DateUtil.getAdjustedMillis(), "MM月dd日 EEEE")
        // Null passes this check because the tested type is nullable. The tips check below then
        // hides the card.
        if (item !is WeatherTips?) {
            shadowLayout.visibility = View.GONE
            return
        }
        val tips = item?.tips
        if (tips == null || tips.isNullOrEmpty()) {
            shadowLayout.visibility = View.GONE
            return
        }
        shadowLayout.visibility = View.VISIBLE
        tipsView.removeAllViews()
        tipsView.stopFlipping()

        // The list is stored on tipsView before rows are added, and the loop bound is read back
        // from it.
        tipsView.tips = tips
        tipsView.removeAllViews()
        tipsView.stopFlipping()
        (0 until tipsView.tips.size).forEach {
            val textContent = tips[it]
            val view = LayoutInflater
                .from(tipsView.context)
                .inflate(R.layout.device_fragment_home_tips_items, null)
            val textview = view.findViewById<TextView>(R.id.tv_content)
            textview.text = textContent
            // Each row's tag is its index and tipsView is its click listener, so a click reaches
            // tipsView with the row index on the tapped view.
            textview.tag = it
            textview.setOnClickListener(tipsView)
            tipsView.addView(view)
        }
        // A single tip is shown still, without flipping.
        if (tips.size > 1) {
            tipsView.startFlipping()
        }
    }

    override fun bind(data: Any?) {
        bindData(data as TypedItem?)
    }
}
