/*
 * Shows and edits a device's litter-sand cleaning reminder as a short list in a RecyclerView: an
 * on/off row and, only while the reminder is on, a spacer, a cycle row and a next-time row.
 * onDeviceInfoLoaded pulls DeviceSettings out of the device detail, takes its sandCleanRemindTime
 * as curInfo and rebuilds the shared items list; onUserInfoLoaded later replaces curInfo with
 * updated state the same way. Row taps reach onClick through a view tag set while binding, and are
 * routed by matching the row title against resource strings. Each branch opens a permission
 * dialog, a confirm dialog, an interval picker or a time picker, whose listeners get this
 * activity. The station is filled from the intent before super.onCreate, so getCurDeviceId and
 * getGroupId have values from then on.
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
import app.callback.UserInfoCallback
import app.device.controller.DeviceRepository
import app.device.listener.DeviceSettingCattaSandCleanAlertListener
import app.device.listener.DeviceSettingCattaSandCleanListener
import app.device.listener.SandCleanConfirmListener
import app.device.listener.SandRemindIntervalListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceSettings
import app.device.model2.ReminderEntity
import app.dialog.ConfirmDialog2
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.DateUtil
import app.support.DividerUtil
import app.support.NotificationHelper
import app.support.ToastHelper
import com.oblenor.common.entity.DateTime
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.router.device.CattaSandCleanRemindStation
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCattaSandPresenter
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

/**
 * Also a UserInfoCallback, whose onUserInfoLoaded receives the reminder state after an update.
 */
class DeviceSettingCattaSandCleanRemindActivity : DeviceBaseActivity(), UserInfoCallback {
    /**
     * Holds the deviceId and groupId parsed from the launching intent.
     */
    private lateinit var station: CattaSandCleanRemindStation
    private var recyclerView: RecyclerView? = null
    private var tipsLayout: ConstraintLayout? = null
    private var tipsView: TextView? = null
    /**
     * curDevice, curInfo and cattaInfoEntity are lateinit and are first set in onDeviceInfoLoaded;
     * rows exist only after that, so row clicks find them set.
     */
    private lateinit var curDevice: Device
    lateinit var curInfo: ReminderEntity
    private lateinit var cattaInfoEntity: DeviceDetail
    var presenter: DeviceSettingCattaSandPresenter? = null
    /**
     * Created on the first tap of the next-time row and reused afterwards; onUserInfoLoaded
     * dismisses it once new state arrives.
     */
    private var timeDialog: DeviceTimeDhmPickerDialog? = null

    companion object {
        /**
         * View type for the 12dp blank spacer row; positive types are setting rows and any other
         * value gets an EmptyViewHolder.
         */
        const val ITEM_TYPE_TEXT = 0
    }

    /**
     * Backing list for the adapter, cleared and rebuilt as a whole by refreshItems.
     */
    private val items = LinkedList<SettingItem>()

    override fun getTitleResId(): Int {
        return R.string.device_settings_catta_sand_remind_title
    }

    override fun getCurDeviceId(): Long {
        return this.station.deviceId
    }

    override fun getGroupId(): Long {
        return this.station.groupId
    }

