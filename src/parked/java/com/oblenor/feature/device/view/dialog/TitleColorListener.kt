package com.oblenor.feature.device.view.dialog

import android.widget.TextView

import com.oblenor.melvilia.R.drawable

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Colours one indicator dot: yellow when its page is selected, gray otherwise.
 */
class TitleColorListener(
    val dot: TextView
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    /**
     * Deselected: back to gray.
     */
    override fun a(index: Int, totalCount: Int) {
        dot.setBackgroundResource(drawable.device_indicator_gray)
    }

    /**
     * Selected: yellow.
     */
    override fun c(index: Int, totalCount: Int) {
        dot.setBackgroundResource(drawable.device_indicator_yellow)
    }

    /**
     * Scroll progress is ignored; colours switch only on select and deselect.
     */
    override fun b(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun d(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

}
