/*
 * Colors one indicator dot yellow while its page is selected and gray otherwise.
 */
package com.oblenor.feature.device.view.dialog

import android.widget.TextView
import com.oblenor.melvilia.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class IndicatorDotListener(private val dot: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        dot.setBackgroundResource(R.drawable.device_indicator_yellow)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        dot.setBackgroundResource(R.drawable.device_indicator_gray)
    }

    /**
     * Swipe progress is ignored, so a dot changes color at once on selection instead of fading
     * during a swipe.
     */
    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }
}
