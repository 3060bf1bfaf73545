/*
 * Shows a row of banners as a paged Banner backed by an inner RecyclerView adapter over the items
 * list. render refills items from a BannerGroup and then sends ranged change, insert or remove
 * notifications. Each page is a full-size ImageView whose bind stores the entity and submits an
 * image request. The request is skipped when the view's id_uri tag already equals the url. Every
 * page shares one click listener that forwards to onItemClickListener.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import app.banner.BannerImageLoader
import com.to.aboomy.pager2banner.Banner
import com.oblenor.common.entity.BannerGroup
import com.oblenor.common.entity.BannerItem
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.widget.BannerIndicatorView
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.common.widget.recyclerview.RecyclerviewAdapterWrapper
import com.oblenor.feature.home.view.adapter.MineAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.bumptech.glide.load.resource.bitmap.Downsampler
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import com.bumptech.glide.request.RequestOptions
import app.support.AppInfo
import java.util.LinkedList

class BannerItemViewHolder(itemView: View) : MineAdapter.ItemViewHolder(itemView) {
    companion object {
        /**
         * JvmField exposes this as a plain static field for Java callers.
         */
        @JvmField
        val viewType: Int = 0
    }


    /**
     * 6dp converted to pixels, passed as the argument of RoundedCornersCenterCropTransform for
     * every page image.
     */
    val margin : Int
    var onItemClickListener: View.OnClickListener? = null
    /**
     * Reads onItemClickListener at click time, so it does nothing while that is null, and
     * assigning it later also affects pages already created.
     */
    var clickListener = View.OnClickListener { v ->
        onItemClickListener?.onClick(v)
    }
    /**
     * Data of the inner adapter; it is changed only in render, and each change must be followed by
     * a notify call so the pager stays consistent.
     */
    val items = LinkedList<BannerItem>()
    val adapterWrapper : RecyclerviewAdapterWrapper
    init {
        val baseBanner = itemView.findViewById<Banner>(R.id.banner)
        margin = DensityUtil.dp2px(6f)
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemViewHolder) {
                    // onCreateViewHolder always builds an ImageView, so in practice this check is
                    // always true.
                    if (holder.itemView is ImageView) {
                        val entity = items[position]
                        // The entity is tagged before the url check, so the view always carries
                        // its current item even when the load is skipped.
                        holder.itemView.setTag(R.id.id_view_data, entity)
                        val bannerImage = entity.image

                        if (bannerImage != null && !StringUtils.isEmpty(bannerImage.url)) {
                            val holderTag = holder.itemView.getTag(R.id.id_uri)
                            // A matching id_uri tag means the view is taken as already showing
                            // this url, and no new request is made.
                            if (holderTag is String && StringUtils.equals(holderTag, bannerImage.url)) {
                                LogUtil.d("onBindViewHolder position:{} do not refresh banner:{} url:{}", position, entity, holderTag)
                                return
                            }
                            LogUtil.d("onBindViewHolder position:{} refresh banner:{}", position, entity)
                            // submit() does not target the view; the result goes to
                            // BannerImageLoader, which receives the entity, the view and the url;
                            // hardware bitmaps and the memory cache are allowed.
                            ImageLoader.fromContext(itemView.context)
                                    .asBitmap()
                                    .load(ImageSource(bannerImage.url).resolveSource())
                                    .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(margin)))
                                    .set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
                                    .skipMemoryCache(false)
                                    .listener(BannerImageLoader(entity, holder.itemView, bannerImage.url))
                                    .submit()
                        } else {
                            // With no image or an empty url, no load is made for this page.
                            AppInfo.ensureApp()
                        }
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val imageView = ImageView(parent.context)
                // -1 is MATCH_PARENT for both sides, so each page fills the banner.
                val lp = ViewGroup.LayoutParams(-1, -1)
                imageView.layoutParams = lp
                imageView.setOnClickListener(clickListener)
                LogUtil.d("onCreateViewHolder create viewType:{}", viewType)
                return ItemViewHolder(imageView)
            }
        }
        adapterWrapper = RecyclerviewAdapterWrapper(adapter)

        val indicatorView = BannerIndicatorView(itemView.context)
        indicatorView.unselectedColor = ColorUtils.getColor(R.color.white40unalpha)
        indicatorView.selectedColor = ColorUtils.getColor(R.color.colorWhite)
        val radius = DensityUtil.dp2px(2.5f)
        // The selected radius follows the new radius only if it equalled the indicator radius
        // before, so a distinct selected size is kept.
        if (indicatorView.indicatorRadius == indicatorView.selectedRadius) {
            indicatorView.selectedRadius = radius
        }
        indicatorView.indicatorRadius = radius
        indicatorView.indicatorSpacing = DensityUtil.dp2px(5f)
        // replace the banner's current indicator with the custom one
        baseBanner.setIndicator(indicatorView)
        // zero page margin, the pages fill the whole banner
        baseBanner.setPageMargin(0, 0)
        baseBanner.setAdapter(adapterWrapper)
    }

    /**
     * Data that is not a BaseEntity makes the cast throw; other entity types or a null banner list
     * leave the row unchanged.
     */
    override fun render(data: Any) {
        val entity = data as BaseEntity
        if (entity is BannerGroup) {
            val banners = entity.banner
            if (banners != null) {
                LogUtil.d("render size:{}", banners.size)
                val newSize = banners.size
                // The group's banners are copied in, so later changes to that list are not seen
                // until render runs again.
                items.clear()
                items.addAll(banners)
                LogUtil.d("notifyDataChanged oldSize:{} newSize:{}", adapterWrapper.itemCount, newSize)
                val oldSize = adapterWrapper.itemCount
                // Both sizes zero sends nothing. Old 3 and new 5 change 0..2 and insert 2 at 3.
                // Old 5 and new 2 remove 3 at 2 and change 0..1. Old 0 and new 4, or equal sizes,
                // change 0 to newSize.
                if (oldSize != 0 || newSize > 0) {
                    if (oldSize != 0 && oldSize != newSize) {
                        if (oldSize < newSize) {
                            //原来item数量小于当前item数量
                            val changedCount = oldSize
                            val insertedCount = newSize - oldSize
                            adapterWrapper.adapter.notifyItemRangeChanged(0, changedCount)
                            LogUtil.d(
                                    "notifyItemRangeChanged positionStart:0 oldSize:{} newSize:{}", oldSize, newSize)
                            adapterWrapper.adapter.notifyItemRangeInserted(changedCount, insertedCount)
                            LogUtil.d("notifyItemRangeInserted positionStart:{} count:{}", changedCount, insertedCount)
                        } else {
                            //原来item数量大于当前item数量
                            val removedCount = oldSize - newSize
                            adapterWrapper.adapter.notifyItemRangeRemoved(newSize, removedCount)
                            LogUtil.d("notifyItemRangeRemoved positionStart:{} count:{}", newSize, removedCount)
                            adapterWrapper.adapter.notifyItemRangeChanged(0, newSize)
                            LogUtil.d(
                                    "notifyItemRangeChanged positionStart:0 oldSize:{} count:{}", oldSize, newSize)
                        }
                    } else {
                        adapterWrapper.adapter.notifyItemRangeChanged(0, newSize)
                        LogUtil.d(
                                "notifyItemRangeChanged positionStart:0 oldSize:{} newSize:{}", oldSize, newSize)
                    }
                }
            }
        }
    }
}
