/*
 * Renders a Wi-Fi picker list made of saved networks, scanned networks, section headers and two
 * help footers. All of them are held in items, and each entry's itemType picks its row layout.
 * refreshData rebuilds the whole list from a scan result, or shows a loading header when given
 * null, then notifies. The base adapter reads types through getDataItemType and creates holders
 * with createItemViewHolder. bindItemViewHolder then fills the network and scan-header rows, while
 * the footers and saved header are set up completely at creation.
 */
package com.oblenor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.model2.LoadingState
import app.device.model2.WifiNetwork
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.device.view.viewholder.DeviceWifiGroupScanViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceWifiItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.wifi.WifiNavClickListener
import java.util.LinkedList

class DeviceWifiAdapter : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Every entry must be a TypedItem, because getDataItemType casts each one and any other entry
     * throws ClassCastException.
     */
    val items = LinkedList<BaseEntity>()

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null
        // Type 0 is a network row, 1 the saved-networks header and 2 the scan header with
        // progress. Types 3 and 4 are help footers, and any other value gives an empty
        // placeholder.
        if (viewType == 0) {
            holder = DeviceWifiItemViewHolder(LayoutInflater.from(parent?.context)
                .inflate(R.layout.device_view_wifi_item, parent, false))
        } else if (2 == viewType) {
            holder = DeviceWifiGroupScanViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.device_view_wifi_group_scan,
                    parent,
                    false
                )
            )
        } else if (1 == viewType) {
            holder = EmptyViewHolder(parent, R.layout.device_view_wifi_group_save)
        } else if (3 == viewType) {
            holder = EmptyViewHolder(parent, R.layout.device_view_wifi_foot)
            holder.itemView.findViewById<TextView>(R.id.tv_help).setText(R.string.device_wifi_help_manual)
            // The footer's string resource id is kept as the view tag under R.id.id_data. The
            // click listener gets this adapter and index 0, while the AP footer below gets index
            // 1.
            holder.itemView.setTag(R.id.id_data, R.string.device_wifi_help_manual)
            holder.itemView.setOnClickListener(WifiNavClickListener(this, 0))
        } else if (4 == viewType) {
            holder = EmptyViewHolder(parent, R.layout.device_view_wifi_foot)
            holder.itemView.findViewById<TextView>(R.id.tv_help).setText(R.string.device_wifi_help_ap)
            holder.itemView.setTag(R.id.id_data, R.string.device_wifi_help_ap)
            // Only the AP footer gets a 22dp bottom margin, and only when its params are
            // RecyclerView ones. refreshData always adds this footer last.
            if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(22f))
            }
            holder.itemView.setOnClickListener(WifiNavClickListener(this, 1))
        } else {
            holder = EmptyViewHolder(parent)
        }
        return holder
    }
    
    override fun bindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Holders are matched by class, and the entry's type is checked again. A row whose entry
        // has the wrong class is left unbound.
        if (holder is DeviceWifiItemViewHolder) {
            val item = items[position]
            LogUtil.d("render:{}", item)
            if (item is WifiNetwork) {
                holder.itemView.setTag(R.id.id_data, item)
                holder.ssidText.text = item.ssid
                val rssi: Int = item.rssi
                // Signal bands are above -30 for high, -30 down to -70 inclusive for mid, and
                // below -70 for low. For example, -55 gives mid and -71 gives low.
                if (rssi > -30) {
                    holder.rssiImage.setImageResource(R.drawable.device_wifi_signal_high)
                } else if (rssi <= -30 && rssi >= -70) {
                    holder.rssiImage.setImageResource(R.drawable.device_wifi_signal_mid)
                } else {
                    holder.rssiImage.setImageResource(R.drawable.device_wifi_signal_low)
                }
            }
        } else if (holder is DeviceWifiGroupScanViewHolder) {
            val item = items[position]
            LogUtil.d("render:{}", item)
            if (item is LoadingState) {
                if (item.isLoading) {
                    holder.progressImage.visibility = View.VISIBLE
                    // Clearing first makes each rebind restart the rotation, so an earlier
                    // animation is not left running.
                    holder.progressImage.clearAnimation()
                    holder.progressImage.startAnimation(holder.rotateAnimation)
                    holder.titleText.text = StringUtils.getString(R.string.device_wifi_item_scan, null)
                } else {
                    holder.progressImage.clearAnimation()
                    holder.progressImage.visibility = View.INVISIBLE
                    holder.titleText.text = StringUtils.getString(R.string.device_wifi_title, null)
                }
            }
        }
    }
    
    /**
     * A null list means a scan is still running, so only the spinning scan header and the two
     * footers are shown. Take a list of three networks where one has a password. items becomes the
     * saved header, that network, the idle scan header, the other two networks, then footers 3 and
     * 4, seven entries in all.
     */
    fun refreshData(list: List<WifiNetwork>?) {
        LogUtil.d("refresh size:{} list:{}", list?.size, list)
        items.clear()
        val loveList = LinkedList<WifiNetwork>()
        val normalList = LinkedList<WifiNetwork>()
        if (list != null) {
            // Networks with a stored password go under the saved header, the rest after the scan header
            for (network in list) {
                if (!StringUtils.isEmpty(network.passwd)) {
                    loveList.add(network)
                } else {
                    normalList.add(network)
                }
            }
            // The saved header appears only when at least one network has a password. An empty
            // non-null list still shows the idle scan header and both footers.
            if (loveList.isNotEmpty()) {
                items.add(TypedItem(1))
                items.addAll(loveList)
            }
            val itemLoading = LoadingState(2)
            itemLoading.isLoading = false
            items.add(itemLoading)
            items.addAll(normalList)
            items.add(TypedItem(3))
            items.add(TypedItem(4))
        } else {
            val itemLoading = LoadingState(2)
            itemLoading.isLoading = true
            items.add(itemLoading)
            items.add(TypedItem(3))
            items.add(TypedItem(4))
        }
        // Any entry may have moved or changed type, so every row is rebound.
        notifyDataSetChanged()
    }
    
    override fun getDataItemType(position: Int): Int {
        return (items[position] as TypedItem).itemType
    }
    
    override fun getDataCount(): Int {
        return items.size
    }
}
