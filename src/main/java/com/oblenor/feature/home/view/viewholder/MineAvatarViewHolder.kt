/*
 * Binds the profile header row of the MineAdapter list. Construction looks up the child views,
 * pads the root below the status bar and applies FontHelper to the price views. render then fills
 * the avatar, name, subtitle and gender icon from a MineItem and the current UserSession, and tags
 * the avatar and setting views with that item.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.oblenor.feature.home.view.adapter.MineAdapter

import com.oblenor.common.entity.BaseEntity as ListItem
import app.image2.ImageSource
import app.support.StatusBarHelper
import app.core.common.ui.FontHelper
import com.oblenor.melvilia.R
import com.oblenor.lib.utils.StringUtils
import app.image2.ImageLoader
import session.UserSession

class MineAvatarViewHolder(itemView: View) : MineAdapter.ItemViewHolder(itemView) {
    val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    val clRoot: View = itemView.findViewById(R.id.cl_root)

    val ivGender: ImageView = itemView.findViewById(R.id.iv_gender)
    val tvName: TextView = itemView.findViewById(R.id.tv_name)
    val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)

    val ivSetting: ImageView = itemView.findViewById(R.id.iv_setting)
    val ivNotification: ImageView = itemView.findViewById(R.id.iv_notification)

    /**
     * These left and right views are nullable because findViewById returns null when the inflated
     * layout has no view with that id.
     */
    val tvLeftTitle: TextView? = itemView.findViewById(R.id.tv_left_title)
    val tvLeftPrice: TextView? = itemView.findViewById(R.id.tv_left_price)
    val tvLeftContent: TextView? = itemView.findViewById(R.id.tv_left_content)
    val vLeft: View? = itemView.findViewById(R.id.v_left)

    val tvRightTitle: TextView? = itemView.findViewById(R.id.tv_right_title)
    val tvRightPrice: TextView? = itemView.findViewById(R.id.tv_right_price)
    val tvRightContent: TextView? = itemView.findViewById(R.id.tv_right_content)
    val vRight: View? = itemView.findViewById(R.id.v_right)

    init {
        clRoot.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0)
        FontHelper.applyFont(tvLeftPrice)
        FontHelper.applyFont(tvRightPrice)
    }

    override fun render(item: Any?) {
        // Any value that is not a MineItem, null included, returns here and leaves the views as
        // they were last bound.
        item as ListItem?
        if (item !is MineAdapter.MineItem) {
            return
        }

        ivAvatar.setTag(R.id.id_view_data, item)
        if (StringUtils.isEmpty(item.avatar)) {
            ivAvatar.setImageResource(R.drawable.home_mine_avatar_default)
        } else {
            // The avatar loads with 6 dp rounded corners, converted to pixels by dp2px; an empty
            // avatar falls back to the bundled default image.
            ImageLoader.fromContext(ivAvatar.context).load(ImageSource(item.avatar).resolveSource()).roundedCorners(StringUtils.dp2px(6.0f)).applyFileStrategy(item.avatar).into(ivAvatar)
        }

        tvName.text = item.title
        if (StringUtils.isEmpty(item.subtitle)) {
            // Invisible rather than gone, so the subtitle keeps its space in the layout.
            tvDesc.isInvisible = true
        } else {
            tvDesc.isVisible = true
            tvDesc.text = item.subtitle
        }

        // Gender is read from the session user, not from the item; values other than 1 and 2 hide
        // the icon and drop its space.
        if (UserSession.getInstance().user.gender == 1) {
            // male
            ivGender.isVisible = true
            ivGender.setImageResource(R.drawable.home_mine_gender_male_icon)
        } else if (UserSession.getInstance().user.gender == 2) {
            // female
            ivGender.isVisible = true
            ivGender.setImageResource(R.drawable.home_mine_gender_female_icon)
        } else {
            ivGender.isGone = true
        }

        ivSetting.setTag(R.id.id_view_data, item)

    }
}
