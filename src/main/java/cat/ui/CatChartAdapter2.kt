/*
 * Supplies a MagicIndicator CommonNavigator with bold tab titles and an underline indicator for
 * the chart activity's pager. The tab count and each title's text come from the activity's titles
 * list, and tapping a title moves the activity's view pager to that index, so the titles must be
 * set before the navigator builds its tabs.
 */
package cat.ui

import android.content.Context
import android.graphics.Typeface
import com.oblenor.feature.cat.view.activity.CatChartActivity
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import app.support.TextSizeUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CatChartAdapter2(private val activity: CatChartActivity) : CommonNavigatorAdapter() {
    /**
     * titles!! throws if the activity's titles list is still null when the navigator asks for its
     * count.
     */
    override fun getCount() = activity.titles!!.size
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        TextSizeUtil.setScaledTextSize(titleView, 18f)
        titleView.setNormalColor(ColorUtils.getColor(R.color.black30unalpha))
        titleView.setSelectedColor(ColorUtils.getColor(R.color.colorBlackText))
        titleView.text = activity.titles!![index]
        titleView.setOnClickListener {
            // When viewPager is null the tap changes nothing.
            activity.viewPager?.currentItem = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // MODE_EXACTLY makes the underline use the fixed lineWidth below, 9 dp converted to
        // pixels, instead of the title's width.
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineWidth = DensityUtil.dpToPx(9f).toFloat()
        return linePagerIndicator
    }
}
