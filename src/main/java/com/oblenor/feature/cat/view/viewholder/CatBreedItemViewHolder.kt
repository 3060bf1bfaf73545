/*
 * Caches one breed row's views, each looked up once by id at construction, so whoever binds the
 * row can set image, text, check state and divider without repeated lookups.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class CatBreedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {

    val itemRoot = itemView.findViewById<View>(R.id.item_root)
    val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val breedText = itemView.findViewById<TextView>(R.id.tv_breed)
    val selectBox = itemView.findViewById<CheckBox>(R.id.cb_select)
    val dividerView = itemView.findViewById<View>(R.id.v_line)

    /**
     * Null until it is set from outside; this class never attaches it to any view.
     */
    var clickListener: View.OnClickListener? = null
}
