/*
 * Caches one cat match row's avatar, checkbox and name views, each looked up once by id at
 * construction; it holds no binding code, so callers set image, text and check state directly.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class CatMatchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val selectBox = itemView.findViewById<CheckBox>(R.id.cb_select)
    val nameText = itemView.findViewById<TextView>(R.id.tv_name)

}
