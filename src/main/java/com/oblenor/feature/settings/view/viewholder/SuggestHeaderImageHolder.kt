/*
 * Sizes and loads one image of a header image grid. bindImage sets the cell to imageSize square,
 * then shrinks the inner image by margins that depend on how many images the grid shows
 * (viewType), so that the gaps between cells add up to imageGap. An empty URL leaves the cell
 * untouched.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable
import app.image2.ImageLoader
import app.image2.ImageSource
import media.ImageInfo
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation

class SuggestHeaderImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Bindable {
    val imageView: ImageView = itemView.findViewById(R.id.iv_shot)

    fun bindImage(
        info: ImageInfo, viewType: Int, position: Int,
        imageSize: Int, imageGap: Int, spanCount: Int
    ) {
        // An empty URL skips both layout and loading, so a recycled cell keeps its previous size
        // and picture.
        if (!(info.url!!.length <= 0)) {
            val itemLayoutParams: ViewGroup.LayoutParams = itemView.layoutParams
            itemLayoutParams.height = imageSize
            itemLayoutParams.width = imageSize
            val imageLayoutParams: ViewGroup.LayoutParams = imageView.layoutParams
            // viewType 1 is a single image filling the whole cell.
            if (viewType == 1) {
                imageLayoutParams.width = imageSize
                imageLayoutParams.height = imageSize
            } else if (viewType == 2) {
                // For two images each loses imageGap / 2 on its inner side; with imageGap 12, both
                // become imageSize - 6, leaving a 12 px gap between them.
                if (position == 0) {
                    if (imageLayoutParams is ConstraintLayout.LayoutParams) {
                        (imageLayoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, imageGap / 2, 0)
                        imageLayoutParams.height = imageSize - imageGap / 2
                        imageLayoutParams.width = imageSize - imageGap / 2
                    }
                } else {
                    if (imageLayoutParams is ConstraintLayout.LayoutParams) {
                        (imageLayoutParams as ConstraintLayout.LayoutParams).setMargins(imageGap / 2, 0, 0, 0)
                        imageLayoutParams.height = imageSize - imageGap / 2
                        imageLayoutParams.width = imageSize - imageGap / 2
                    }
                }
            } else if (viewType > 2) {
                // The gap is split across columns so every cell loses the same width; with
                // spanCount 3 and imageGap 12, columns get left/right margins of 0/8, 4/4 and 8/0,
                // and neighbouring margins add up to 12.
                val left = position % spanCount * imageGap / spanCount
                val right = imageGap - (position % spanCount + 1) * imageGap / spanCount
                if (imageLayoutParams is ConstraintLayout.LayoutParams) {
                    // Rows after the first get a top margin of imageGap; the first row has none.
                    if (position >= spanCount) {
                        (imageLayoutParams as ConstraintLayout.LayoutParams).setMargins(left, imageGap, right, 0)
                    } else {
                        (imageLayoutParams as ConstraintLayout.LayoutParams).setMargins(left, 0, right, 0)
                    }
                    // Width and height both lose left + right, so the image stays square; params
                    // that are not ConstraintLayout.LayoutParams are left unchanged.
                    imageLayoutParams.height = imageSize - left - right
                    imageLayoutParams.width = imageSize - left - right
                }
            }
            val requestOptions = RequestOptions.bitmapTransform(
                    MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(DensityUtil.dp2px(6f))))
            ImageLoader.fromContext(imageView.context)
                    .load(ImageSource(info.url).resolveSource())
                    .apply(requestOptions)
                    .into(imageView)
        }
    }
}
