/*
 * Lists BLE devices found by the scan fragment, reading its scannedDevices list directly for both
 * the count and the rows. Each row's title, optional subtitle and icon are chosen from the
 * device's model string. The row is tagged with the UniBleDevice itself, and its clicks go to the
 * fragment's topBarClickListener. Views are looked up by id on every bind because
 * ScanResultViewHolder caches none.
 */
package com.oblenor.feature.device.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class ScanListAdapter(val f: DeviceNewScanFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return f.scannedDevices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rootView = holder.itemView
        val imageView = rootView.findViewById<ImageView>(R.id.iv_icon)
        val llImageContainer = rootView.findViewById<LinearLayout>(R.id.ll_image_container)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val tvSubtitle = rootView.findViewById<TextView>(R.id.tv_subtitle)
        val device: UniBleDevice = f.scannedDevices[position]
        var imageRes: Int
        var title: String
        // The subtitle starts empty on every bind, so a recycled row never keeps the u30
        // description; only u30 sets one.
        var subtitle = ""
        // u10 and u11 share a title but differ in icon.
        when (device.model) {
            "u10" -> {
                title = StringUtils.getString(R.string.device_select_catta)
                imageRes = R.drawable.device_scan_new_catta
            }

            "u11" -> {
                title = StringUtils.getString(R.string.device_select_catta)
                imageRes = R.drawable.device_scan_catta_u11
            }

            "u20" -> {
                title = StringUtils.getString(R.string.device_select_catfeeder)
                imageRes = R.drawable.device_scan_new_catfeeder
            }

            "u30" -> {
                title = StringUtils.getString(R.string.device_select_catspring)
                subtitle = StringUtils.getString(R.string.device_select_u30_desc)
                imageRes = R.drawable.device_scan_new_catspring
            }

            "u31" -> {
                title = StringUtils.getString(R.string.device_select_catspring_mini)
                imageRes = R.drawable.device_scan_catquan
            }

            else -> {
                title = StringUtils.getString(R.string.device_select_unknown)
                // Resource id 0 leaves the icon empty for unrecognised models, including on a
                // recycled row that showed one before.
                imageRes = 0
            }
        }
        tvTitle.text = title
        tvSubtitle.text = subtitle
        imageView.setImageResource(imageRes)
        // The fragment's listener receives the tapped row view, with the device stored under
        // id_view_data.
        rootView.setTag(R.id.id_view_data, f.scannedDevices[position])
        rootView.setOnClickListener(f.topBarClickListener)
        val layoutParams = llImageContainer.layoutParams
        // Four square items per row
        val server = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20f) * 2 - DensityUtil.dp2px(10f) * 3) / 4
        layoutParams.width = server
        layoutParams.height = server
        llImageContainer.layoutParams = layoutParams

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(f.context)
            .inflate(R.layout.device_fragment_scan_result_item, parent, false)
        return ScanResultViewHolder(v)
    }
}
