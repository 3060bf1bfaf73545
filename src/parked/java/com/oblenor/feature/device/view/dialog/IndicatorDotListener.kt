package com.oblenor.feature.device.view.dialog

import android.widget.TextView
import com.oblenor.melvilia.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Switches a dot between yellow and gray; the swipe progress callbacks are left empty so the
 * colour flips at once with no fade.
 */
class IndicatorDotListener(private val dot: TextView) : CommonPagerTitleView.b_2 {
    override fun c() {
        dot.setBackgroundResource(R.drawable.device_indicator_yellow)
    }

    override fun d() {
        dot.setBackgroundResource(R.drawable.device_indicator_gray)
    }

    override fun a(percent: Float) {
    }

    override fun b(percent: Float) {
    }
}
