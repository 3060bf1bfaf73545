/*
 * Shows a device's automatic box-control settings as a vertical list beneath a visible tips
 * banner. onCreate inflates the layout, registers with the EventBus, builds an inline adapter
 * whose view types come from each item's itemType, and creates a presenter. onWindowFirstShow then
 * fills the list, and onDestroy unregisters. During binding the adapter stores each item as a view
 * tag, which onClick reads back to decide, by title, what to open. Device data events are only
 * logged.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.InputListener
import app.device.controller.DeviceRepository
import device.dialog.DeviceFrequencyPickerDialog
import app.device.model.Device
import app.device.model.DeviceDetail
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.DividerUtil
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingBoxAutoPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * @Description: 盒子自动控制
 */
class DeviceSettingBoxAutoActivity : BaseCompatActivity(), DeviceDataReceiveEvent, InputListener {
    /**
     * The adapter maps this type value to a blank 12dp spacer row in onCreateViewHolder and to the
     * title-text branch in onBindViewHolder.
     */
    companion object {
        const val defaultViewType = 0
    }

    private var tipsLayout: ConstraintLayout? = null
    private var tipsText: TextView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Backing list for the adapter. Every element must be a SettingItem, because getItemViewType
     * casts each entry without a check, and any other type would throw a ClassCastException.
     */
    private val items = LinkedList<Any>()

    override fun onClick(v: View?) {
        super.onClick(v)
        // The tag is the item that onBindViewHolder stored on the clicked icon or row. Anything
        // that is not a SettingItem, including null, is ignored.
        val data = v?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", data)
        if (data is SettingItem) {
            LogUtil.d("onClick title:{}", data.title)
            // Items are told apart by comparing the title with the localized resource strings, so
            // a title that matches neither string does nothing. The frequency entry opens a picker
            // dialog.
            when (data.title) {
                ResourceUtil.getString(R.string.device_settings_activity_clean_box_auto_status, null) -> {

                }
                ResourceUtil.getString(R.string.device_settings_activity_clean_box_auto_frequency, null) -> {
                    val frequencyDialog = DeviceFrequencyPickerDialog(this)
                    frequencyDialog.show()
                }
            }
        }
    }

    override fun getTitleResId(): Int = R.string.device_settings_activity_clean_box_auto_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)

        // Paired with the unregister in onDestroy, so the activity stops receiving device events
        // once it is destroyed.
        EventBus.register(this)

        tipsLayout = findViewById(R.id.cl_tips)
        tipsText = findViewById(R.id.tv_tips)
        tipsLayout?.visibility = View.VISIBLE
        tipsText?.text = ResourceUtil.getString(R.string.device_settings_activity_clean_box_auto_tip, null)

        recyclerView = findViewById(R.id.rv_list)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)

        // Captured so the anonymous adapter can reach the activity's list and click listener,
        // since a plain this inside it would mean the adapter.
        val activity = this

        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return activity.items.size
            }

            override fun getItemViewType(position: Int): Int {
                return (activity.items[position] as SettingItem).itemType
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                when(holder) {
                    is DeviceSettingsItemCheckViewHolder -> {
                        holder.render(activity.items[position] as BaseEntity)
                        // The tag goes on the select icon when that icon is shown, and otherwise
                        // on the whole row. Both views get the same listener in
                        // onCreateViewHolder, so a click on whichever one is active finds the
                        // item.
                        val subIcon = holder.selectIcon
                        if(subIcon.visibility == View.VISIBLE) {
                            subIcon.setTag(R.id.id_view_data, activity.items[position])
                        } else {
                            holder.itemView.setTag(R.id.id_view_data, activity.items[position])
                        }
                    }
                    is ItemViewHolder -> {
                        when(this.getItemViewType(position)) {
                            DeviceSettingBoxAutoActivity.defaultViewType -> {
                                val itemView = holder.itemView
                                if(itemView is TextView) {
                                    itemView.text = (activity.items[position] as SettingItem).title
                                }
                            }
                            -1 ->
                                if(holder.itemView is Button) {

                                }
                        }
                    }
                    else -> {}
                }
            }

            // Chooses the holder by view type. For example, itemType 1 gives a check row inflated
            // from device_settings_item, with both its icon and its row wired to navClickListener.
            // A type of 0 gives a full-width 12dp spacer, and -1 or any other negative value gives
            // an EmptyViewHolder.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                when {
                    viewType > 0 -> {
                        val holder = DeviceSettingsItemCheckViewHolder(
                                LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false))
                        holder.selectIcon.setOnClickListener(activity.navClickListener)
                        holder.itemView.setOnClickListener(activity.navClickListener)
                        return holder
                    }
                    viewType == 0 -> {
                        val view = ItemViewHolder(View(parent.context))
                        view.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(12.0f))
                        return view
                    }
                    else -> {
                        return EmptyViewHolder(parent)
                    }
                }
            }
        }

        // Builds the repository from new remind manager and remind repository instances, and hands
        // it to the presenter together with this activity.
        val deviceRepository = DeviceRepository(RemindManager(), RemindRepository())
        DeviceSettingBoxAutoPresenter(this, deviceRepository)
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Clearing first keeps the list at one entry however often this runs. notifyDataSetChanged
        // then redraws the whole list.
        items.clear()
        SettingItem(1).let {
            it.title = ResourceUtil.getString(R.string.device_settings_activity_clean_box_auto_status, null)
            it.subTitle = ResourceUtil.getString(R.string.device_settings_activity_clean_box_auto_status_subtitle, null)
            items.add(it)
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * The list is not updated from incoming device data; each event is only written to the log.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
    }
}
