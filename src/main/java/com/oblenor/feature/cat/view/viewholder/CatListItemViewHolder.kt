/*
 * Caches a cat row's avatar, name and birthday views, each found once by id at construction; it
 * has no binding code, so callers set their contents directly.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class CatListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val nameText = itemView.findViewById<TextView>(R.id.tv_name)
    val birthdayText = itemView.findViewById<TextView>(R.id.tv_birthday)

}
