/*
 * Shows the water-box clean reminder settings for one device as a RecyclerView list of SettingItem
 * rows built from the DeviceConfig inside the current DeviceDetail. Device and detail arrive
 * through the EventBus in onDeviceDataReceive and are only stored; the list is built by
 * refreshItems, first from onWindowFirstShow and again whenever onUserInfoLoaded writes new
 * reminder values into the config. Each row carries its SettingItem as a view tag, which onClick
 * reads and tells apart by comparing the row title with string resources. The switch row either
 * sends a toggle through the presenter or asks for confirmation first, the cycle row opens an
 * interval picker, and the next-time row opens a reused time picker that onUserInfoLoaded
 * dismisses.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog2
import app.support.AppInfo
import app.support.DateUtil
import app.support.DividerUtil
import app.support.NotificationHelper
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCatquanCleanPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.callback.UserInfoCallback
import device.dialog.IntervalPickerDialog
import device.dialog.TimePickerDialog
import app.device.model2.DeviceConfig
import app.device.model2.ReminderEntity
import app.device.model2.ScheduleStatusEntity
import app.device.listener.CatquanIntervalListener
import app.device.listener.CatquanRemindTimeListener
import app.device.listener.DeviceCatquanCleanAlertListener
import app.device.listener.DeviceCatquanCleanListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import java.util.Date
import java.util.LinkedList

class DeviceCatquanCleanActivity : BaseCompatActivity(), DeviceDataReceiveEvent, UserInfoCallback {

    companion object {
        /**
         * Item type 0 marks a blank 12dp spacer row; the same constant is used when building items
         * and when picking holders.
         */
        const val TYPE_SPACE = 0
    }

    var device: Device? = null
    var deviceInfo: DeviceDetail? = null
    var recyclerView: RecyclerView? = null
    var dialog: TimePickerDialog? = null
    var presenter: DeviceSettingCatquanCleanPresenter? = null

    /**
     * Rows backing the adapter; refreshItems clears and refills this same list, so the adapter
     * never needs a new reference.
     */
    val items = LinkedList<SettingItem>().apply { }

    @StringRes
    override fun getTitleResId(): Int =
        R.string.device_catquan_box_clean_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_catquan_clean)
        EventBus.register(this)
        recyclerView = findViewById(R.id.rv_clean)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when {
                    // This branch is checked first, so every positive item type, 1 and 2 alike,
                    // gets the settings row holder.
                    viewType > 0 -> {
                        DeviceSettingsItemCheckViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false)
                        )
                    }
                    // Type 0 becomes a plain View with a fixed 12dp height and no content.
                    TYPE_SPACE == viewType -> {
                        ItemViewHolder(View(parent.context))
                            .apply { itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(12f)) }
                    }
                    viewType == 2 -> {
                        ItemViewHolder(View(parent.context))
                                .apply { itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(20f)) }
                    }
                    else -> {
                        // Negative item types fall through to EmptyViewHolder.
                        EmptyViewHolder(parent)
                    }
                }
            }

            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                when (holder) {
                    is DeviceSettingsItemCheckViewHolder -> {
                        holder.render(items[position])
                        // The SettingItem is tagged on the select icon when that icon is visible,
                        // otherwise on the whole row; onClick acts only on views that carry this
                        // tag.
                        val icon = holder.selectIcon
                        if (icon.visibility == View.VISIBLE) {
                            icon.setTag(R.id.id_view_data, items[position])
                        } else {
                            holder.itemView.setTag(R.id.id_view_data, items[position])
                        }
                        val listener = navClickListener
                        icon.setOnClickListener(listener)
                        holder.itemView.setOnClickListener(listener)

                    }
                    is ItemViewHolder -> {
                        if (getItemViewType(position) == TYPE_SPACE && holder.itemView is TextView) {
                            (holder.itemView as TextView).text = items[position].title

                        } else if (getItemViewType(position) == -1 && holder.itemView is Button) {

                        }
                    }
                }
            }

            override fun getItemViewType(position: Int): Int {
                // The stored itemType drives which holder onCreateViewHolder builds for this
                // position.
                return items[position].itemType
            }
        }
        // Created after the adapter; sendCleanCommand sends reminder changes through it.
        presenter =
            DeviceSettingCatquanCleanPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // device events.
        EventBus.unregister(this)
    }

    /**
     * Only stores the values; the list is not rebuilt here, so it shows new data at the next
     * refreshItems call.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device is {},info is {}", device, info)
        this.device = device
        this.deviceInfo = info
    }

    @MainThread
    override fun showLoading() {

    }

    @MainThread
    override fun hideLoading() {

    }


    fun refreshItems() {
        // Without a detail there is no config to read, and the previous rows stay as they are.
        deviceInfo ?: return
        items.clear()
        var setting: DeviceConfig? = deviceInfo?.getSetting(DeviceConfig::class.java)
        val cleanSetting = setting?.waterBoxCleanRemind
        items.add(SettingItem(TYPE_SPACE))

        var item = SettingItem(1)

        item.title = StringUtils.getString(R.string.device_catquan_box_clean_title)

        // The switch row's value is the status as the text "true" or "false"; a missing reminder
        // shows as "false".
        item.value = (cleanSetting?.status ?: false).toString()

        item.model = device?.model
        items.add(item)

        // Cycle and next-time rows are shown only while the reminder is on.
        if (cleanSetting?.status == true) {
            items.add(SettingItem(TYPE_SPACE))
            item = SettingItem(2)
            item.title = StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title)
            item.value = String.format(
                StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_value),
                cleanSetting?.cycle ?: 5
            )
            items.add(item)

            // The next-time row appears only when a positive nextTime is stored.
            if ((cleanSetting?.nextTime ?: 0) > 0) {
                item = SettingItem(1)
                item.title =
                    StringUtils.getString(R.string.device_settings_catta_sand_remind_next_title)
                val adjTime =
                    if (cleanSetting?.nextTime == 0L) DateUtil.getAdjustedMillis() else (1000 * (cleanSetting?.nextTime
                        ?: 0))
                item.value = DateUtils.formatDate(Date(adjTime), "yyyy-MM-dd HH:mm")
                item.hasArrow = true
                items.add(item)
            } else {
                AppInfo.prepareApp()
            }
        } else {
            AppInfo.ensureApp()
        }
        // A full refresh is used because the whole list was rebuilt rather than changed row by
        // row.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // First build of the list, once the window is shown and device data may have arrived.
        refreshItems()
    }


    /**
     * Copies cycle, nextTime and status from the loaded reminder into a new ScheduleStatusEntity
     * stored on the config; if the detail has no config nothing is stored, but the list is still
     * rebuilt.
     */
    override fun onUserInfoLoaded(entity: ReminderEntity) {
        var setting: DeviceConfig? = deviceInfo?.getSetting(DeviceConfig::class.java)
        val remindEntity: ScheduleStatusEntity =
            ScheduleStatusEntity().apply {
                cycle = entity.cycle
                nextTime = entity.nextTime
                status = entity.status

            }

        setting?.waterBoxCleanRemind = remindEntity
        refreshItems()

        // Closes the time picker if onClick created one.
        dialog?.dismiss()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val tag = view?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", tag)
        if (tag is SettingItem) {
            // Blocks edits only when both flags are explicitly false; a null group or status info
            // lets the tap through.
            if (deviceInfo?.group?.isAdmin == false && deviceInfo?.statusInfo?.isBound == false) {
                AppInfo.prepareApp()
                ToastHelper.showLongToastRes(R.string.device_settings_ubbind)
                return
            }

            var setting: DeviceConfig? = deviceInfo?.getSetting(DeviceConfig::class.java)
            val scheduleStatus: ScheduleStatusEntity? = setting?.waterBoxCleanRemind
            // Rows are identified by their localized title text, so these strings must match the
            // titles refreshItems sets.
            if (tag.title == StringUtils.getString(R.string.device_catquan_box_clean_title)) {
                //开关
                if (!NotificationHelper.areNotificationsEnabled2()) {
                    // With notifications disabled the switch does nothing but ask for the
                    // permission.
                    showPermissionDialog(R.string.common_permission_content_notify_home, DeviceCatquanCleanListener(this))
                } else if (scheduleStatus?.status == true) {

                    // Turning the reminder off needs the device to be online and a confirmation;
                    // the alert listener receives the dialog result.
                    val listener = DeviceCatquanCleanAlertListener(this)
                    AppInfo.ensureApp()
                    if (deviceInfo?.statusInfo?.isOnline == true) {
                        ConfirmDialog2(this).apply {
                            title = StringUtils.getString(R.string.device_settings_catta_close_remind_title)
                            content = StringUtils.getString(R.string.device_settings_catta_close_remind_content)
                            setConfirmTextRes(R.string.confirm)
                            confirmBackgroundRes = R.drawable.selector_blue_btn
                            confirmTextColorRes = R.color.common_selector_confirm_white
                            setCancelTextRes(R.string.cancel)
                            showCancel = true
                            this.listener = listener
                            show()
                        }
                    } else {
                        ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                    }
                } else {
                    // A reminder that is off or missing is switched on directly, without
                    // confirmation.
                    sendCleanCommand()
                }
            } else if (tag.title == StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title)) {
                //周期
                var selIdx = scheduleStatus?.cycle ?: 5
                IntervalPickerDialog(this, 0).apply {
                    title = StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title)
                    // Inside apply, items resolves to the dialog's own list, since the apply
                    // receiver is searched before the activity.
                    items.addAll(LinkedList<String>().apply {
                        for (i in 1..7) add(i.toString())
                    })
                    // this@DeviceCatquanCleanActivity is needed here because plain this is the
                    // dialog.
                    intervalListener = CatquanIntervalListener(this@DeviceCatquanCleanActivity)
                    currentValue = selIdx
                    show()
                }
            } else if (tag.title == StringUtils.getString(R.string.device_settings_catta_sand_remind_next_title)) {
                // Uses the stored nextTime in seconds, or the current adjusted time in seconds
                // when it is 0; for example 3600 becomes 3600000 ms for toDateInfo.
                val seconds = if (scheduleStatus?.nextTime == 0L) (DateUtil.getAdjustedMillis() / 1000) else scheduleStatus?.nextTime ?: 0
                val dateInfo = DateUtil.toDateInfo(seconds * 1000)
                //选择时间
                if (dialog == null) {
                    dialog = TimePickerDialog(this).apply {
                        setTitle(R.string.device_settings_catta_sand_remind_next_title)
                    }
                }

                dialog!!.selectListener = CatquanRemindTimeListener(this@DeviceCatquanCleanActivity, dateInfo)
                dialog!!.selectedHour = dateInfo.hour
                dialog!!.selectedMinute = dateInfo.minute
                dialog!!.show()
            }
        }
    }


    /**
     * Sends the inverse of the current switch state: subStatus is true unless a stored reminder
     * exists and is on, so a missing reminder is sent as on.
     */
    fun sendCleanCommand() {
        val subInfo: DeviceDetail? = deviceInfo
        var subsetting: DeviceConfig? = null
        if (subInfo != null) {
            subsetting = subInfo.getSetting(DeviceConfig::class.java)
        }
        val subScheduleStatus: ScheduleStatusEntity? = subsetting?.waterBoxCleanRemind
        val subStatus = subScheduleStatus?.status != true
        // Turning on sends the current adjusted time; turning off sends the stored nextTime
        // converted to milliseconds. The cycle is 5 when no reminder exists or its cycle is 0,
        // otherwise the stored value. The device id and groupId are force-unwrapped, so a device
        // must have been received first.
        presenter?.setCleanRemind(device?.id!!, device?.groupId!!, subStatus,
                DateUtil.toDateInfo(if (subStatus) DateUtil.getAdjustedMillis() else 1000 * (subScheduleStatus?.nextTime ?: 0))
                ,if(subScheduleStatus != null && subScheduleStatus.cycle==0)5 else if(subScheduleStatus != null) subScheduleStatus.cycle else 5)

    }
}
