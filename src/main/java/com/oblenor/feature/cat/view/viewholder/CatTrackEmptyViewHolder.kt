/*
 * Wraps an empty track row's view and looks up no child views.
 */
package com.oblenor.feature.cat.view.viewholder

import com.oblenor.common.widget.recyclerview.Bindable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CatTrackEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable
