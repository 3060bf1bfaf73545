/*
 * Renders a media banner row. bind casts the data and passes it to bindAd, which ignores anything
 * that is not a MediaBanner. For a banner it tags the image with the item when a route exists and
 * sets the title when non-empty. It then loads the banner image as a bitmap, center-cropped and
 * rounded by 12dp.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.model2.MediaBanner
import app.image2.ImageLoader
import app.image2.ImageSource
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.ShadowLayout
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation

class DeviceHomeAdViewHolder(itemView:View) : RenderItemViewHolder(itemView) {

    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    val adView = itemView.findViewById<ImageView>(R.id.iv_ads)

    init {
        val shadowLayout = itemView.findViewById<ShadowLayout>(R.id.sl_shadow)
        val confirmView = itemView.findViewById<TextView>(R.id.tv_confirm)
        val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_root)
    }

    fun bindAd(item: TypedItem?) {
        // Null also returns here, because an is-check is false for null.
        if (item !is MediaBanner) {
            return;
        }

        if (!StringUtils.isEmpty(item.routeUri)) {
           // The whole banner is stored under id_view_data, so code holding the image view can
           // read it back.
           adView.setTag(R.id.id_view_data,item)
        }

        // An empty or null title leaves the view's existing text unchanged.
        if (!StringUtils.isEmpty(item.title)){
            titleView.text = item.title;
        }

        ImageLoader
                .fromContext(adView.context)
                .asBitmap()
                .load(ImageSource(item.showMedia?.url).apply {
                    format = "png"
                }.resolveSource())
                .skipMemoryCache(false)
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtil.dp(12f)))))
                .into(adView);
    }

    override fun bind(data: Any?) {
        // The cast passes null and any TypedItem, but throws ClassCastException for any other
        // value.
        bindAd(data as TypedItem?)
    }

}
