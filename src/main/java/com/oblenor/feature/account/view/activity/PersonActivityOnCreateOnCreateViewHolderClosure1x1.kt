/*
 * ViewHolder that wraps a TextView row view for the activity's list.
 */
package com.oblenor.feature.account.view.activity

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PersonActivityOnCreateOnCreateViewHolderClosure1x1(itemView: TextView) : RecyclerView.ViewHolder(itemView)
