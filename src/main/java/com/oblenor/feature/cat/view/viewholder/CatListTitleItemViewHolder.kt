/*
 * Caches a title row's two TextViews and one LinearLayout, each looked up once by id at
 * construction; it holds no binding code, so callers set text and visibility themselves.
 */
package com.oblenor.feature.cat.view.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.melvilia.R
import com.oblenor.common.widget.recyclerview.Bindable

class CatListTitleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    val leftTitleText = itemView.findViewById<TextView>(R.id.cat_manage_item_title_left)
    val rightTitleText = itemView.findViewById<TextView>(R.id.cat_manage_item_title_right)
    val rightTitleLayout = itemView.findViewById<LinearLayout>(R.id.cat_manage_item_title_right_ly)

}
