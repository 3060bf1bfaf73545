/*
 * Adapter for the home cat list, which mixes item kinds in one items list. A CatListSection
 * becomes a cat pager row with a page indicator, a TitleItem a header, a UserProfile a track entry
 * with avatar and time, a TextItem a no-more row and a SimpleItem an empty row. getDataItemType
 * maps each item's class to a view type, createItemViewHolder inflates the matching holder, and
 * bindItemViewHolder fills it by position. onCatPagerShow clears the shown cat's badge and clears
 * the home_cat badge once no cat in the first section still has new children.
 */
package com.oblenor.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TextItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.widget.IndicatorPageListener
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.home.view.viewholder.CatListHeaderViewHolder
import com.oblenor.feature.home.view.viewholder.CatListInfoViewHolder
import com.oblenor.feature.home.view.viewholder.CatListTrackItemViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import config.ConfigManager
import app.modules.feature.home.contract.callback.CatExcretedView
import app.home.entity.CatListSection
import app.home.entity.UserProfile
import app.image2.ImageLoader
import app.image2.ImageSource
import home.scroll.CatInfoCallback
import java.util.Date
import java.util.Locale

class CatInfoAdapter : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>(), CatInfoCallback {
    /**
     * Backing list for all data rows; its indexes are the positions passed to binding, and
     * getDataCount returns its size.
     */
    val items = ArrayList<BaseEntity>()

    /** Told when a cat's page comes into view, to request that cat's records. */
    var catExcretedView: CatExcretedView? = null

    /** Handles the avatar and chart clicks of the cat pages. */
    var customClickListener: View.OnClickListener? = null

    /**
     * Whether the last page left more to load: shows the load-more row and lets it fire again.
     */
    var isLoadMoreSuccess: Boolean
        get() = loadMoreEnabled
        set(value) {
            // Setting it also clears loadingMore, so a finished load, whether it succeeded or not,
            // lets load-more fire again while it is enabled.
            loadMoreEnabled = value
            loadingMore = false
        }

