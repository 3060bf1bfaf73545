/*
 * Shows device settings as a RecyclerView list whose rows come from the settingItems list, with
 * each row's layout chosen by the item's itemType. onBindViewHolder puts the bound SettingItem as
 * a tag on either the row or its select icon, and onClick reads that tag back to work out which
 * setting was tapped. Device detail arrives through onDeviceDataReceive and is kept in deviceInfo,
 * and onClick checks it to block taps while the device is offline. onCreate builds the list and
 * its adapter first, then creates the presenter with this activity and a DeviceRepository.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ProductCallback
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.ScheduleStatusInfo
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.DividerUtil
import app.support.ToastHelper
import calibrate.ItemClickListener
import com.oblenor.melvilia.R
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCatspringSleepPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R as MelviliaR
import java.util.LinkedList

class DeviceSettingCatspringSleepActivity : BaseCompatActivity(), ProductCallback,

    DeviceDataReceiveEvent {
    /**
     * Assigned in onCreate. The earlier callbacks use safe calls, so a redraw asked for before
     * then is skipped.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Backing data for the adapter. The item count, each view type and each bound row are read
     * from here by position. Any change must be followed by notifyDataSetChanged so the list
     * redraws.
     */
    private val settingItems = LinkedList<SettingItem>()
    /**
     * Latest detail from onDeviceDataReceive. It stays null until the first event, and onClick
     * treats null as offline.
     */
    private var deviceInfo: DeviceDetail? = null
    /**
     * Empties the list and redraws it. getItemCount then returns 0, so the screen shows no rows.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        settingItems.clear()
        recyclerView?.adapter?.notifyDataSetChanged()
    }


    /**
     * Logs the loaded status, then empties and redraws the list the same way onWindowFirstShow
     * does.
     */
    override fun onProductLoaded(entity: ScheduleStatusInfo) {
        LogUtil.d("updateNotDisturb:{}", entity)
        settingItems.clear()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null && v.id == R.id.btnSubmit) {
            val data = v.getTag(MelviliaR.id.id_data)
            val needSync = data is List<*>
        } else {
            // Row taps carry the SettingItem under id_view_data, which onBindViewHolder sets on
            // the row or on its select icon.
            val data = v?.getTag(
                MelviliaR.id.id_view_data
            )
            LogUtil.d("onClick data:{}", data)
            if (data is SettingItem) {
                LogUtil.d("onClick title:{}", data.title)
                // Passes only when the detail exists and reports online; a missing detail or
                // missing status counts as offline.
                val hasConnected = deviceInfo?.statusInfo?.isOnline == true
                if (!hasConnected) {
                    AppInfo.prepareApp()
                    ToastHelper.showLongToastRes(MelviliaR.string.device_settings_disconnect)
                    return
                }
                // The setting is identified by comparing its title with localized string
                // resources, so titles must be built from these same resources to match.
                val name = data.title
                if (name == StringUtils.getString(
                        MelviliaR.string.device_settings_catspring_sleep_item_sleep_title,
                        null
                    )
                ) {
                } else if (name == StringUtils.getString(
                        MelviliaR.string.device_settings_catspring_sleep_item_start,
                        null
                    )
                ) {
                } else if (name == StringUtils.getString(MelviliaR.string.device_settings_catspring_sleep_item_end, null)) {
                } else if (name == StringUtils.getString(
                        MelviliaR.string.device_settings_catspring_sleep_item_boot,
                        null
                    )
                ) {
                } else if (name == StringUtils.getString(
                        MelviliaR.string.device_settings_catspring_sleep_item_led,
                        null
                    )
                ) {
                } else if (name == StringUtils.getString(
                        MelviliaR.string.device_settings_catspring_sleep_item_cycle,
                        null
                    )
                ) {
                }
            }
        }
    }

    override fun getTitleResId(): Int {
        return MelviliaR.string.device_settings_catspring_sleep_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MelviliaR.layout.device_activity_setting_item)
        EventBus.register(this)
        recyclerView = findViewById(MelviliaR.id.rv_list)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        // Adapter built inline over settingItems; every lookup is by position into that list.
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemViewType(position: Int): Int {
                return settingItems[position].itemType
            }

            override fun getItemCount(): Int {
                return settingItems.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                // Check rows store the item on whichever view should react. If the select icon is
                // visible, the row's tag is cleared so that only the icon tap yields the item.
                // Clearing it matters because a recycled holder may still carry a tag from a
                // previous binding.
                if (holder is DeviceSettingsItemCheckViewHolder) {
                    val deviceViewHolder = holder
                    deviceViewHolder.render(settingItems[position])
                    val selectIcon = deviceViewHolder.selectIcon
                    if (selectIcon.visibility == View.VISIBLE) {
                        holder.itemView.setTag(MelviliaR.id.id_view_data, null)
                        selectIcon.setTag(
                            MelviliaR.id.id_view_data,
                            settingItems[position]
                        )
                    } else {
                        holder.itemView.setTag(
                            MelviliaR.id.id_view_data,
                            settingItems[position]
                        )
                    }
                } else if (holder is ItemViewHolder) {
                    // getItemViewType returns the item's itemType, so 0 and -1 here are the raw
                    // itemType values.
                    if (getItemViewType(position) == 0) {
                        val view = holder.itemView
                        if (view is TextView) {
                            view.text = settingItems[position].title
                        }
                    } else if (getItemViewType(position) == -1) {
                        val view = holder.itemView
                        if (view is Button) {
                        }
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                var viewHolder: RecyclerView.ViewHolder
                // itemType decides the holder. For example, 3 gives a check row with click
                // listeners, 0 gives a 12dp spacer, and -1 gives an empty holder.
                if (viewType > DEFAULT_VIEW_TYPE) {
                    viewHolder = DeviceSettingsItemCheckViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            MelviliaR.layout.device_settings_item,
                            parent, false
                        )
                    )
                    // The same navClickListener is attached to both the icon and the whole row.
                    // Either view can start the click, and onClick tells them apart only by where
                    // the tag was placed.
                    var listener: ItemClickListener = navClickListener
                    viewHolder.selectIcon.setOnClickListener(listener)
                    listener = navClickListener
                    viewHolder.itemView.setOnClickListener(listener)
                } else if (viewType == DEFAULT_VIEW_TYPE) {
                    // A bare View sized to match the parent width and 12dp high, used as a gap
                    // between groups.
                    viewHolder = ItemViewHolder(View(parent.context))
                    viewHolder.itemView.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dpToPx(
                                12f
                            )
                        )
                } else {
                    viewHolder = EmptyViewHolder(parent)
                }
                return viewHolder
            }
        }
        // Builds the repository from two remind objects and passes it, with this activity, to the
        // presenter. The presenter is not kept in a field here.
        val remindManager2 = RemindManager()
        val mRemindRepository = RemindRepository()
        val repository = DeviceRepository(remindManager2, mRemindRepository)
        DeviceSettingCatspringSleepPresenter(this, repository)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the sticky DeviceDataReceiveEvent so the last posted detail is not delivered again
        // to a later subscriber.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * Only stores the detail; the list is not redrawn. The new online state takes effect on the
     * next tap.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        deviceInfo = info
    }

    companion object {
        /**
         * Dividing value for itemType: above it is a check row, equal to it is a spacer, below it
         * is an empty holder.
         */
        private const val DEFAULT_VIEW_TYPE = 0
    }
}
