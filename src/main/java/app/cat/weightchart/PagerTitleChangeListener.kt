/*
 * Styles one title of the cat tab navigator as the pager moves. onSelected and onDeselected switch
 * text color, weight and avatar opacity between two fixed states. The scroll callbacks do nothing,
 * so the change is instant instead of following the swipe.
 */
package app.cat.weightchart

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.melvilia.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Cat tab of the chart page: the selected cat's name is dark and bold and its avatar opaque; the
 * others are gray with a faded avatar.
 */
class PagerTitleChangeListener(
    private val titleView: TextView,
    private val avatarView: ImageView,
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        titleView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
        titleView.typeface = Typeface.DEFAULT_BOLD
        avatarView.alpha = 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView.setTextColor(ColorUtils.getColor(R.color.common_text_level_3))
        titleView.typeface = Typeface.DEFAULT
        // Half opacity; onSelected sets it back to 1.
        avatarView.alpha = 0.5f
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
