/*
 * Marks the selected page in the guide indicator by giving its dot a yellow background and turning
 * the other dots gray.
 */
package com.oblenor.feature.device.view.dialog

import android.widget.TextView

import com.oblenor.melvilia.R.drawable

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleColorListener(
    val dot: TextView
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onDeselected(index: Int, totalCount: Int) {
        dot.setBackgroundResource(drawable.device_indicator_gray)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        dot.setBackgroundResource(drawable.device_indicator_yellow)
    }

    /**
     * Partial swipes leave the dot unchanged; its color flips only when a selection or deselection
     * is reported.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

}