    /**
     * Builds one row while the reminder is off and four while it is on, then redraws the whole
     * list.
     */
    private fun refreshItems() {
        items.clear()

        var item = SettingItem(1)
        item.title = StringUtils.getString(R.string.device_settings_catta_sand_remind_title)
        item.subTitle = StringUtils.getString(R.string.device_settings_catta_sand_remind_clean_content)
        // The switch row carries the on/off state as the text "true" or "false".
        item.value = curInfo.isStatus.toString()
        item.model = curDevice.model
        this.items.add(item)

        if (this.curInfo.isStatus) {
            //添加一个空行
            item = SettingItem(ITEM_TYPE_TEXT)
            items.add(item)
            item = SettingItem(1)
            item.title = StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title)
            // A cycle of 0 means none has been chosen yet and shows the "please select" text; any
            // other value, such as 15, is filled into the cycle format string.
            var value = if (this.curInfo.cycle == 0)
                StringUtils.getString(R.string.device_settings_catta_please_select)
            else
                StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_value).format(this.curInfo.cycle)
            item.value = value
            this.items.add(item)
            item = SettingItem(1)
            item.title = StringUtils.getString(R.string.device_settings_catta_sand_remind_next_title)
            // nextTime is in seconds; multiplying by 1000L turns it into milliseconds with Long
            // arithmetic, and 0 or less shows "--".
            value = if (this.curInfo.nextTime > 0) {
                DateUtils.format(Date(this.curInfo.nextTime * 1000L), "yyyy-MM-dd HH:mm")
            } else {
                "--"
            }
            item.value = value
            // Drawn without an arrow, but the row is still clickable and handled in onClick by its
            // title.
            item.hasArrow = false
            this.items.add(item)
        }

        // The adapter is null until onCreate has set it, so the safe call skips the redraw then.
        this.recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * When the detail holds no DeviceSettings, or the cast fails, a fresh DeviceSettings is used,
     * and a missing reminder becomes a new ReminderEntity, so curInfo is always set before the
     * list is built.
     */
    override fun onDeviceInfoLoaded(device: Device, info: DeviceDetail) {
        this.curDevice = device
        this.cattaInfoEntity = info
        val component = ViewHelper.getComponent("getSetting is {}", arrayOf(DeviceSettings::class.java), info, DeviceSettings::class.java)
        var item: DeviceSettings? = null
        if (component != null)
            item = component as? DeviceSettings
        if (item == null)
            item = DeviceSettings()
        this.curInfo = item.sandCleanRemindTime ?: ReminderEntity()
        this.refreshItems()
    }

    /**
     * Sends the toggled status (!isStatus) with the current time. The pattern yields exactly five
     * dash-separated numeric fields, parsed in order as year, month, day, hour and minute.
     */
    fun updateRemindTime() {
        val nextTime = DateUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm")
        val list = nextTime.split("-")
        val dateTime = DateTime().apply {
            this.year = list[0].toInt()
            this.month = list[1].toInt()
            this.day = list[2].toInt()
            this.hour = list[3].toInt()
            this.minute = list[4].toInt()
        }
        presenter?.setSandRemind(
            30,
            curDevice.id,
            curDevice.groupId,
            dateTime,
            cattaInfoEntity,
            !curInfo.isStatus
        )
    }

    /**
     * The SettingItem comes from the id_view_data tag set in onBindViewHolder; views whose tag is
     * not a SettingItem are ignored.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        val data = view?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", data)
        if (data is SettingItem) {
            LogUtil.d("onClick title:{}", data.title)
            val info = this.cattaInfoEntity.statusInfo
            // Only an explicit isBound == false stops here; a null statusInfo lets the tap
            // through.
            if (info?.isBound == false) {
                AppInfo.prepareApp()
                ToastHelper.showLongToastRes(R.string.device_settings_ubbind)
                return
            }
            // Routing compares titles with resource strings, so a row's title text also decides
            // which branch runs.
            when (data.title) {
                StringUtils.getString(R.string.device_settings_catta_sand_remind_title) -> {
                    // With notifications off, only the permission dialog is shown and the reminder
                    // stays as it is.
                    if (!NotificationHelper.areNotificationsEnabled2()) {
                        showPermissionDialog(
                            R.string.common_permission_content_notify_home,
                            DeviceSettingCattaSandCleanListener(this)
                        )
                        return
                    }
                    // Turning on goes straight to the presenter; turning off needs a confirmation,
                    // offered only while the device is online.
                    if (!this.curInfo.isStatus) {
                        updateRemindTime()
                    } else {
                        val listener = DeviceSettingCattaSandCleanAlertListener(this)
                        AppInfo.ensureApp()
                        if (this.cattaInfoEntity.statusInfo?.isOnline == true) {
                            (ConfirmDialog2(this).apply {
                                title =
                                    StringUtils.getString(R.string.device_settings_catta_close_remind_title)
                                content =
                                    StringUtils.getString(R.string.device_settings_catta_close_remind_content)
                                setConfirmTextRes(R.string.confirm)
                                confirmBackgroundRes = R.drawable.selector_yellow_btn
                                confirmTextColorRes = R.color.common_selector_confirm_default
                                setCancelTextRes(R.string.cancel)
                                this.showCancel = true
                                this.listener = listener
                            }).show()
                        } else {
                            ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                        }
                    }
                }

                StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title) -> {//频率
                    val cycle = this.curInfo.cycle
                    IntervalPickerDialog(this, 0).apply {
                        val opts = LinkedList<String>()
                        // until leaves out 31, so the picker offers the 23 values 8 to 30.
                        for (index in 8 until 31) {
                            opts.add(index.toString())
                        }
                        title =
                            StringUtils.getString(R.string.device_settings_catta_sand_remind_cycle_title)
                        items.addAll(opts)
                        intervalListener = SandRemindIntervalListener(this@DeviceSettingCattaSandCleanRemindActivity)
                        // Preselects the saved cycle, which is 0 while none has been chosen.
                        currentValue = cycle
                        show()
                    }
                }

                StringUtils.getString(R.string.device_settings_catta_sand_remind_next_title) -> {
                    // The picker starts from the current time, not from the saved nextTime.
                    val nextTime = System.currentTimeMillis()
                    LogUtil.d("showRemindTimeDialog time:{}", nextTime)
                    val next = DateUtil.toDateInfo(nextTime)
                    if (this.timeDialog == null) {
                        this.timeDialog = DeviceTimeDhmPickerDialog(this)
                        this.timeDialog?.setTitle(R.string.device_settings_catta_sand_remind_next_title)
                    }
                    val list = LinkedList<DateTime>()
                    // Thirty selectable days: today at i = 0 up to 29 days ahead.
                    for (i in 0 until 30) {
                        list.add(DateUtil.addDaysToCalendar(i, next))
                    }
                    // Callback and day list are set again on every open, so a reused dialog always
                    // starts from today.
                    this.timeDialog?.callback = SandCleanConfirmListener(this@DeviceSettingCattaSandCleanRemindActivity)
                    this.timeDialog?.setDays(list)
                    this.timeDialog?.applyEntity(next)
                    this.timeDialog?.show()
                }
            }
        }
    }

    /**
     * Replaces the reminder state, redraws the rows and closes the time picker if it is open.
     */
    override fun onUserInfoLoaded(entity: ReminderEntity) {
        LogUtil.d("DeviceSandEntity is {}----{}", entity, DateUtil.toDateInfo(entity.nextTime * 1000L))
        this.curInfo = entity
        this.refreshItems()
        this.timeDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The station has to be parsed before super.onCreate, because the id getters read it.
        this.station = CattaSandCleanRemindStation()
        this.station.parseIntent(this.intent)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)

        this.recyclerView = findViewById(R.id.rv_list)
        this.tipsLayout = findViewById(R.id.cl_tips)
        // The tips box is hidden by default in the shared layout and is shown for this screen.
        this.tipsLayout?.visibility = View.VISIBLE
        this.tipsView = findViewById(R.id.tv_tips)
        this.tipsView?.text =
            StringUtils.getString(R.string.device_settings_catta_sand_remind_tips)
        this.recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        DividerUtil.addDividerLine(recyclerView)

        // The adapter reads items directly, so every change to the list must be followed by a
        // notify, as refreshItems does.
        this.recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            override fun getItemViewType(position: Int): Int {
                return items[position].itemType
            }

            // Setting rows get the same click listener on both the check icon and the whole row.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                if (holder is DeviceSettingsItemCheckViewHolder) {
                    holder.render(items[position])
                    val checkView = holder.selectIcon
                    // Only one view gets the data tag: the check icon while it is visible,
                    // otherwise the row itself.
                    if (checkView.visibility == View.VISIBLE)
                        checkView.setTag(R.id.id_view_data, items[position])
                    else
                        holder.itemView.setTag(R.id.id_view_data, items[position])
                    val listener = this@DeviceSettingCattaSandCleanRemindActivity.navClickListener
                    checkView.setOnClickListener(listener)
                    holder.itemView.setOnClickListener(listener)
                } else if (holder is ItemViewHolder) {
                    if (getItemViewType(position) == ITEM_TYPE_TEXT) {
                        val view = holder.itemView
                        if (view is TextView) {
                            view.text = items[position].title
                            return
                        }
                    }
                    if (getItemViewType(position) == -1) {
                        val view = holder.itemView
                        if (view is Button) {
                        }
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder: RecyclerView.ViewHolder
                // Any positive view type, as used by SettingItem(1), inflates the standard
                // settings row.
                if (viewType > 0) {
                    holder = DeviceSettingsItemCheckViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.device_settings_item, parent, false)
                    )
                } else if (viewType == ITEM_TYPE_TEXT) {
                    holder = ItemViewHolder(View(parent.context))
                    holder.itemView.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(12f)
                        )
                } else {
                    holder = EmptyViewHolder(parent)
                }
                return holder
            }
        }
        // The presenter is created last, after the list and adapter are ready to take results.
        this.presenter = DeviceSettingCattaSandPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }
}
