/*
 * Binds the scan fragment's modelEntries into a grid of product tiles, reading the fragment's list
 * directly rather than holding a copy. Each tile is tagged with its entry's model under
 * id_view_data, and its clicks go to the fragment's topBarClickListener.
 */
package com.oblenor.feature.device.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.device.model2.ItemInfoEntity

import com.oblenor.feature.device.view.viewholder.DeviceScanFieldHolder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.melvilia.R

class ProductAdapter(val f: DeviceNewScanFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return f.modelEntries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceScanFieldHolder) {
            // Each entry is cast to BaseEntity for rendering and to ItemInfoEntity for the tag, so
            // every entry must be an ItemInfoEntity.
            holder.render(f.modelEntries[position] as com.oblenor.common.entity.BaseEntity?)
            holder.itemView.setTag(R.id.id_view_data, (f.modelEntries[position] as ItemInfoEntity).model)
            holder.itemView.setOnClickListener(f.topBarClickListener)
            val container = holder.imageContainer
            val layoutParams = container.layoutParams as LinearLayout.LayoutParams
            // Three items per row; the image keeps a 75:90 aspect ratio
            val server = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(106f)) / 3 - DensityUtil.dp2px(12f)
            layoutParams.width = server
            layoutParams.height = (server * 90.0f / 75.0f).toInt()
            container.layoutParams = layoutParams
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(f.context)
            .inflate(R.layout.device_fragment_scan_type_item, parent, false)
        return DeviceScanFieldHolder(v)
    }
}
