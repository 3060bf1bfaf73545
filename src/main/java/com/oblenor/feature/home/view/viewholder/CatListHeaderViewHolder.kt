/*
 * Header view holder with no members of its own; it only combines RecyclerView.ViewHolder and
 * Bindable around the given view.
 */
package com.oblenor.feature.home.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.widget.recyclerview.Bindable

class CatListHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {


}
