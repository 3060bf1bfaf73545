/*
 * Looks up the avatar and line images and the data and content text views of one list row once,
 * when the holder is built, so binding code can reuse them.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblenor.feature.home.view.adapter.CatInfoAdapter
import com.oblenor.melvilia.R

class CatListTrackItemViewHolder(itemView: View) : CatInfoAdapter.ItemViewHolder(itemView) {

    val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
    val lineView: ImageView = itemView.findViewById(R.id.iv_line)
    val dataView: TextView = itemView.findViewById(R.id.tv_data)
    val contentView: TextView = itemView.findViewById(R.id.tv_content)
    val rootView: View = itemView
}
