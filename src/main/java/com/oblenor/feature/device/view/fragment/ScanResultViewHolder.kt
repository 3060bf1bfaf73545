/*
 * Empty holder for scan result rows; binding finds child views itself.
 */
package com.oblenor.feature.device.view.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ScanResultViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
}
