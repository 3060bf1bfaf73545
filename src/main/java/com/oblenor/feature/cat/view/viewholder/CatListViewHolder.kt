/*
 * Holds a cat switcher row, made of a MagicIndicator tab strip and a ViewPager2, together with the
 * CatSelection it shows; it also acts as the click listener for the tab titles.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cat.model.CatSelection
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.oblenor.common.widget.recyclerview.Bindable

class CatListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable, View.OnClickListener {
    val indicator: MagicIndicator = itemView.findViewById(R.id.id_cat)
    val pager: ViewPager2 = itemView.findViewById(R.id.vp_cat)
    var catData: CatSelection? = null

    /**
     * Tab titles carry their page index as an Int tag under R.id.id_position. Clicks on other
     * views, or on a title whose tag is not an Int, do nothing. A match smooth-scrolls the pager,
     * which fires its page-change callbacks.
     */
    override fun onClick(v: View?) {
        LogUtil.d("onClick:{}", v)
        if (v is CommonPagerTitleView) {
            val catIndex = v.getTag(R.id.id_position)
            if (catIndex is Int) {
                val currentItem = catIndex
                pager.setCurrentItem(currentItem, true)
            }
        }
    }

}
