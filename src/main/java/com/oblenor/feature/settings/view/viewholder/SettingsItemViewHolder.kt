/*
 * Renders one SettingItem row: a title, then either a circular avatar, a text value or neither,
 * plus a badge. render does nothing for entities that are not SettingItem, so such a row keeps
 * whatever a recycled holder showed before. The avatar takes priority over the value, and a
 * missing, empty or slash-ending avatar URL falls back to the default avatar drawable.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable
import app.image2.ImageLoader
import app.image2.ImageSource
import text.StringHelper

class SettingsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Bindable {
    private val avatarImage: ImageView
    private val titleView: TextView
    private val valueView: TextView
    private val badgeView: TextView

    init {
        avatarImage = itemView.findViewById(R.id.iv_avatar)
        titleView = itemView.findViewById(R.id.tv_title)
        valueView = itemView.findViewById(R.id.tv_value)
        badgeView = itemView.findViewById(R.id.tv_badge)
    }

    /**
     * The item must be a SettingItem; any other type, including null, leaves every view untouched.
     */
    fun render(entity: BaseEntity?) {
        LogUtil.d("render:{}", entity)
        if (entity is SettingItem) {
            val item: SettingItem = entity
            if (!StringUtils.isEmpty(item.title)) {
                // The row carries its entity as a tag only when it has a title; untitled rows get
                // the tag cleared, so a recycled view does not keep a stale item.
                itemView.setTag(R.id.id_view_data, entity)
                titleView.text = item.title
            } else {
                itemView.setTag(R.id.id_view_data, null)
                titleView.text = ""
            }
            val avatar = item.avatar
            // A non-null avatar hides the value view even when item.value is set.
            if (avatar != null) {
                avatarImage.visibility = View.VISIBLE
                valueView.visibility = View.GONE
                if (!StringUtils.isEmpty(item.avatar?.url)) {
                    // A URL ending in "/" is loaded as the default avatar rather than fetched.
                    if (!StringHelper.endsWith(item.avatar?.url!!, "/")) {
                        ImageLoader.fromContext(avatarImage.getContext())
                            .load(ImageSource(item.avatar?.url).resolveSource())
                            .applyFileStrategy(item.avatar?.url)
                            .placeholder(R.drawable.cat_default_avatar)
                            .circleCrop()
                            .into(avatarImage)

                    } else {
                        ImageLoader.fromContext(avatarImage.getContext())
                            .loadResourceId(R.drawable.cat_default_avatar)
                            .circleCrop()
                            .into(avatarImage)
                    }
                } else {
                    ImageLoader.fromContext(avatarImage.getContext())
                        .loadResourceId(R.drawable.cat_default_avatar)
                        .circleCrop()
                        .into(avatarImage)
                }
            } else if (!StringUtils.isEmpty(item.value)) {
                avatarImage.visibility = View.GONE
                valueView.visibility = View.VISIBLE
                valueView.text = item.value
            } else {
                // Both views are hidden so a recycled row does not keep an avatar or value from
                // earlier.
                avatarImage.visibility = View.GONE
                valueView.visibility = View.GONE
            }
            // A badge of 0 or more shows the badge view and a negative badge hides it; its text is
            // not set here.
            if (item.badge >= 0) {
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }
    }
}
