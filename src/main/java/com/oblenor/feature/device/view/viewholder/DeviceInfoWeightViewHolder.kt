/*
 * Holds the bar chart of a weight row from its layout. The class declares Bindable but neither
 * configures nor fills the chart.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.BarChart
import com.oblenor.melvilia.R

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceInfoWeightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable {
    private val chart: BarChart = itemView.findViewById(R.id.chart)
}
