/*
 * Shows a paged set of cat profiles inside one list row, with one page per CatProfile in
 * pagerAdapter.items. The inner adapter inflates each page and binds avatar, age, weight,
 * excretion status and two charts onto a CatPagerInfoViewHolder. It then records that holder in
 * holderMap by cat id. Chart data that arrives later through the CatInfoUpdateEvent methods is
 * routed through holderMap to the page for that cat. Page selection, and page builds that pass the
 * firstLoad or changed-cat test, report the shown cat id to the callback, while curPosition and
 * curCatId carry the selected page between those two paths.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.oblenor.common.widget.ChartRenderer
import com.oblenor.common.widget.ViewPagerIndicator
import com.oblenor.feature.home.event.CatInfoUpdateEvent
import com.oblenor.feature.home.view.adapter.CatInfoAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import home.scroll.CatInfoCallback

import text.StringHelper

import app.support.AppInfo
import app.support.DateUtil
import app.support.MathUtils

import app.image2.ImageLoader
import app.image2.ImageSource

import app.home.entity.AverageRecord
import app.home.entity.CatProfile
import app.home.entity.CountInfo

import state.StateInfo

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

class CatListInfoViewHolder(itemView: View) : CatInfoAdapter.ItemViewHolder(itemView),
    CatInfoUpdateEvent {
    val viewPager: ViewPager = itemView.findViewById(R.id.vp_catinfo)
    val viewPagerIndicator: ViewPagerIndicator = itemView.findViewById(R.id.vi_catinfo)
    /**
     * Read on every page selection and on every page build; the selection handler casts it to
     * CatInfoAdapter without a check, so a non-null callback must be one.
     */
    var callback: CatInfoCallback? = null
    /**
     * Holds no items until they are assigned, so the pager shows zero pages until then.
     */
    val pagerAdapter = ViewPagerAdapter()
    // holder缓存
    private val holderMap = hashMapOf<Long, CatPagerInfoViewHolder>()
    // 当前显示的cat_id;
    private var curCatId: Long = 0
    // 当前pagelistion
    private var curPosition: Int = 0;

    init {
        // Keeps two pages alive on each side of the selected one, so up to five pages may be built
        // and registered in holderMap at once.
        viewPager.offscreenPageLimit = 2
        viewPager.pageMargin = DensityUtil.dp2px(8f)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the selected index first. Only when a callback is set and items is non-null
            // does it take that page's cat id as curCatId and pass it to onCatPagerShow.
            override fun onPageSelected(position: Int) {
                LogUtil.d("onPageSelected position:{}", position)
                curPosition = position
                callback?.run {
                    // oldId holds the id of the page just selected; the elvis return skips the
                    // notification when items is null.
                    val oldId = pagerAdapter.items?.get(position)?.id ?: return
                    val newCatProfile = pagerAdapter.items?.get(position) ?: throw NullPointerException()
                    curCatId = newCatProfile.id;
                    (this as CatInfoAdapter).onCatPagerShow(oldId)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.d("onPageScrollStateChanged state:{}", state)
            }

        })
        // Page height is (screen width - 40dp) * 268 / 335 + 186dp in integer pixels. For example,
        // at 1080px wide, where dp2px(40f) is 120 and dp2px(186f) is 558: (1080 - 120) * 268 / 335
        // = 768, plus 558 gives 1326px. Existing layout params are edited in place; otherwise new
        // params with MATCH_PARENT width are created.
        if (viewPager.layoutParams != null) {
            viewPager.layoutParams.height =
                (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(40f)) * 268 / 335 + DensityUtil.dp2px(186f)
        } else {
            viewPager.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(40f)) * 268 / 335 + DensityUtil.dp2px(186f)
            )
        }
    }

    /**
     * Only a cat whose page holder is in holderMap gets updated, and an unknown id is ignored.
     */
    override fun excretedDataUpdate(catId: Long, dataList: List<CountInfo>) {
        LogUtil.d("excretedDataUpdate catId:{} size:{}", catId, dataList.size)
        val viewHolder = holderMap[catId]
        viewHolder?.let {
            LogUtil.d("excretedDataUpdate position:{} cur catId:{} catId:{} size:{}",
                it.pagePosition, it.catId, catId, dataList.size)
            // A holder id that does not match, or an empty list, hides the chart instead of
            // drawing it.
            if (it.catId != catId || dataList.isEmpty()) {
                it.excretedChart?.visibility = View.INVISIBLE
                return
            }
            LogUtil.d("render Excreted 更新入厕图表 catId:{} size:{}", catId, dataList.size)
            it.refreshExcretedChart(dataList)
        }
    }

    /**
     * Uses the same routing and hiding rules as excretedDataUpdate, applied to the weight chart.
     */
    override fun weightDataUpdate(catId: Long, dataList: List<AverageRecord>) {
        LogUtil.d("weightDataUpdate catId:{} size:{}", catId, dataList.size)
        val viewHolder = holderMap[catId]
        viewHolder?.let {
            LogUtil.d("weightDataUpdate cur catId:{} catId:{} size:{}", it.catId, catId, dataList.size)
            if (it.catId != catId || dataList.isEmpty()) {
                it.weightChart?.visibility = View.INVISIBLE
                return
            }
            LogUtil.d("render weigh 更新体重图表 size:{}", dataList.size)
            it.refreshWeightChart(dataList)
        }
    }

    inner class ViewPagerAdapter : PagerAdapter() {
        /**
         * Null means no pages; instantiateItem needs it to be non-null for every position it is
         * asked to build.
         */
        var items: ArrayList<CatProfile>? = null
        var label: String? = null

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj;
        }

        override fun getCount(): Int {
            return items?.size ?: 0;
        }

        /**
         * Returning POSITION_NONE while items is non-null makes notifyDataSetChanged rebuild every
         * page, so a replaced list is redrawn in full.
         */
        override fun getItemPosition(obj: Any): Int {
            return if (items != null) {
                PagerAdapter.POSITION_NONE
            } else {
                PagerAdapter.POSITION_UNCHANGED
            }
        }

        /**
         * Only detaches the page view. The holderMap entry for that cat stays until a later
         * instantiateItem stores a new holder for the same id.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            LogUtil.d("destroyItem position:{} list size:{}", position, holderMap.size)
            container.removeView(obj as View)
        }

        // 首次加载时立即通知当前页
        var firstLoad = true;

        /**
         * Builds the page for position. It inflates the page without a parent, wires click
         * listeners, adds the page to the container, binds the profile, may notify the callback
         * and registers the holder under the cat id. It returns the view itself as the key object,
         * which matches the identity check in isViewFromObject.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val id = items!![position].id
            val view = LayoutInflater.from(container.context).inflate(R.layout.home_view_cat_page_info, null)
            val viewHolder = CatPagerInfoViewHolder(view, id)
            // The shared click listener comes from the callback only when the callback is a
            // CatInfoAdapter; otherwise null is passed, and these views get no click listener.
            viewHolder.itemView.findViewById<View>(R.id.iv_avatar).setOnClickListener((callback as? CatInfoAdapter)?.customClickListener)
            viewHolder.itemView.findViewById<View>(R.id.fl_line_chart).setOnClickListener((callback as? CatInfoAdapter)?.customClickListener)
            viewHolder.itemView.findViewById<View>(R.id.fl_bar_chart).setOnClickListener((callback as? CatInfoAdapter)?.customClickListener)
            viewHolder.pagePosition = position
            container.addView(viewHolder.itemView)
            viewHolder.itemView.tag = position
            val catProfile = items!![position]
            LogUtil.d("render:{}", catProfile)
            if (catProfile is CatProfile) {
                LogUtil.d("refresh position:{} id:{} data:{}", viewHolder.pagePosition,
                    catProfile.id, catProfile)
                val url = catProfile.avatar.url
                viewHolder.catInfo = catProfile
                // Each clickable or chart view carries the profile under R.id.id_data, so code
                // that holds only the view can get the cat back.
                viewHolder.ivAvatar?.setTag(R.id.id_data, catProfile)
                viewHolder.weightChart?.setTag(R.id.id_data, catProfile)
                viewHolder.excretedChart?.setTag(R.id.id_data, catProfile)
                viewHolder.lineChartLayout?.setTag(R.id.id_data, catProfile)
                viewHolder.barChartLayout?.setTag(R.id.id_data, catProfile)
                // An image load starts when the holder's avatarUrl differs from url, in which case
                // avatarUrl is then updated, or when they match but avatarLayout.tag differs from
                // url. Empty urls and urls ending in "/" load the default avatar. Other urls load
                // through ImageSource, with the default avatar as the error image.
                if (viewHolder.avatarUrl == url) {
                    if (url != viewHolder.avatarLayout.tag) {
                        if (!StringUtils.isEmpty(url)) {
                            if (!StringHelper.endsWith(url!!, "/")) {
                                ImageLoader.fromContext(viewHolder.ivAvatar!!.context)
                                    .load(ImageSource(url).resolveSource())
                                    .applyFileStrategy(url)
                                    .error(R.drawable.cat_default_avatar)
                                    .into(viewHolder.ivAvatar!!)
                            } else {
                                ImageLoader.fromContext(viewHolder.ivAvatar!!.context)
                                    .load(R.drawable.cat_default_avatar)
                                    .into(viewHolder.ivAvatar!!)
                            }
                        } else {
                            ImageLoader.fromContext(viewHolder.ivAvatar!!.context)
                                .load(R.drawable.cat_default_avatar)
                                .into(viewHolder.ivAvatar!!)
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(url)) {
                        if (!StringHelper.endsWith(url!!, "/")) {
                            ImageLoader.fromContext(viewHolder.ivAvatar!!.context)
                                .load(ImageSource(url).resolveSource())
                                .applyFileStrategy(url)
                                .error(R.drawable.cat_default_avatar)
                                .into(viewHolder.ivAvatar!!)
                        } else {
                            ImageLoader.fromContext(viewHolder.ivAvatar!!.context)
                                .load(R.drawable.cat_default_avatar)
                                .into(viewHolder.ivAvatar!!)
                        }
                    } else {
                        ImageLoader.fromContext(viewHolder.ivAvatar!!.context)
                            .load(R.drawable.cat_default_avatar)
                            .into(viewHolder.ivAvatar!!)
                    }
                    viewHolder.avatarUrl = url
                }
                viewHolder.tvName?.text = catProfile.nickname
                val timeInfo = catProfile.birthday
                val tvBirthday = viewHolder.tvBirthday
                // Age is shown only for a birthday with a non-zero year. With a month, the UTC
                // date is subtracted from DateUtil.getAdjustedSeconds() and split into 365-day
                // years and 30-day months of the remainder.
                if (timeInfo != null && timeInfo.year!! != 0) {
                    if (timeInfo.month != 0) {
                        val cal = Calendar.getInstance()
                        cal.timeZone = TimeZone.getTimeZone("UTC")
                        if (timeInfo.day!! != 0) {
                            // Calendar months are zero-based, hence month - 1; a missing day (0)
                            // counts as the 1st. set leaves the time-of-day fields from
                            // getInstance unchanged.
                            cal.set(timeInfo.year!!, timeInfo.month!! - 1, timeInfo.day!!)
                        } else {
                            cal.set(timeInfo.year!!, timeInfo.month!! - 1, 1)
                        }
                        val seconds: Long = DateUtil.getAdjustedSeconds() - cal.timeInMillis / 1000
                        var y: Long = seconds / (365 * 24 * 60 * 60)
                        // The remainder is under 365 days, so m reaches 12 only at 360 days or
                        // more, and that case carries into the year. For example, 400 days gives y
                        // = 1, m = 1; 362 days gives m = 12, which becomes y = 1, m = 0.
                        var m: Long = seconds % (365 * 24 * 60 * 60) / (30 * 24 * 60 * 60)
                        if (m >= 12) {
                            y += 1
                            m -= 12
                        }
                        LogUtil.d("y:{} m:{}", y, m)
                        tvBirthday?.visibility = View.VISIBLE
                        // A zero part is left out of the text. Under 30 days, or a birthday after
                        // the reference time, where both parts are zero or negative, hides the
                        // view.
                        if (y > 0 && m > 0) {
                            tvBirthday?.text = String.format(tvBirthday!!.context.resources
                                .getString(R.string.home_cat_info_birthday_year_month), y, m)
                        } else if (y > 0 && m <= 0) {
                            tvBirthday?.text = String.format(tvBirthday!!.context.resources
                                .getString(R.string.home_cat_info_birthday_year), y)
                        } else if (y <= 0 && m > 0) {
                            tvBirthday?.text = String.format(tvBirthday!!.context.resources
                                .getString(R.string.home_cat_info_birthday_month), m)
                        } else {
                            tvBirthday?.visibility = View.INVISIBLE
                        }
                    } else {
                        // 只有年份时按整年向上取
                        val cal = Calendar.getInstance()
                        cal.timeZone = TimeZone.getTimeZone("UTC")
                        cal.set(timeInfo.year!!, 0, 1)
                        val seconds: Long = DateUtil.getAdjustedSeconds() - cal.timeInMillis / 1000
                        // For example, 400 days after 1 January of that year gives one whole year
                        // plus a remainder, which is shown as 2; exactly 365 days shows 1.
                        var y: Long = seconds / (365 * 24 * 60 * 60)
                        if (seconds % (365 * 24 * 60 * 60) > 0) {
                            y += 1
                        }
                        LogUtil.d("y:{}", y)
                        tvBirthday?.text = String.format(tvBirthday!!.context.resources
                            .getString(R.string.home_cat_info_birthday_year), y)
                    }
                } else {
                    tvBirthday?.visibility = View.INVISIBLE
                }
                // weightState.value is divided by 1000 before it goes to MathUtils.roundHalfUp
                // with scale 1; for example, 4350 becomes 4.35 before rounding.
                viewHolder.tvWeight?.text =
                        MathUtils.roundHalfUp(catProfile.weightState.value / 1000f, 1).toString()
                val weightState = catProfile.weightState.statusInfo
                // normalState holds StateInfo.WARN, so a status equal to WARN gets the warn colour
                // and every other status gets the normal colour. The excretion status below uses
                // the same test.
                val normalState = StateInfo.WARN
                val stateId = catProfile.weightState.status
                viewHolder.tvWeightState?.run {
                    if (normalState == stateId) {
                        setTextColor(ColorUtils.getColor(R.color.home_state_warn))
                    } else {
                        setTextColor(ColorUtils.getColor(R.color.home_cat_state_normal))
                    }
                    text = weightState
                }
                viewHolder.tvExcretedCount?.text = catProfile.excretedState.todayTimes.toString()
                viewHolder.tvExcretedState?.run {
                    text = catProfile.excretedState.statusInfo
                    if (normalState == catProfile.excretedState.status) {
                        setTextColor(ColorUtils.getColor(R.color.home_state_warn))
                    } else {
                        setTextColor(ColorUtils.getColor(R.color.home_cat_state_normal))
                    }
                }
                viewHolder.excretedChart?.run {
                    val animator = animator
                    val viewPortHandler = viewPortHandler
                    // Replaces the excretion chart's renderer with a ChartRenderer built from the
                    // chart's own animator and viewport handler, before any data is drawn below.
                    this.renderer = ChartRenderer(this, animator, viewPortHandler)
                }
                // Both charts start from the histories carried in the profile, and a missing or
                // empty history hides its chart; the update event methods can refresh the chart
                // later.
                if (catProfile.catWeightHistory != null && !catProfile.catWeightHistory!!.isEmpty()) {
                    viewHolder.refreshWeightChart(catProfile.catWeightHistory!!)
                } else {
                    viewHolder.weightChart?.visibility = View.INVISIBLE
                }
                if (catProfile.catExcretedHistory != null && !catProfile.catExcretedHistory!!.isEmpty()) {
                    viewHolder.refreshExcretedChart(catProfile.catExcretedHistory!!)
                } else {
                    viewHolder.excretedChart?.visibility = View.INVISIBLE
                }
            } else {
                LogUtil.w("render warn:{}", catProfile)
            }
            LogUtil.d("curPosition:{} position:{} curCatId:{} id:{} {}",
                curPosition, position, curCatId, catProfile.id, this)
            // Notifies the callback for the first page built while a callback is set. After that,
            // it notifies only when the page rebuilt at the selected position shows a cat other
            // than curCatId, as after the items are replaced. The firstLoad branch takes this page
            // as the current one.
            callback?.run {
                if ((firstLoad) ||
                    (curPosition == position && (catProfile.id != curCatId))) {

                    if (firstLoad) {
                        curPosition = position;
                        curCatId = catProfile.id;
                    }
                    firstLoad = false
                    // Posting delays onCatPagerShow until after this call returns, so the holder
                    // is already registered in holderMap by the time it runs.
                    AppInfo.mainHandler.post(ProfileTask(position, catProfile, this@CatListInfoViewHolder))
                }
            }

            viewHolder.itemView.setTag(R.id.id_position, catProfile.id)
            // A later page for the same cat id replaces the earlier holder, so update events reach
            // the page most recently built for that cat.
            holderMap[catProfile.id] = viewHolder
            LogUtil.d("instantiateItem position:{} cat id:{} list size:{}", position, id, holderMap.size)
            val id1 = id
            // The container's tag ends up holding the id of the last page built.
            container.setTag(R.id.id_view_data, id1)
            return viewHolder.itemView
        }
    }

    /**
     * Reads the row's callback when it runs, not when it is posted, so a callback cleared in
     * between means no notification. A non-null callback that is not a CatInfoAdapter makes the
     * cast throw.
     */
    private class ProfileTask(val position: Int, val catProfile: CatProfile,
                              val catInfoViewHolder: CatListInfoViewHolder) : Runnable {
        override fun run() {
            (catInfoViewHolder.callback as CatInfoAdapter?)?.onCatPagerShow(catProfile.id);
        }

    }

}
