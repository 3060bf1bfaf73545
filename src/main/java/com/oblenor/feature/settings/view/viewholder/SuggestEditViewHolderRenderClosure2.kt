/*
 * Adapter for the feedback editor's screenshot strip, creating one SuggestDialogViewHolder per
 * PendingImage in imageList. An image with a uri is loaded center-cropped with 6dp rounded
 * corners, and one without a uri shows the add icon. The image and delete icon clicks both go to
 * owner.listener, and view tags carry the cell position and delete view so that one listener can
 * tell which cell was hit.
 */
package com.oblenor.feature.settings.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import app.feedback.model.PendingImage
import app.image2.ImageLoader
import app.image2.ImageSource
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation
import java.util.LinkedList

/**
 * imageList is held by reference, so changes made by the caller appear only after the caller
 * notifies this adapter.
 */
class SuggestEditViewHolderRenderClosure2(private val imageList: LinkedList<PendingImage>, private val owner: SuggestEditViewHolder)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = SuggestDialogViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.settings_suggest_view_shot, parent, false)
        )
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestDialogViewHolder) {
            val image = imageList[position]
            // The delete icon is visible only while the image is marked selected.
            val selected: Boolean = image.selected
            if (selected) {
                holder.deleteImage.visibility = View.VISIBLE
            } else {
                holder.deleteImage.visibility = View.GONE
            }
            if (image.uri != null) {
                // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
                // square.
                val requestOptions = RequestOptions.bitmapTransform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(DensityUtil.dp2px(6f))))
                ImageLoader.fromContext(holder.shotImage.context)
                        .load(ImageSource(image.uri).resolveSource())
                        .apply(requestOptions)
                        .into(holder.shotImage)
            } else {
                holder.shotImage.setImageResource(R.drawable.common_add_icon)
            }
            holder.shotImage.setOnClickListener(owner.listener)
            holder.deleteImage.setOnClickListener(owner.listener)
            // Tags are reset on every bind because a recycled holder can move to a different
            // position.
            holder.shotImage.setTag(R.id.position, position)
            holder.shotImage.setTag(R.id.id_view, holder.deleteImage)
            holder.deleteImage.setTag(R.id.position, position)
        }
    }


    override fun getItemCount(): Int {
        return imageList.size
    }
}
