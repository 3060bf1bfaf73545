/*
 * Shows a vertical list of device network settings rows and lets the user copy a row's value by
 * long-pressing it. The adapter reads the activity's items list directly. Binding stores each item
 * as a view tag under id_view_data, and onLongClick reads that tag back, so a row can only be
 * copied once it has been bound.
 */
package com.oblenor.feature.device.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.AppContextUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.support.ToastHelper
import app.support.DividerUtil
import java.util.LinkedList

class DeviceNetworkActivity : BaseCompatActivity() {

    companion object {
        /**
         * View type for positions past the end of items; onCreateViewHolder builds an
         * EmptyViewHolder for it, and any type above zero gets a settings row.
         */
        const val VIEW_TYPE_EMPTY = 0
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Backing list for the adapter; getItemCount and binding read it by position, so changes need
     * an adapter notification to appear.
     */
    private val items: LinkedList<BaseEntity> = LinkedList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_network)

        this.recyclerView = findViewById(R.id.rv_settings)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            // Positions inside items map to type 1. With three items, positions 0 to 2 all give 1,
            // which onCreateViewHolder turns into a settings row.
            override fun getItemViewType(position: Int): Int {
                return if (position < items.size) {
                    1
                } else {
                    VIEW_TYPE_EMPTY
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                if (holder is DeviceSettingsItemCheckViewHolder) {
                    // The tag is rewritten on every bind, so a recycled view carries the item for
                    // its current position when onLongClick reads it.
                    holder.itemView.setTag(R.id.id_view_data, items[position])
                    holder.render(items[position])
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                if (viewType > VIEW_TYPE_EMPTY) {
                    val holder = DeviceSettingsItemCheckViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.common_view_settings_item,
                            parent,
                            false
                        )
                    )
                    holder.itemView.setOnClickListener(navClickListener)
                    holder.itemView.setOnLongClickListener(this@DeviceNetworkActivity)
                    return holder
                } else {
                    return EmptyViewHolder(parent)
                }
            }
        }
    }

    /**
     * Copies the long-pressed row's value to the clipboard, then shows a toast, but only when the
     * tag holds a SettingItem with a non-empty value.
     */
    override fun onLongClick(v: View?): Boolean {
        val item = v?.getTag(R.id.id_view_data)
        if (item is SettingItem) {
            val userName = item.value
            if (!StringUtils.isEmpty(userName)) {
                val cmb = AppContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("text", userName))
                ToastHelper.showLongToastRes(R.string.clipboard)
            }
        }

        // Returning false reports the long press as not consumed, even after a copy.
        return false
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun getTitleResId(): Int {
        return R.string.device_network_title
    }
}
