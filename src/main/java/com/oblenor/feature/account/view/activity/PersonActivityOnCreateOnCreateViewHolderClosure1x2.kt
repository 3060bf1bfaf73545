/*
 * ViewHolder that wraps a plain View row for the activity's list.
 */
package com.oblenor.feature.account.view.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PersonActivityOnCreateOnCreateViewHolderClosure1x2(itemView: View) : RecyclerView.ViewHolder(itemView)
