/*
 * Shows and edits the clean reminder of one device as a list of setting rows in a RecyclerView.
 * The routing station is parsed from the intent first, then the base activity delivers the device
 * and its detail through onDeviceInfoLoaded, which pulls out the reminder entity and rebuilds the
 * rows and the tip banner. Each row carries its SettingItem as a view tag, and onClick matches the
 * row title to open a cycle picker, a next-time picker or a confirm dialog, or to save through the
 * presenter. Dialog results go to listener objects that are handed this activity.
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
import app.callback.HomeListener
import app.device.controller.DeviceRepository
import app.device.listener.CattaBoxRemindDialogListener
import app.device.listener.CattaBoxRemindIntervalListener
import app.device.listener.DeviceSettingCattaBoxCleanAlertListener
import app.device.listener.DeviceSettingCattaBoxCleanListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.device.model2.ReminderEntity
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.DateUtil
import app.support.DividerUtil
import app.support.NotificationHelper
import app.support.ToastHelper
import com.oblenor.common.entity.DateTime
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.router.device.CattaBoxCleanRemindStation
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCattaBoxCleanRemindPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.DeviceTimeDhmPickerDialog
import device.dialog.IntervalPickerDialog
import java.util.Date
import java.util.LinkedList
import viewutil.ViewHelper
import app.dialog.ConfirmDialog2

class DeviceSettingCattaBoxCleanRemindActivity : DeviceBaseActivity(), HomeListener {

    private var tipsLayout: ConstraintLayout? = null
    /**
     * Lateinit and read by getGroupId and getCurDeviceId, so it must be assigned before anything
     * calls those.
     */
    private lateinit var station: CattaBoxCleanRemindStation
    private var tipsView: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Backing list for the adapter; each SettingItem's itemType is its view type, so order here is
     * display order.
     */
    private val items = LinkedList<SettingItem>()
    var presenter: DeviceSettingCattaBoxCleanRemindPresenter? = null
    lateinit var cattaInfoEntity: DeviceDetail
    lateinit var curDevice: Device
    /**
     * Set only in onDeviceInfoLoaded; refreshItems, onClick and saveCleanRemind read it unguarded
     * and so must not run before the device info has loaded.
     */
    lateinit var curInfo: ReminderEntity
    /**
     * Created on first use and reused on later opens; only its callback, days and selection are
     * reset each time.
     */
    var remindTimeDialog: DeviceTimeDhmPickerDialog? = null

    companion object {
            const val DEFAULT_INDEX = 0
        }

    override fun getTitleResId(): Int { return R.string.device_settings_catta_remind_title }
    override fun getGroupId(): Long { return station.groupId }
    override fun getCurDeviceId(): Long { return station.deviceId }

    override fun onDeviceInfoLoaded(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        curDevice = device
        cattaInfoEntity = info

        // A missing or non-DeviceSettings result falls back to a default DeviceSettings, and a
        // null boxCleanRemindTime to a default ReminderEntity, so curInfo is always non-null
        // afterwards.
        val deviceSetting = ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceSettings::class.java), info, DeviceSettings::class.java)
        val setting = deviceSetting as? DeviceSettings ?: DeviceSettings()
        curInfo = setting.boxCleanRemindTime ?: ReminderEntity()

        refreshItems()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so the station-backed group and device ids are available if
        // the base class asks for them while it initialises.
        val station = CattaBoxCleanRemindStation()
        station.parseIntent(intent)
        this.station = station

        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)

        tipsLayout = findViewById(R.id.cl_tips)
        tipsView = findViewById(R.id.tv_tips)
        recyclerView = findViewById(R.id.rv_list)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.let {
            it.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    // View types follow SettingItem.itemType: positive types are clickable setting
                    // rows, 0 is a 12dp blank spacer, and anything negative becomes an
                    // EmptyViewHolder.
                    return if (viewType > DEFAULT_INDEX) {
                        DeviceSettingsItemCheckViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false)
                        )
                    } else if (viewType == DEFAULT_INDEX) {
                        ItemViewHolder(View(parent.context)).also {
                            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(12f))
                            it.itemView.layoutParams = layoutParams
                        }
                    } else {
                        EmptyViewHolder(parent)
                    }
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    LogUtil.d("onBindViewHolder position:{}", position)
                    if (holder is DeviceSettingsItemCheckViewHolder) {
                        holder.render(items[position])
                        val selectIcon = holder.selectIcon
                        // The tag goes on the select icon when it is visible and otherwise on the
                        // whole row; onClick returns early for views without a SettingItem tag.
                        if (selectIcon.visibility == View.VISIBLE) {
                            selectIcon.setTag(R.id.id_view_data, items[position])
                        } else {
                            holder.itemView.setTag(R.id.id_view_data, items[position])
                        }
                        selectIcon.setOnClickListener(navClickListener)
                        holder.itemView.setOnClickListener(navClickListener)
                    } else if (holder is ItemViewHolder) {
                        if (getItemViewType(position) == DEFAULT_INDEX) {
                            if (holder.itemView is TextView) {
                                (holder.itemView as TextView).text = items[position].getTitle()
                            }
                        }
                        if (getItemViewType(position) == -1) {
                            holder.itemView is Button
                        }
                    }
                }

                override fun getItemCount(): Int {
                    return items.size
                }

                override fun getItemViewType(position: Int): Int {
                    return items[position].itemType
                }
            }
        }
        refreshTipView()

        // Built last, so presenter stays null until onCreate finishes; saveCleanRemind uses a safe
        // call and does nothing while it is null.
        presenter = DeviceSettingCattaBoxCleanRemindPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    /**
     * Formats the millis with dashes between every field and splits on "-", giving exactly five
     * parts: year, month as shown by "MM" (1-based), day, hour and minute, each parsed to an Int.
     */
    fun toTimeEntity(timestamp: Long): DateTime {
        val format = DateUtils.millis2String(timestamp, "yyyy-MM-dd-HH-mm")
        val ary = format.split("-")
        return DateTime().apply {
            year = ary[0].toInt()
            month = ary[1].toInt()
            day = ary[2].toInt()
            hour = ary[3].toInt()
            minute = ary[4].toInt()
        }
    }

    private fun refreshTipView() {
        // called from onCreate before the device info has arrived
        if (::curInfo.isInitialized) {
            if (!curInfo.isStatus) {
                tipsLayout?.visibility = View.VISIBLE
                tipsView?.text = StringUtils.getString(R.string.device_settings_catta_remind_tip_1, null)
            } else {
                // A cycle of up to 5 hides the banner; for example a cycle of 7 shows the second
                // tip, and a disabled reminder always shows the first tip regardless of cycle.
                if (curInfo.cycle > 5) {
                    tipsLayout?.visibility = View.VISIBLE
                    tipsView?.text = StringUtils.getString(R.string.device_settings_catta_remind_tip_2, null)
                } else {
                    tipsLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Rebuilds the rows from curInfo: always the on/off row, and when the reminder is on also a
     * spacer, the cycle row and, if nextTime is positive, a read-only next-time row. Then it
     * updates the banner and redraws the whole list.
     */
    fun refreshItems() {
        items.clear()
        items.add(SettingItem(1).apply {
            setTitle(StringUtils.getString(R.string.device_settings_catta_remind_clean_title, null))
            setSubTitle(StringUtils.getString(R.string.device_settings_catta_remind_clean_content, null))
            // The switch row reads its state from this value as the string "true" or "false".
            setValue(curInfo.isStatus.toString())
            setModel("u10")
        })

        if (!curInfo.isStatus) {
            AppInfo.ensureApp()
        } else {
            items += SettingItem(DEFAULT_INDEX)
            items.add(SettingItem(1).apply {
                setTitle(StringUtils.getString(R.string.device_settings_catta_remind_cycle_title, null))
                // A cycle of 0 means none is chosen yet and shows the "please select" text; any
                // other value is formatted into the cycle string, e.g. 7 fills the placeholder
                // with 7.
                var valueText = if (curInfo.cycle == 0) {
                    StringUtils.getString(R.string.device_settings_catta_please_select, null)
                } else {
                    val format = StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_value, null)
                    format.format(curInfo.cycle)
                }
                setValue(valueText)
            })

            // nextTime is stored in seconds, so it is multiplied by 1000 before being formatted; 0
            // or a negative value leaves the row out.
            if (curInfo.nextTime <= 0) {
                AppInfo.ensureApp()
            } else {
                items += SettingItem(1).apply {
                    setTitle(StringUtils.getString(R.string.device_settings_catta_remind_next_title, null))
                    var value = if (curInfo.nextTime > 0) {
                        DateUtils.date2String(Date(curInfo.nextTime * 1000), "yyyy-MM-dd HH:mm")
                    } else {
                        "--"
                    }
                    setValue(value)
                    hasArrow = false
                }
            }
        }

        refreshTipView()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Sends the current time and the inverted status, so each call asks the presenter to flip the
     * reminder on or off.
     */
    fun saveCleanRemind() {
        val cur = System.currentTimeMillis()
        val currentDate = toTimeEntity(cur)
        val deviceId = curDevice.id
        val groupId = curDevice.groupId
        presenter?.setRemindTime(3, deviceId, groupId, currentDate, cattaInfoEntity, !curInfo.isStatus)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val data = v?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", data)
        // Clicks on views without a SettingItem tag, such as spacers, are ignored here after the
        // base handler has run.
        if (data !is SettingItem) {
            return
        }

        LogUtil.d("onClick title:{}", data.getTitle())
        val statusInfo = cattaInfoEntity.statusInfo
        // An unbound device blocks every row with a toast; a null statusInfo is let through.
        if (statusInfo != null && !statusInfo.isBound) {
            AppInfo.ensureApp()
            ToastHelper.showLongToastRes(R.string.device_settings_ubbind)
            return
        }

        // Rows are told apart only by their title text, so the three title strings must stay
        // distinct or clicks would go to the wrong branch.
        if (data.getTitle() == StringUtils.getString(R.string.device_settings_catta_remind_clean_title, null)) {
            // Both turning the reminder on and off first require notifications to be enabled;
            // otherwise the permission dialog is shown and nothing is saved.
            if (!NotificationHelper.areNotificationsEnabled2()) {
                showPermissionDialog(R.string.common_permission_content_notify_home, DeviceSettingCattaBoxCleanListener(this))
                return
            }
            // Turning it on saves at once, while turning it off goes through a confirm dialog
            // first.
            if (!curInfo.isStatus) {
                saveCleanRemind()
                return
            }
            showAlertDialog()
        } else if (data.getTitle() == StringUtils.getString(R.string.device_settings_catta_remind_cycle_title, null)) {
            showCycleDialog(curInfo.cycle)
        } else if (data.getTitle() == StringUtils.getString(R.string.device_settings_catta_remind_next_title, null)) {
            showRemindTimeDialog()
        }
    }

    private fun showCycleDialog(day: Int) {
        val days = LinkedList<String>()
        // Offers the choices "2" through "14": 13 entries, each index i shown as i + 2.
        val length = 15 - 2
        for (i in 0 until length) {
            days.add((i + 2).toString())
        }
        IntervalPickerDialog(this, 0).apply {
            title = StringUtils.getString(R.string.device_settings_catta_remind_cycle_dialog_title, null)
            items.addAll(days)
            intervalListener = CattaBoxRemindIntervalListener(this@DeviceSettingCattaBoxCleanRemindActivity)
            // Preselects the stored cycle, which may be 0 when none has been chosen yet.
            currentValue = day
            show()
        }
    }

    private fun showRemindTimeDialog() {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.d("showRemindTimeDialog time:{}", currentTimeMillis)
        val dateTime = DateUtil.toDateInfo(currentTimeMillis)
        if (remindTimeDialog == null) {
            remindTimeDialog = DeviceTimeDhmPickerDialog(this).apply {
                setTitle(R.string.device_settings_catta_sand_remind_next_title)
            }
        }

        // Fills the picker with 30 days starting today, offsets 0 through 29, each derived from
        // the current date.
        val days = LinkedList<DateTime>()
        val rightData = 30
        for (length in 0 until rightData) {
            days.add(DateUtil.addDaysToCalendar(length, dateTime))
        }
        remindTimeDialog?.apply {
            callback = CattaBoxRemindDialogListener(this@DeviceSettingCattaBoxCleanRemindActivity)
            setDays(days)
            // Each open starts the picker at the current time rather than at the stored next time.
            applyEntity(dateTime)
            show()
        }
    }

    private fun showAlertDialog() {
        AppInfo.ensureApp()
        val statusInfo = cattaInfoEntity.statusInfo
        // The confirm dialog for turning the reminder off appears only when the device reports
        // itself online; an offline device or a null statusInfo only gets the disconnected toast.
        if (statusInfo != null && statusInfo.isOnline) {
            val listener = DeviceSettingCattaBoxCleanAlertListener(this)
            ConfirmDialog2(this).apply {
                title = StringUtils.getString(R.string.device_settings_catta_close_remind_title, null)
                content = StringUtils.getString(R.string.device_settings_catta_close_remind_content, null)
                setConfirmTextRes(R.string.confirm)
                confirmBackgroundRes = R.drawable.selector_yellow_btn
                confirmTextColorRes = R.color.common_selector_confirm_default
                setCancelTextRes(R.string.cancel)
                showCancel = true
                this.listener = listener
                show()
            }
        } else {
            ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
