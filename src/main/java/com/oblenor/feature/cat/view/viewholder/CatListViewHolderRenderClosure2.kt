/*
 * Keeps the tab indicator in step with swipes on the cat pager by passing each ViewPager2 callback
 * on to it. On each page selection it also posts the selected cat's id to the CatChartEvent bus so
 * the chart switches.
 */
package com.oblenor.feature.cat.view.viewholder

import androidx.viewpager2.widget.ViewPager2
import com.oblenor.feature.cat.event.CatChartEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CatListViewHolderRenderClosure2(val holder: CatListViewHolder) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        LogUtil.d("onPageScrollStateChanged state:{}", state)
        holder.indicator.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        LogUtil.d("onPageScrollStateChanged position:{} positionOffset:{} positionOffsetPixels:{}", position, positionOffset, positionOffsetPixels)
        holder.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        LogUtil.d("onPageSelected position:{}", position)
        // If a navigator is set it must be a CommonNavigator, or the cast throws.
        val navigator = holder.indicator.navigator
        if (navigator != null) {
            (navigator as CommonNavigator).onPageSelected(position)
        }
        //切换图表
        val chartBus = EventBus.get(CatChartEvent::class.java) as CatChartEvent
        // catData and its list must be non-null and hold an entry at position, or this throws.
        // CatListViewHolderRenderClosure3 sizes the pages from the same list, which keeps
        // positions in range.
        val catId = holder.catData?.list!![position].id
        chartBus.updateCatChart(catId)
    }

}
