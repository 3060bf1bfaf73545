/*
 * Binds the top header of the mine list from a MineSummary. It shows the avatar, nickname, gender
 * icon, device and cat counts, an optional activity banner with a red-dot badge, and up to two
 * credit cards. The constructor attaches one shared click listener to the avatar, settings,
 * notification icon, activity banner and both card dividers. On each bind, render stores the
 * account, activity or credit on those views as R.id.id_view_data tags, so a click can reach its
 * data through the view. render runs the four helpers in a fixed order, and only for MineSummary
 * data.
 */
package com.oblenor.feature.home.view.viewholder

import session.UserSession
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import com.bumptech.glide.request.RequestOptions
import app.banner.HeaderClickListener
import app.home.entity.MineActivity
import app.home.entity.MineSummary
import app.home.entity.ValueCell
import q.rorbin.badgeview.QBadgeView
import app.support.StatusBarHelper

/**
 * The listener is not kept as a field; it is attached once in init, so every later bind reuses it.
 */
class MineHeaderViewHolder(itemView: View, listener: View.OnClickListener) : MineAdapter.ItemViewHolder(itemView) {


    private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    private val ivGender: ImageView = itemView.findViewById(R.id.iv_gender)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
    private val ivSetting: ImageView = itemView.findViewById(R.id.iv_setting)

    /**
     * The activity banner views; activityImg also holds the lazily created badge under the
     * R.id.id_view tag.
     */
    private val activityLy: ConstraintLayout = itemView.findViewById(R.id.cl_activity)
    private val activityImg: ImageView = itemView.findViewById(R.id.iv_activity)
    private val activityIcon: ImageView = itemView.findViewById(R.id.iv_activity_icon)
    private val activityText: TextView = itemView.findViewById(R.id.tv_activity_title)


    /**
     * Two credit cards; each divider view is the click target and carries its ValueCell as a tag.
     */
    private val cardLeftLy = itemView.findViewById<ShadowLayout>(R.id.sl_left)
    private val cardRightLy = itemView.findViewById<ShadowLayout>(R.id.sl_right)

    private val cardLeftTitle = itemView.findViewById<TextView>(R.id.tv_left_title)
    private val cardLeftValue = itemView.findViewById<TextView>(R.id.tv_left_price)
    private val cardLeftContent = itemView.findViewById<TextView>(R.id.tv_left_content)
    private val cardLeftDivideLine = itemView.findViewById<View>(R.id.v_left)

    private val cardRightTitle = itemView.findViewById<TextView>(R.id.tv_right_title)
    private val cardRightValue = itemView.findViewById<TextView>(R.id.tv_right_price)
    private val cardRightContent = itemView.findViewById<TextView>(R.id.tv_right_content)
    private val cardRightDivideLine = itemView.findViewById<View>(R.id.v_right)


    /**
     * Runs once per holder: the description is forced visible and the notification icon is hidden,
     * though the icon still gets the listener.
     */
    init {
        val ivNotification: ImageView = itemView.findViewById(R.id.iv_notification)
        tvDesc.visibility = View.VISIBLE
        ivNotification.visibility = View.GONE

        /**保证宽度占满，且 childView 高度决定 item 高度*/
        val params =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        itemView.layoutParams = params
        // The status bar height becomes top padding, so the content starts below the status bar
        // and the wrap-content item height grows by the same amount.
        val statusHeight: Int = StatusBarHelper.getStatusBarHeight()
        itemView.setPadding(0, statusHeight, 0, 0)

        ivAvatar.setOnClickListener(listener)
        cardLeftDivideLine.setOnClickListener(listener)
        cardRightDivideLine.setOnClickListener(listener)

        activityLy.setOnClickListener(listener)
        ivNotification.setOnClickListener(listener)
        ivSetting.setOnClickListener(listener)
    }

    /**
     * A non-null value that is not a BaseEntity makes the cast throw; null, or any BaseEntity
     * other than MineSummary, leaves the header unchanged.
     */
    override fun render(t: Any?) {
        val entity = t as BaseEntity?
        LogUtil.d("MineHeaderViewHolder render:{}", entity)

        if (entity is MineSummary) {
            renderAvatar(entity)
            renderBaseInfo(entity)
            renderActivity(entity.activity)
            renderCredits(entity.credits)
        }
    }

