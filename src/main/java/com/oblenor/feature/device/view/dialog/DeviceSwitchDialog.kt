/*
 * Shows a full-width, top-anchored dialog listing the items in mDevices, which its RecyclerView
 * adapter reads directly by position. Each item's itemType picks the row: 0 builds a title holder,
 * 2 a device holder, and any other value an empty holder. The adapter is created in onCreate and
 * keeps no copy of the list, so changes to mDevices appear only once the adapter is notified.
 * After show, a one-shot layout listener widens the window, pins it to the top and caps its height
 * once the decor view has a measured size.
 */
package com.oblenor.feature.device.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchItemHolder
import com.oblenor.feature.device.view.viewholder.DeviceSwitchTitleHolder
import com.oblenor.lib.ui.widget.dialog.BaseDialog2
import com.oblenor.lib.utils.SizeUtils
import com.oblenor.melvilia.R
import java.util.LinkedList
import app.device.model2.DeviceInfoItem

class DeviceSwitchDialog(context: Context) : BaseDialog2(context, R.style.CustomDialog) {
    /**
     * Live source for the adapter, indexed by position in every adapter callback, so its size has
     * to agree with what the adapter was last notified of.
     */
    var mDevices: LinkedList<TypedItem> = LinkedList()
    var deviceList: RecyclerView ?= null
    companion object{
        val DEFAULT_TYPE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_dialog_switch)

        deviceList = findViewById(R.id.rv_devices);
        findViewById<TextView>(R.id.tv_add)?.setOnClickListener(null)
        deviceList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL , false)
        deviceList?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            override fun getItemViewType(position: Int): Int {
                return mDevices[position].itemType
            }
            override fun getItemCount(): Int = mDevices.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // 0: 标题，2: 设备
                return when(viewType){
                    0 -> {
                        DeviceSwitchTitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_dialog_switch_item_title, parent, false))
                    }
                    2 -> {
                        val viewHolder = DeviceSwitchItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_dialog_switch_item, parent, false))
                        viewHolder.itemView.setOnClickListener(null)
                        viewHolder
                    }
                    else -> EmptyViewHolder(parent)
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val deviceItem = mDevices[position]
                // Title rows bind whatever item sits at the position, while a device row is bound
                // only when the item is a DeviceInfoItem; otherwise this call leaves the holder
                // unbound.
                if (holder is DeviceSwitchTitleHolder) {
                    holder.bindTitle(deviceItem)
                } else if (holder is DeviceSwitchItemHolder && deviceItem is DeviceInfoItem) {
                    // A device row is bound with no device selected, and stores the device id under
                    // id_data for a click handler to read back.
                    holder.bindDevice(deviceItem, 0, 0)
                    holder.itemView.setTag(R.id.id_data, deviceItem.device.getId())
                }
            }
        }
    }

    override fun show() {
        super.show()
        // The decor view's height is known only after layout, so the sizing runs in a
        // layout-change callback that is added once the dialog is showing.
        window?.decorView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                window?.decorView?.removeOnLayoutChangeListener(this)
                val height = window?.decorView?.height!!
                val attr = window?.attributes
                attr?.width = WindowManager.LayoutParams.MATCH_PARENT
                attr?.gravity = Gravity.TOP

                val maxHeight = SizeUtils.dp2px(387.0f)
                // The height is capped only when the decor view is taller than the value
                // SizeUtils.dp2px returns for 387: with a decor height of 1500 and a cap of 1161
                // the window gets 1161, while a decor height of 900 leaves the height attribute as
                // it was.
                if (height > maxHeight) {
                    attr?.height = maxHeight
                }

                // Attributes are set back on the window to take effect. The listener was removed
                // above, so the relayout this causes does not call it again.
                window?.attributes = attr
            }
        })
    }

}