    /**
     * CatListSection rows use the literal 0 in both getDataItemType and createItemViewHolder, so
     * none of these constants may be 0.
     */
    private val TYPE_HEADER = 1
    private val TYPE_TRACK = 2
    private val TYPE_NO_MORE = 3
    private val TYPE_EMPTY = -1

    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is CatListInfoViewHolder) {
            LogUtil.d("onViewRecycled:{}", holder)
        }
    }

    override fun getDataItemType(position: Int): Int {
        val curItem = items[position]
        // The checks run in order, and any class not listed falls back to TYPE_TRACK; binding
        // fills a track row only for a UserProfile, so other items show an unfilled track row.
        val type = if (curItem is CatListSection) {
            // 猫咪详情
            0
        } else if (curItem is TitleItem) {
            // header
            TYPE_HEADER
        } else if (curItem is UserProfile) {
            // 轨迹
            TYPE_TRACK
        } else if (curItem is TextItem) {
            TYPE_NO_MORE
        } else if (curItem is SimpleItem) {
            TYPE_EMPTY
        } else {
            TYPE_TRACK
        }
        return type
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<*>) {
        LogUtil.d("onBindAdapterViewHolder holder:{} position:{} payloads:{}", holder, position, payloads)

        if (holder is CatListInfoViewHolder) {
            val curItem = items[position]
            LogUtil.d("render:{}", curItem)
            if (curItem is CatListSection) {
                val catList = curItem.catList
                // A null or empty catList leaves the pager holder as it was last bound.
                if (catList != null && catList.isNotEmpty()) {

                    val indicator = holder.viewPagerIndicator
                    val pager = holder.viewPager
                    indicator.pageCount = pager.adapter!!.count

                    indicator.animated = false
                    pager.addOnPageChangeListener(IndicatorPageListener(indicator))

                    indicator.pageCount = catList.size
                    indicator.invalidate()

                    // A single cat hides the indicator with INVISIBLE, which keeps its space, so
                    // the row height does not change.
                    if (catList.size > 1) {
                        indicator.visibility = View.VISIBLE
                    } else {
                        indicator.visibility = View.INVISIBLE
                    }

                    val curAdapter = holder.pagerAdapter
                    if (curItem.catList != null) {
                        curAdapter.run {
                            // The pager adapter is refilled only when its label is empty or
                            // differs from the section's source. firstLoad is raised when the cat
                            // count changes or the pager had no items: 2 cached cats and 3 new
                            // ones sets it, while 3 and 3 does not.
                            if (StringUtils.isEmpty(label) || label != curItem.source) {
                                // Inside run, items resolves to the pager adapter's list, not this
                                // adapter's items.
                                val curItems = items
                                if (curItems != null) {
                                    if (curItems.size != catList.size) {
                                        firstLoad = true
                                    }
                                } else {
                                    firstLoad = true
                                }

                                this.items = catList
                                this.notifyDataSetChanged()
                            }
                            // label is written after every bind, so the next bind with the same
                            // source skips the refill.
                            label = curItem.source
                        }
                    }
                }
            }

        } else if (holder is CatListHeaderViewHolder) {
            val curItem = items[position]
            LogUtil.d("render head:{}", curItem)

        } else if (holder is CatListTrackItemViewHolder) {
            val curItem = items[position]
            if (curItem is UserProfile) {
                val imgUrl = curItem.avatar.url
                // The avatar is loaded only when its URL differs from the one tagged on rootView,
                // so rebinding the same row does not reload it or fade it in again.
                if (imgUrl != holder.rootView.getTag(R.id.id_uri)) {
                    ImageLoader.fromContext(holder.avatarView.context)
                        .load(ImageSource(imgUrl).resolveSource())
                        .applyFileStrategy(imgUrl)
                        .crossFade()
                        .into(holder.avatarView)

                    holder.rootView.setTag(R.id.id_uri, imgUrl)
                }
                val isHead = curItem.header
                if (isHead) {
                    holder.lineView.setImageResource(R.drawable.home_cat_item_line_top)
                } else {
                    holder.lineView.setImageResource(R.drawable.home_cat_item_line_normal)
                }

                holder.contentView.text = curItem.text
                val sourceTs = curItem.ts

                holder.dataView.text = if (sourceTs != null) {
                    // ts is in seconds and is turned into milliseconds for DateUtils; for example,
                    // ts 90 becomes 90000 ms.
                    val convertedTs = sourceTs.toLong() * 1000L
                    // A time from today shows the today label plus HH:mm, any other day shows
                    // MM-dd HH:mm, and a null ts clears the text.
                    if (DateUtils.isToday(convertedTs)) {
                        String.format(Locale.getDefault(), "%s %s",
                            StringUtils.getString(R.string.today, null), DateUtils.format(Date(convertedTs), "HH:mm"))
                    } else {
                        String.format(Locale.getDefault(), "%s",
                            DateUtils.format(Date(convertedTs), "MM-dd HH:mm"))
                    }
                } else {
                    null
                }
            }
        } else if (holder is EmptyViewHolder) {
            val curItem = items[position]
            LogUtil.d("render empty")
        }
    }

    override fun getDataCount(): Int {
        return items.size
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Each new pager holder gets this adapter as its callback and is registered on EventBus
        // when it is created.
        val viewHolder = if (viewType == 0) {
            val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.home_view_cat_item_info, parent, false)
            val itemViewHolder = CatListInfoViewHolder(view)
            // set adapter callback
            itemViewHolder.callback = this
            EventBus.register(itemViewHolder)

            itemViewHolder
        } else if (viewType == TYPE_HEADER) {
            val view: View = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.home_cat_item_header, parent, false)
            val itemViewHolder = CatListHeaderViewHolder(view)
            itemViewHolder
        } else if (viewType == TYPE_TRACK) {
            val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.home_view_cat_item_track, parent, false)
            val itemViewHolder = CatListTrackItemViewHolder(view)
            itemViewHolder
        } else if (viewType == TYPE_NO_MORE) {
            val itemViewHolder = NoMoreViewHolder(parent)
            itemViewHolder
        } else if (viewType == TYPE_EMPTY) {
            val view = EmptyViewHolder(parent, R.layout.home_cat_item_empty)
            view
        } else {
            val view = EmptyViewHolder(parent)
            view
        }

        return viewHolder
    }

    // 猫咪 item 上方的红点消除, 并且根据去掉某个 badge 后剩下的其他 badge 来判断整个 home 的 badge 是否也消失
    fun onCatPagerShow(catId: Long) {
        LogUtil.d("onCatPagerShow catId:{}", catId)
        // Badge keys are home_cat_indicator_ plus the cat id; for example, cat 7 uses
        // home_cat_indicator_7.
        ConfigManager.getBadgeManager().clearBadge("home_cat_indicator_$catId")
        // The view is told about the shown cat whether or not the home badge is cleared
        // afterwards.
        catExcretedView?.onCatPagerShow(catId)
        var visible = false
        // Only the first CatListSection is checked: a null list and the end of its cat loop both
        // break out of the item loop.
        for (curItem in items) {
            if (curItem is CatListSection) {
                val catList = curItem.catList

                // A null catList leaves visible false, so the home badge is cleared.
                if (catList == null) break
                for (catItem in catList) {
                    val curBadge = ConfigManager.getBadgeManager().getBadge("home_cat_indicator_" + catItem.id)
                    // One cat with new child badges keeps home_cat. For example, with cats 1 and 2
                    // where only cat 2 has new children, visible becomes true and the home badge
                    // stays.
                    if (curBadge != null && curBadge.hasNewChildren()) {
                        visible = true
                        break
                    }
                }

                break
            }
        }

        // An empty items list or one with no CatListSection also leaves visible false, so home_cat
        // is cleared.
        if (!visible) {
            LogUtil.d("removeBadge:{}", "home_cat")
            ConfigManager.getBadgeManager().clearBadge("home_cat")
        }
    }

}