    /**
     * Stores the account on the avatar and settings views for the click listener. An empty URL
     * shows the default avatar; otherwise a load starts only when the URL differs from the one
     * remembered under R.id.id_view_url.
     */
    private fun renderAvatar(entity: MineSummary) {
        ivAvatar.setTag(R.id.id_view_data, entity.account)
        ivSetting.setTag(R.id.id_view_data, entity.account)

        val imageUrl = ivAvatar.getTag(R.id.id_view_url)
        LogUtil.d("renderAvatar historyUrl:{} ivAvatar:{}", imageUrl, ivAvatar)
        LogUtil.d("renderAvatar new    Url:{} ivAvatar:{}", entity.account.avatar.url, ivAvatar)
        if (StringUtils.isEmpty(entity.account.avatar.url)) {
            ivAvatar.setImageResource(R.drawable.home_mine_avatar_default)
        } else {
            // A missing remembered URL or a different string starts a load; a remembered tag that
            // is not a String skips it. When the remembered URL equals the new one, the image
            // already shown is kept without a new request.
            if (imageUrl == null || (imageUrl is String && !StringUtils.equals(
                    imageUrl,
                    entity.account.avatar.url
                ))
            ) {
                LogUtil.d("renderAvatar load")
                // The request uses a rounded-corner center-crop transform with argument 18 and
                // attaches a HeaderClickListener built from the entity and this holder.
                ImageLoader.fromContext(ivAvatar.context)
                    .load(ImageSource(entity.account.avatar.url).resolveSource())
                    .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(18)))
                    .listener(HeaderClickListener(entity, this))
                    .applyFileStrategy(entity.account.avatar.url)
                    .into(ivAvatar)

            }
        }
    }

    /**
     * The subtitle format string is filled with the device count and then the cat count, while the
     * gender comes from the session user rather than from the summary.
     */
    private fun renderBaseInfo(mineSummary: MineSummary) {
        val originString = tvName.text
        tvName.text = mineSummary.account.nickname
        tvDesc.text = String.format(
            StringUtils.getString(R.string.home_mine_avatar_subtitle),
            mineSummary.deviceCount, mineSummary.catCount
        )

        // Gender 1 shows the male icon, 2 the female icon, and any other value hides the icon; the
        // flag records whether the icon's visibility actually changed.
        val userGender = UserSession.getInstance().user.gender
        var isNameNeedChange = false
        when (userGender) {
            1 -> {
                if (ivGender.visibility != View.VISIBLE) isNameNeedChange = true
                ivGender.visibility = View.VISIBLE
                ivGender.setImageResource(R.drawable.home_mine_gender_male_icon)
            }

            2 -> {
                if (ivGender.visibility != View.VISIBLE) isNameNeedChange = true
                ivGender.visibility = View.VISIBLE
                ivGender.setImageResource(R.drawable.home_mine_gender_female_icon)
            }
            else -> {
                if (ivGender.visibility != View.GONE) isNameNeedChange = true
                ivGender.visibility = View.GONE
            }
        }
        // Assigning new params requests a fresh layout, so the wrap-content name width is
        // remeasured when the gender icon appears or disappears or when the nickname text changes.
        // Otherwise the old params are kept.
        if (isNameNeedChange) {
            tvName.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else if (!StringUtils.equals(originString, mineSummary.account.nickname)) {
            tvName.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * The activity is stored on activityLy as a tag for the click listener, and a badge shows only
     * while hasUnreadRedDot is true.
     */
    private fun renderActivity(activity: MineActivity?) {
        LogUtil.d("renderActivity activity:{}", activity)
        val isActivityEmpty = StringUtils.isEmpty(activity?.title)
        // A null activity or an empty title hides the banner and any badge already created, then
        // returns before any text, tag or icon is touched.
        if (isActivityEmpty) {
            activityLy.visibility = View.GONE
            activityImg.visibility = View.GONE
            val badgeView = activityImg.getTag(R.id.id_view)
            if (badgeView != null && badgeView is QBadgeView) {
                badgeView.visibility = View.GONE;
            }
            return
        }
        activityLy.visibility = View.VISIBLE
        activityImg.visibility = View.VISIBLE
        // An icon counts only when the icon object exists and its URL is non-empty.
        val hasIcon = activity?.icon != null && !StringUtils.isEmpty(activity.icon?.url)

        activityText.text = activity?.title
        activityLy.setTag(R.id.id_view_data, activity)

        // badgeView
        var badgeView = activityImg.getTag(R.id.id_view) as Any?
        if (activity?.hasUnreadRedDot() == true && badgeView == null) {
            // The badge is created only the first time a red dot is needed, bound to activityLy
            // and cached in activityImg's tag, so later binds reuse it instead of adding another.
            LogUtil.d("refreshNotify create badgeView {}")
            badgeView = QBadgeView(itemView.context)
            (badgeView as QBadgeView).setGravityOffset(0f, true)
                .setBadgeGravity(Gravity.END or Gravity.TOP)
            badgeView.setBadgeBackgroundColor(ColorUtils.getColor(R.color.colorRed))
                .setBadgeNumber(-1).bindTarget(activityLy)
                .setBadgePadding(4f, false).setShowShadow(false)
            activityImg.setTag(R.id.id_view, badgeView)
        }
        // An existing badge has its text cleared and is shown only while the activity has an
        // unread red dot.
        if (badgeView != null && badgeView is QBadgeView) {
            badgeView.setBadgeText("")
            badgeView.visibility = if (activity?.hasUnreadRedDot() == true) View.VISIBLE else View.GONE
        }

        if (hasIcon) {
            activityIcon.visibility = View.VISIBLE
            val activity1 = activityIcon.context
            // The icon loads only when the view's context is an Activity that is not finishing;
            // otherwise the icon view is visible but no load starts, so it keeps its previous
            // image.
            if (activity1 is Activity) {
                if (!activity1.isFinishing) {
                    ImageLoader.fromActivity(activity1)
                        .asDrawable()
                        .load(activity?.icon?.url)
                        .applyFileStrategy(activity?.icon?.url)
                        .into(activityIcon)
                }
            }
        } else {
            activityIcon.visibility = View.GONE
        }
    }

    /**
     * Exactly two credits fill both cards in list order. One credit fills the left card and makes
     * the right card INVISIBLE, so it keeps its space. An empty list, or more than two, leaves
     * both cards as the last bind left them.
     */
    private fun renderCredits(credits: List<ValueCell>) {
        LogUtil.d("renderCredits size:{}", credits.size)
        val creditSize = credits.size
        if (creditSize == 2) {
            /** 第一个*/
            if (cardLeftLy.visibility != View.VISIBLE) {
                cardLeftLy.visibility = View.VISIBLE
            }
            cardLeftTitle?.text = credits[0].title
            cardLeftContent?.text = credits[0].subTitle
            cardLeftValue?.text = credits[0].valueText
            // The divider carries the cell, so a click on it can reach the credit through its tag.
            cardLeftDivideLine?.setTag(R.id.id_view_data, credits[0])

            /** 第二个 */
            if (cardRightLy.visibility != View.VISIBLE) {
                cardRightLy.visibility = View.VISIBLE
            }
            cardRightTitle?.text = credits[1].title
            cardRightContent?.text = credits[1].subTitle
            cardRightValue?.text = credits[1].valueText
            cardRightDivideLine?.setTag(R.id.id_view_data, credits[1])
        } else if (credits.size == 1) {
            if (cardLeftLy.visibility != View.VISIBLE) {
                cardLeftLy.visibility = View.VISIBLE
            }
            cardLeftTitle?.text = credits[0].title
            cardLeftContent?.text = credits[0].subTitle
            cardLeftValue?.text = credits[0].valueText
            cardLeftDivideLine?.setTag(R.id.id_view_data, credits[0])
            if (cardRightLy.visibility != View.INVISIBLE) {
                cardRightLy.visibility = View.INVISIBLE
            }
        }
    }

}
