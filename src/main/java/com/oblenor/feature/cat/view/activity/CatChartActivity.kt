/*
 * Shows a cat's charts as two pages, weight and excreted, in a ViewPager2 whose tabs are drawn by
 * a MagicIndicator. onCreate reads the cat from the intent as JSON and stamps its id as the
 * selected cat on the cached last selection. It then builds the titles and wires the indicator and
 * pager together. The pager callback feeds every scroll and selection to the indicator, and the
 * starting page comes from the intent's index.
 */
package com.oblenor.feature.cat.view.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.cat.ChartStation
import com.oblenor.feature.cat.view.fragment.CatExcretedChartFragment
import com.oblenor.feature.cat.view.fragment.CatWeightChartFragment
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.cat.model.CatProfile
import app.cat.model.CatSelection
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.support.AppInfo
import app.support.CacheHolder
import cat.ui.CatChartAdapter2
import cat.ui.CatDetailTypeToken
import cat.ui.CatListTypeToken

class CatChartActivity : BaseCompatActivity() {
    private var magicIndicator: MagicIndicator? = null
    var viewPager: ViewPager2? = null
    private var navigator: CommonNavigator? = null
    var titles: Array<String>? = null
    /**
     * Selection read from the user cache under last_cat_info; when parsing yields null, the
     * selected id below is simply not set.
     */
    var lastCatInfo: CatSelection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cat_activity_chart)
        findViewById<View>(R.id.toolbar).setBackgroundColor(
                ColorUtils.getColor(R.color.colorChartBarYellow)
        )
        val station = ChartStation()
        station.parseIntent(intent)
        val catInfoInJson = station.catInfo
        // The intent carries the cat as JSON. It is parsed with the detail type token and cast to
        // CatProfile, whose id marks the selection.
        val catInfo =
                AppInfo.getGson().fromJson(
                        catInfoInJson,
                        CatDetailTypeToken().type
                ) as CatProfile
        val catInfoInJsonH =
                CacheHolder.getUserCache().getString(
                        "last_cat_info",
                        ""
                )
        lastCatInfo = AppInfo.getGson().fromJson(catInfoInJsonH, CatListTypeToken().type)
        // Only the in-memory copy is changed; nothing here writes it back to the cache.
        lastCatInfo?.selectedCatId = catInfo.id
        magicIndicator = findViewById(R.id.id_chart)
        viewPager = findViewById(R.id.vp_chart)
        // Swiping is turned off, so drag gestures cannot move between the charts.
        viewPager?.setUserInputEnabled(false)
        // titles must be set before the pager adapter is attached, because ChartPagerAdapter reads
        // both its count and its page kinds from this array through !!.
        titles =
                arrayOf(
                        StringUtils.getString(
                                R.string.cat_chart_weight
                        ),
                        StringUtils.getString(R.string.cat_chart_excreted)
                )
        navigator = CommonNavigator(this)
        val adapter = CatChartAdapter2(this)
        navigator?.setAdapter(adapter)
        magicIndicator?.setNavigator(navigator)

        // Forwards each scroll state, offset and selection to the indicator so its tab highlight
        // follows the pager.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                magicIndicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                magicIndicator?.onPageSelected(position)
            }
        })
        viewPager?.adapter = ChartPagerAdapter(this)

        val pageStation = ChartStation()
        pageStation.parseIntent(intent)

        // Index 0 is already the pager's first page, so only other values jump, and without
        // animation; for example, index 1 opens straight on the excreted chart.
        val onFirstPage = pageStation.index == 0
        if (!onFirstPage) {
            viewPager?.setCurrentItem(
                    pageStation.index,
                    false
            )
        }

    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    inner class ChartPagerAdapter(activity: FragmentActivity) :
            FragmentStateAdapter(activity) {
        /**
         * Picks the page by comparing its title with the string resources, so the order of titles
         * sets the order of pages. A title matching neither gets an empty Fragment.
         */
        override fun createFragment(position: Int): Fragment =
                when {
                    titles!![position] == StringUtils.getString(
                            R.string.cat_chart_weight
                    ) -> CatWeightChartFragment()

                    titles!![position] == StringUtils.getString(
                            R.string.cat_chart_excreted
                    ) -> CatExcretedChartFragment()
                    else -> Fragment()
                }

        /**
         * Two while titles holds the weight and excreted entries.
         */
        override fun getItemCount(): Int = this@CatChartActivity.titles!!.size
    }


}
