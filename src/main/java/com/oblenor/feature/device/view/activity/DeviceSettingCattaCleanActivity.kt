/*
 * Shows and edits a device's automatic-cleaning settings as a short list of rows. Device detail
 * arrives through onDeviceInfoLoaded. ComponentHelper.getComponent turns it into DeviceSettings,
 * whose cleanMode reloadItems reads to rebuild the SettingItem list that the anonymous adapter
 * draws. Each bound row carries its SettingItem as a view tag. onClick reads that tag back,
 * refuses to act while the device is offline, and matches the row title to pick one action: toggle
 * auto clean through the presenter, open a mode dialog, or open an interval picker.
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
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.callback.LoginListener
import app.device.controller.DeviceRepository
import app.device.listener.CattaCleanDialogListener
import app.device.listener.CattaCleanTimeListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.CleanSettingEntity
import app.device.model2.DeviceSettings
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.DividerUtil
import app.support.ToastHelper
import app.support.VersionComparator
import viewutil.ViewHelper as ComponentHelper

import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.CattaClearStation
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCleanPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import device.dialog.IntervalPickerDialog

import java.util.LinkedList

class DeviceSettingCattaCleanActivity : DeviceBaseActivity(), LoginListener {

    /**
     * Holds the device and group ids parsed from the launching intent. It is assigned at the top
     * of onCreate.
     */
    private lateinit var station: CattaClearStation

    /**
     * Stays null until onCreate finds rv_list. reloadItems uses a safe call, so an earlier call
     * only rebuilds items without refreshing any view.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Null until onDeviceInfoLoaded runs. While it is null, reloadItems shows auto clean as
     * "false", and onClick stops at the offline check because the online test compares against
     * true.
     */
    var info: DeviceDetail? = null

    /**
     * Created at the end of onCreate, so onClick's safe call does nothing before then.
     */
    var presenter: DeviceSettingCleanPresenter? = null

    override fun getCurDeviceId(): Long =
        station.deviceId

    override fun getGroupId(): Long =
        station.groupId

    /**
     * Backing list for the adapter, indexed by position. An itemType of 1 makes a clickable
     * setting row and 0 makes a spacer.
     */
    private val items = LinkedList<SettingItem>()

    override fun getTitleResId(): Int =
        R.string.device_settings_clean_title

    /**
     * Only stores the values and does not redraw. The list changes only when reloadItems runs
     * next, for example from onWindowFirstShow.
     */
    override fun onDeviceInfoLoaded(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        this.info = info
    }

    /**
     * Rebuilds all rows from scratch. The auto row always comes first. When mode is above 1, a
     * spacer follows, then a mode row (firmware 1.3.0 or newer only), then a frequency row. With
     * mode 1 the list holds just the auto row, valued "false".
     */
    fun reloadItems() {
        items.clear()

        val item = SettingItem(1)
        item.title = StringUtils.getString(R.string.device_settings_clean_auto, null)
        item.subTitle = StringUtils.getString(R.string.device_settings_clean_content, null)

        // The safe cast yields null when the returned component is not DeviceSettings, and every
        // later cleanMode check then treats auto clean as off.
        val getSetting = info?.let {
            ComponentHelper.getComponent(
                "getSetting is {}",
                arrayOf<Any>(DeviceSettings::class.java),
                it,
                DeviceSettings::class.java
            ) as? DeviceSettings
        }
        val cleanMode = getSetting?.cleanMode
        // Auto clean counts as on only for modes above 1. Mode 1 gives "false" and mode 3 gives
        // "true".
        item.value = (cleanMode?.mode?.let { it > 1 } ?: false).toString()
        item.model = "u10"
        items.add(item)

        if (cleanMode != null && cleanMode.mode > 1) {
            items.add(SettingItem(0))

            val statusInfo = info?.statusInfo
            val version = statusInfo?.version
            // A result of zero or more means the reported version is at least 1.3.0. Older
            // firmware gets no mode row.
            if (VersionComparator.compareVersion(
                    version,
                    "1.3.0"
                ) >= 0
            ) {
                val model =
                    SettingItem(1)
                model.title = StringUtils.getString(R.string.device_settings_clean_model, null)
                // Inside this branch mode is already above 1. So 2 means normal, 3 means cycle,
                // and 4 or any higher value falls to stool.
                model.value = when (cleanMode.mode) {
                    2 -> StringUtils.getString(R.string.device_settings_clean_model_normal, null)

                    3 -> StringUtils.getString(R.string.device_settings_clean_model_cycle, null)

                    else -> StringUtils.getString(R.string.device_settings_clean_model_stool, null)
                }
                items.add(model)
            } else {
                AppInfo.ensureApp()
            }

            val item1 = SettingItem(1)
            item1.title = StringUtils.getString(R.string.device_settings_clean_frequency, null)
            // Integer division sets the number shown. With autoInterval 7200, mode 2 or 4 shows
            // 120 and mode 3 shows 2. Modes 5 and above match no branch and leave value unset.
            when (cleanMode.mode) {
                2, 4 -> item1.value = String.format(
                    StringUtils.getString(R.string.device_settings_clean_interval_normal, null),
                    cleanMode.autoInterval / 60
                )
                3 -> item1.value = String.format(
                    StringUtils.getString(R.string.device_settings_clean_interval_cycle, null),
                    cleanMode.autoInterval / 3600
                )
            }
            items.add(item1)
        }
        // A full refresh is used because the whole list was replaced, not single rows.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The first build of the rows happens here, after onCreate has installed the adapter.
        reloadItems()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Re-read on every click so the action uses the latest info instead of the values from the
        // last reloadItems.
        val cleanMode: CleanSettingEntity? = info?.let {
            ComponentHelper.getComponent(
                "getSetting is {}",
                arrayOf<Any>(DeviceSettings::class.java),
                it,
                DeviceSettings::class.java
            ) as? DeviceSettings
        }?.cleanMode

        // The tag is set in onBindViewHolder. Views without a SettingItem tag fall through and do
        // nothing.
        val data = v?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", data)
        if (data is SettingItem) {
            LogUtil.d("onClick title:{}", data.title)
            val isOnline: Boolean = info?.statusInfo?.isOnline == true
            if (!isOnline) {
                AppInfo.ensureApp()
                ToastHelper.showLongToastRes(R.string.device_settings_disconnect)

                return
            }

            val title = data.title
            // Rows are told apart only by comparing their title with the localized strings, so
            // every actionable row needs a distinct title.
            when (title) {
                StringUtils.getString(R.string.device_settings_clean_auto, null) -> {
                    // Nothing happens if the device or its clean settings are not known yet.
                    if (device != null && cleanMode != null) {
                        // cycles longer than an hour fall back to 180
                        val cycle =
                            if (cleanMode.cycle > 3600) 180 else cleanMode.cycle
                        // The current mode is passed unchanged. The flag is 1 when auto clean is
                        // on (mode above 1) and 2 when it is off, so the presenter gets the state
                        // to toggle away from.
                        presenter?.setAutoInterval(
                            info!!,
                            device!!.id,
                            device!!.groupId,
                            cleanMode.mode,
                            if (cleanMode.mode > 1) 1 else 2,
                            cycle
                        )
                    }
                }
                StringUtils.getString(R.string.device_settings_clean_model, null) -> {
                    LogUtil.d("showCleanModeDialog curInfo:{}", info)
                    val getDeviceInfo = info?.let {
                        ComponentHelper.getComponent(
                            "getSetting is {}",
                            arrayOf<Any>(DeviceSettings::class.java),
                            it,
                            DeviceSettings::class.java
                        ) as? DeviceSettings
                    }
                    val dialog = DialogBuilder(this)
                    dialog.setTitle(R.string.device_settings_clean_model_title)
                    // The three entries pass indexes 0, 1 and 2, one per mode label, together with
                    // the settings read just above.
                    dialog.addItem(
                        R.string.device_settings_clean_model_normal,
                        CattaCleanDialogListener(
                            this,
                            getDeviceInfo,
                            0
                        )
                    )
                    dialog.addItem(
                        R.string.device_settings_clean_model_cycle,
                        CattaCleanDialogListener(
                            this,
                            getDeviceInfo,
                            1
                        )
                    )
                    dialog.addItem(
                        R.string.device_settings_clean_model_stool,
                        CattaCleanDialogListener(
                            this,
                            getDeviceInfo,
                            2
                        )
                    )
                    // After the dialog is built, its title container is forced to 57dp high before
                    // the dialog is shown.
                    dialog.build()
                        .apply { contentView.findViewById<View>(R.id.ll_title_container).layoutParams.height = DensityUtil.dp(57f) }
                        .show()
                }
                StringUtils.getString(R.string.device_settings_clean_frequency, null) -> {
                    // The frequency row is only built when cleanMode was non-null with mode above
                    // 1, and the !! depends on info still holding those settings.
                    val intervalPickerDialog = IntervalPickerDialog(this, cleanMode!!.mode)
                    val getDeviceInfo = info?.let {
                        ComponentHelper.getComponent(
                            "getSetting is {}",
                            arrayOf<Any>(DeviceSettings::class.java),
                            it,
                            DeviceSettings::class.java
                        ) as? DeviceSettings
                    }
                    intervalPickerDialog.intervalListener =
                        CattaCleanTimeListener(this, getDeviceInfo, cleanMode.mode)
                    // The picker starts from the raw autoInterval, not the divided figure shown in
                    // the row, and it will not go below 1.
                    intervalPickerDialog.currentValue = cleanMode.autoInterval
                    intervalPickerDialog.minValue = 1
                    intervalPickerDialog.show()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The station must be built from the intent before super.onCreate, because getCurDeviceId and
        // getGroupId read it, and reading a lateinit before it is assigned throws.
        station = CattaClearStation()
        station.parseIntent(intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)

        // Registers this activity with EventBus. onDestroy clears the sticky
        // DeviceDataReceiveEvent.
        EventBus.register(this)

        recyclerView = findViewById(R.id.rv_list)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)

        // The adapter reads items directly, so any change to items must be followed by a notify
        // call.
        recyclerView?.adapter = object : RecyclerView.Adapter<ViewHolder>() {

            override fun getItemCount(): Int {
                return items.size
            }

            override fun getItemViewType(position: Int): Int {
                // The row's itemType doubles as the view type, which picks the holder in
                // onCreateViewHolder.
                return items[position].itemType
            }

            override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                if (viewHolder is DeviceSettingsItemCheckViewHolder) {
                    viewHolder.render(items[position])
                    val iconView = viewHolder.selectIcon
                    // The item is always tagged on the whole row, and also on the icon when it is
                    // visible. onClick reads it back through id_view_data, so the tag must sit on
                    // whichever view receives the click.
                    if (iconView.visibility == View.VISIBLE) {
                        iconView.setTag(R.id.id_view_data, items[position])
                        viewHolder.itemView.setTag(R.id.id_view_data, items[position])
                    } else {
                        viewHolder.itemView.setTag(R.id.id_view_data, items[position])
                    }
                } else if (viewHolder is ItemViewHolder) {
                    // Spacers are plain Views, not TextViews, so no title is written for them.
                    if (getItemViewType(position) == 0) {
                        val view = viewHolder.itemView
                        if (view is TextView) {
                            view.text = items[position].title
                            return
                        }
                    }
                    if (getItemViewType(position) == -1) {
                        viewHolder.itemView is Button
                    }
                }
            }

            override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
                val viewHolder: ViewHolder
                // Positive types get the setting-row layout. The icon and the whole row share
                // navClickListener, which matches the tags placed on both views in
                // onBindViewHolder.
                if (viewType > 0) {
                    viewHolder = DeviceSettingsItemCheckViewHolder(
                        LayoutInflater.from(viewGroup.context).inflate(
                            R.layout.device_settings_item,
                            viewGroup,
                            false
                        )
                    )
                    viewHolder.selectIcon.setOnClickListener(navClickListener)
                    viewHolder.itemView.setOnClickListener(navClickListener)
                } else if (viewType == 0) {
                    // Type 0 becomes an empty 12dp-high spacer that fills the width.
                    viewHolder = ItemViewHolder(View(viewGroup.context))
                    viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp(12F)
                    )
                } else {
                    // Negative types fall back to EmptyViewHolder.
                    viewHolder = EmptyViewHolder(viewGroup)
                }
                return viewHolder
            }
        }

        // The presenter gets this activity and a repository built with fresh remind components,
        // and onClick drives setAutoInterval through it.
        presenter = DeviceSettingCleanPresenter(
            this,
            DeviceRepository(
                RemindManager(),
                RemindRepository()
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any sticky DeviceDataReceiveEvent left on the bus once the activity is
        // destroyed.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

}
