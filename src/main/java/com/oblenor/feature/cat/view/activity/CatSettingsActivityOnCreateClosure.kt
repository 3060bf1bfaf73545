/*
 * Turns each entry of the settings activity's itemList into a row and picks the layout from the
 * entry's itemType. Type 0 becomes a setting row with a title and either an avatar image or a
 * value text. Type 1 becomes a delete button, and any other type gets an EmptyViewHolder that
 * binding leaves untouched. Clicks on setting rows and on the delete button go to the activity's
 * navClickListener, and each setting row carries its bound item as a view tag under
 * R.id.id_view_data.
 */
package com.oblenor.feature.cat.view.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.cat.view.viewholder.CatSettingsDeleteViewHolder
import com.oblenor.feature.cat.view.viewholder.CatSettingsItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import app.cat.model.DeleteCommentData
import com.bumptech.glide.request.RequestOptions
import text.StringHelper

/**
 * RecyclerView adapter that reads its rows straight from activity.itemList, so the list must change
 * together with that collection.
 */
class CatSettingsActivityOnCreateClosure(val activity: CatSettingsActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Every element of activity.itemList must be a SettingItem, or this cast throws while the
        // view type is being read.
        return (activity.itemList[position] as SettingItem).itemType
    }

    override fun getItemCount() = activity.itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                CatSettingsItemViewHolder(LayoutInflater.from(parent.context).let {
                    it.inflate(R.layout.common_view_settings_item, parent, false)
                }).also {
                    // The listener is set once when the holder is created, because every setting
                    // row uses the same shared listener.
                    it.itemView.setOnClickListener(activity.navClickListener)
                }
            }
            1 -> {
                CatSettingsDeleteViewHolder(LayoutInflater.from(parent.context).let {
                    it.inflate(R.layout.cat_view_setting_delete, parent, false)
                })
            }
            else -> {
                // onBindViewHolder has no branch for this holder, so rows of an unknown type stay
                // blank.
                EmptyViewHolder(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.d("onBindViewHolder position:{}", position)
        when (holder) {
            is CatSettingsItemViewHolder -> {
                // The cast throws ClassCastException if the entry is not a BaseEntity. Only
                // SettingItem entries get their title, avatar and value filled in below.
                val item = activity.itemList[position] as BaseEntity
                LogUtil.d("render:{}", item)
                when (item) {
                    is SettingItem -> {
                        if (!StringUtils.isEmpty(item.title)) {
                            holder.title.text = item.title
                        }
                        val avatarInfo = item.avatar
                        val valueView = holder.value
                        val avatar = holder.avatar
                        if (avatarInfo != null) {
                            avatar.visibility = View.VISIBLE
                            valueView.visibility = View.GONE

                            // A missing URL, or one that starts with "/", shows the bundled
                            // default avatar without disk caching. Any other URL is resolved
                            // through ImageSource and loaded with the same default as placeholder.
                            // Both paths round the corners with radius 6.
                            if ((StringUtils.isEmpty(item.avatar?.url) || StringHelper.startsWith(item.avatar?.url!!, "/"))) {
                                ImageLoader.fromView(avatar)
                                    .load(R.drawable.cat_default_avatar)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6)))
                                    .into(avatar)
                            } else {
                                ImageLoader.fromView(avatar)
                                    .load(ImageSource(item.avatar?.url).resolveSource())
                                    .applyFileStrategy(item.avatar?.url)
                                    .placeholder(R.drawable.cat_default_avatar)
                                    .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6)))
                                    .into(avatar)
                            }
                        } else {
                            avatar.visibility = View.GONE
                        }
                        // This step runs after the avatar step and overrides it: an item with both
                        // an avatar and the value "3 kg" ends up showing only the text.
                        if (!StringUtils.isEmpty(item.value)) {
                            avatar.visibility = View.GONE
                            valueView.visibility = View.VISIBLE
                            valueView.text = item.value
                        } else {
                            valueView.visibility = View.GONE
                        }
                    }
                }
                // Stores the whole entry on the row view, so a click handler that receives the
                // view can read which item was tapped.
                holder.itemView.setTag(R.id.id_view_data, activity.itemList[position])
            }

            is CatSettingsDeleteViewHolder -> {
                val item = activity.itemList[position] as BaseEntity
                LogUtil.d("render:{}", item)
                val deleteButton = holder.deleteButton
                if (item is DeleteCommentData) {
                    deleteButton.text = item.deleteContent
                    // isOwner is a non-null Boolean, since this when covers only true and false;
                    // the button is shown only to the owner.
                    deleteButton.visibility = when (item.isOwner) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                }
                // The listener is set on every bind, whether or not the entry is a
                // DeleteCommentData.
                deleteButton.setOnClickListener(activity.navClickListener)
            }
        }
    }
}
