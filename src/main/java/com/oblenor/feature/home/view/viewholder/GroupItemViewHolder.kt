/*
 * Binds one MineItem into a grid cell with an icon, a title, an optional subtitle and a badge.
 * MineGroupItemViewHolder's grid adapter calls bindEntity directly, while render casts its
 * argument for the MineAdapter path. The icon comes from a remote URL when one is set and
 * otherwise from a resource id. The badge is decided first by the upgrade flags in the app memory
 * cache, for the About entry only, and then by the item's own red dot.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image2.ImageLoader
import app.home.entity.MineItem
import app.support.CacheManager
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.MemoryCache
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class GroupItemViewHolder(itemView: View) : MineAdapter.ItemViewHolder(itemView) {

    val icon = itemView.findViewById(R.id.iv_icon) as ImageView
    val titleView = itemView.findViewById(R.id.tv_label_title) as TextView
    val subtitleView = itemView.findViewById(R.id.tv_sutitle) as TextView
    val badgeView = itemView.findViewById(R.id.tv_badge) as TextView

    /**
     * A freshly created holder shows no badge until bindEntity decides otherwise.
     */
    init {
        badgeView.visibility = View.GONE
    }

    override fun render(baseEntity: Any) {
        bindEntity(baseEntity as BaseEntity)
    }

    fun bindEntity(baseEntity: BaseEntity?) {
        if (baseEntity is MineItem) {
            // An item with an empty title returns before anything is bound, so the reused views
            // keep whatever they last showed.
            if (StringUtils.isEmpty(baseEntity.title)) {
                return
            }


            // A non-empty URL is loaded through ImageLoader, center-cropped and without animation.
            // Otherwise the resource id is used, falling back to 0 when the image or its icon is
            // null.
            val isStringEmpty = StringUtils.isEmpty(baseEntity.image?.url)
            if (!isStringEmpty) {
                ImageLoader.fromContext(icon.context)
                    .asDrawable()
                    .load(baseEntity.image?.url)
                    .centerCrop()
                    .dontAnimate()
                    .into(icon)
            } else {
                icon.setImageResource(baseEntity.image?.icon ?: 0)
            }

            if (!StringUtils.isEmpty(baseEntity.content)) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.setText(baseEntity.content)
            } else {
                subtitleView.visibility = View.GONE
            }

            if (!StringUtils.isEmpty(baseEntity.title)) {
                titleView.visibility = View.VISIBLE
                titleView.setText(baseEntity.title)
            } else {
                titleView.visibility = View.GONE
            }

            // The About entry is recognised only by comparing its title with the localized string,
            // so a title that differs in any character skips the upgrade check.
            val isMineAboutItem =
                (baseEntity.title == StringUtils.getString(R.string.home_mine_item_about, null))
            if (isMineAboutItem) {
                val memoryCache: MemoryCache = CacheManager.getAppMemoryCache()
                // Both upgrade flags are read from the app memory cache, and either one being true
                // shows the dot.
                val hasUpgrade =
                    memoryCache.get(
                        false,
                        "app_upgrade_has_new"
                    ) as Boolean || (CacheManager.getAppMemoryCache().get(false, "device_upgrade_has_new") as Boolean)
                if (hasUpgrade) {
                    badgeView.layoutParams.width = DensityUtil.dp2px(8F)
                    badgeView.layoutParams.height = DensityUtil.dp2px(8F)
                    badgeView.setBackgroundResource(R.drawable.common_badge_red)
                    badgeView.visibility = View.VISIBLE
                    // Returning here gives the upgrade dot precedence, so the item's own red dot
                    // is never evaluated for the About entry while an upgrade is flagged.
                    return
                }
            }


            // With no red-dot text the badge is a fixed 8dp plain dot. One character, such as "5",
            // gets the round count background with no padding. Longer text, such as "99+", wraps
            // its content on the pill background with 3dp horizontal and 2dp vertical padding.
            if (baseEntity.hasUnreadRedDot()) {
                badgeView.visibility = View.VISIBLE
                val badgeText = baseEntity.reddot?.text
                if (baseEntity.reddot == null || StringUtils.isEmpty(badgeText)) {
                    badgeView.layoutParams.width = DensityUtil.dp2px(8F)
                    badgeView.layoutParams.height = DensityUtil.dp2px(8F)
                    badgeView.setBackgroundResource(R.drawable.common_badge_red)
                } else {
                    badgeView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    badgeView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    badgeView.setText(badgeText)
                    if (badgeText?.length == 1) {
                        badgeView.setBackgroundResource(R.drawable.common_badge_count_red)
                        badgeView.setPadding(0, 0, 0, 0)
                    } else {
                        badgeView.setBackgroundResource(R.drawable.common_badge_text_red)
                        badgeView.setPadding(

                            DensityUtil.dp2px(3F),
                            DensityUtil.dp2px(2F),
                            DensityUtil.dp2px(3F),
                            DensityUtil.dp2px(2F)
                        )
                    }
                }
            } else {
                // The background is cleared as well as the visibility, so a reused holder does not
                // carry an earlier badge shape.
                badgeView.visibility = View.GONE
                badgeView.setBackground(null)
            }
        }
    }
}
