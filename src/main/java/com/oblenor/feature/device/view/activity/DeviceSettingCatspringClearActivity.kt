/*
 * Shows and edits a device's cleaning settings as a list of rows: a guide image, the clean mode,
 * the clean frequency and, in timed mode only, the clean time and the next clean date. Device data
 * arrives through onDeviceDataReceive and is kept in deviceInfo. buildItems reads a DeviceState
 * from deviceInfo through ViewHelper.getComponent, rebuilds items and refreshes the adapter.
 * Tapping a row picks one of three lazily built dialogs by comparing the row title, and each
 * dialog gets this activity plus the current setting through its listeners. updateClearMode writes
 * a saved plan back into deviceInfo and rebuilds the list, so data must arrive before the list can
 * show real values.
 */
package com.oblenor.feature.device.view.activity

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.HistoryListener
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.device.presenter.DeviceSettingCatspringCleanPresenter
import com.oblenor.feature.device.view.viewholder.DeviceSettingsImageViewHolder
import com.oblenor.feature.device.view.viewholder.DeviceSettingsItemCheckViewHolder
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.DeviceUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.IntervalPickerDialog
import device.dialog.TimePickerDialog
import java.util.LinkedList
import app.device.listener.CatspringClearTimeListener
import app.device.listener.ClearDialogDismissListener
import app.device.listener.ClearDialogListener
import app.device.listener.IntervalChangeListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository
import app.device.model2.DeviceState
import app.support.AppInfo
import app.support.DividerUtil
import app.support.MediaUtils
import app.support.ToastHelper
import viewutil.ViewHelper
import app.device.model2.CleanPlan

/**
 * Receives device data as a DeviceDataReceiveEvent subscriber, registered on the EventBus in
 * onCreate; onDeviceDataReceive only caches what it is given.
 */
class DeviceSettingCatspringClearActivity : BaseCompatActivity(), HistoryListener,
    DeviceDataReceiveEvent {
    companion object {
        /**
         * View type for a blank 12dp spacer in onCreateViewHolder; buildItems itself only adds
         * items of types 1 and 2.
         */
        const val ITEM_TYPE_TEXT = 0
    }

    var recyclerView: RecyclerView? = null
    /**
     * After buildItems the order is image, mode, frequency, then clean time and next clean only in
     * mode 3, so it holds either 3 or 5 items, and index 0 is the image item that
     * updateFirstItemValue relies on.
     */
    val items = LinkedList<SettingItem>()
    var device: Device? = null
    /**
     * Null until onDeviceDataReceive runs; while null, mode is null, so the list shows the
     * fallback texts and onClick treats the device as offline.
     */
    var deviceInfo: DeviceDetail? = null
    /**
     * The three dialogs are created on first use and reused on every later tap.
     */
    var modeDialog: BaseDialog? = null
    var dateDialog: TimePickerDialog? = null
    var frequencyDialog: IntervalPickerDialog? = null
    var presenter: DeviceSettingCatspringCleanPresenter? = null

    /**
     * Changes the image item's type, for example to "unknown" while a dialog is open instead of
     * the "gif" set in buildItems. It does this only above Android Q and when
     * DeviceUtil.isSupportedRom() holds. items must not be empty, since items[0] throws on an
     * empty list, so buildItems has to run first.
     */
    fun updateFirstItemValue(value: String) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && DeviceUtil.isSupportedRom()) {
            // item type 2 is the image item
            if (items[0].itemType == 2) {
                items[0].avatar.setType(value)
                recyclerView?.adapter?.notifyItemChanged(0)
            }
        }
    }

    /**
     * Rebuilds every row from the current mode and cycle. For example, mode 2 with cycle 4 formats
     * 4 into the auto frequency text with an arrow. Mode 3 with cycle 1 and a date of 7:05 gives
     * the default period text, a clean time of "07:05" and a next-clean row.
     */
    fun buildItems() {
        items.clear()
        val imageItem = SettingItem(2)
        imageItem.avatar = TypedFile()
        // The setting is read again on every call, so the rows always reflect what deviceInfo
        // holds right now.
        val setting = deviceInfo?.let {
            ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceState::class.java), it, DeviceState::class.java)
        } as? DeviceState
        // clean mode: 1 manual, 2 auto, 3 timed
        val mode = setting?.cleanMode?.mode
        imageItem.avatar.setUrl(when(mode) {
            1 -> MediaUtils.resourceUri(this, R.drawable.device_guide_catspring_clean_manual).toString()
            2 -> MediaUtils.resourceUri(this, R.drawable.device_guide_catspring_clean_auto).toString()
            3 -> MediaUtils.resourceUri(this, R.drawable.device_guide_catspring_clean_period).toString()
            else -> MediaUtils.resourceUri(this, R.drawable.colorTransparent).toString()
        })
        // The type is "gif" even for the transparent fallback image.
        imageItem.avatar.setType("gif")
        imageItem.model = "u30"
        items.add(imageItem)

        val modelItem = SettingItem(1)
        modelItem.title = StringUtils.getString(R.string.device_settings_catspring_clean_item_model_title, null)
        modelItem.value = when (mode) {
            1 -> StringUtils.getString(R.string.device_settings_catspring_clean_model_manaual, null)
            2 -> StringUtils.getString(R.string.device_settings_catspring_clean_model_auto, null)
            3 -> StringUtils.getString(R.string.device_settings_catspring_clean_model_period, null)
            else -> StringUtils.getString(R.string.empty, null)
        }
        modelItem.model = "u30"
        items.add(modelItem)

        val frequency = SettingItem(1)
        frequency.title = StringUtils.getString(R.string.device_settings_catspring_clean_item_frequency_title, null)
        // Only modes 2 and 3 get an arrow, and onClick opens the frequency dialog only for a row
        // that has one.
        when (mode) {
            2 -> {
                frequency.value = String.format(StringUtils.getString(R.string.device_settings_catspring_clean_item_frequency_auto_value, null), setting?.cleanMode?.cycle)
                frequency.hasArrow = true
            }
            3 -> {
                // A cycle of 1 in timed mode uses a fixed text instead of formatting the number.
                if (setting?.cleanMode?.cycle == 1) {
                    frequency.value = StringUtils.getString(R.string.device_settings_catspring_clean_item_frequency_period_default, null)
                } else {
                    frequency.value = String.format(StringUtils.getString(R.string.device_settings_catspring_clean_item_frequency_period_value, null), setting?.cleanMode?.cycle)
                }
                frequency.hasArrow = true
            }
            else -> {
                frequency.value = StringUtils.getString(R.string.device_settings_catspring_clean_item_frequency_default, null)
                frequency.hasArrow = false
            }
        }
        frequency.model = "u30"
        items.add(frequency)

        // Timed mode alone adds the clean time and next clean rows.
        if (setting?.cleanMode?.mode == 3) {
            val clearTime = SettingItem(1)
            clearTime.title = StringUtils.getString(R.string.device_settings_catspring_clean_item_clean_date, null)
            // When no date is stored, the clean time row's value is left as SettingItem set it.
            setting?.cleanMode?.date?.run {
                clearTime.value = String.format("%02d:%02d", this.hour, this.minute)
            }
            clearTime.hasArrow = true
            clearTime.model = "u30"
            items.add(clearTime)

            val nextTime = SettingItem(1)
            nextTime.title = StringUtils.getString(R.string.device_settings_catspring_clean_item_clean_next, null)
            // The next clean date is shown exactly as stored; this row has no arrow, and its title
            // matches no branch in onClick.
            nextTime.value = setting?.cleanMode?.nextCleanDate
            nextTime.model = "u30"
            nextTime.hasArrow = false
            items.add(nextTime)
        }

        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * The first build waits until the window has been shown, so any device data received before
     * then is already in deviceInfo.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        buildItems()
    }

    /**
     * Reads the SettingItem that onBindViewHolder stored under R.id.id_view_data, then picks an
     * action by comparing its title with localized strings. The offline check comes first, and a
     * null deviceInfo also counts as offline. Rows whose title matches no branch, and views
     * without a SettingItem tag, do nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val item = v?.getTag(R.id.id_view_data)
        val setting = deviceInfo?.let {
            ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceState::class.java), it, DeviceState::class.java)
        } as? DeviceState
        LogUtil.d("onClick data:{}", item)
        if (item is SettingItem) {
            item.run {
                LogUtil.d("onClick title:{}", this.title)
                if (deviceInfo?.statusInfo?.isOnline != true) {
                    AppInfo.prepareApp()
                    ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                    return
                }
                when (this.title) {
                    StringUtils.getString(R.string.device_settings_catspring_clean_item_model_title, null) -> showCleanModeDialog()
                    StringUtils.getString(R.string.device_settings_catspring_clean_item_frequency_title, null) ->
                        if (this.hasArrow) setting?.cleanMode?.cycle?.let { showFrequencyDialog(setting?.cleanMode?.mode!!, it) }
                    StringUtils.getString(R.string.device_settings_catspring_clean_item_clean_date, null) -> showCleanDateDialog()
                }
            }
        }
    }

    /**
     * The time picker and its selectListener are built only once, so the listener keeps the
     * setting read on the first call. Each call seeds the picker with the stored time, for example
     * hour 8 and minute 30 becoming "08:30", or "19:00" when no date is stored. The dismiss
     * listener is given code 2.
     */
    private fun showCleanDateDialog() {
        val setting = deviceInfo?.let {
            ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceState::class.java), it, DeviceState::class.java)
        } as? DeviceState
        if (dateDialog == null) {
            dateDialog = TimePickerDialog(this)
            dateDialog!!.setTitle(R.string.device_settings_catspring_clean_item_frequency_date)
            dateDialog!!.selectListener = CatspringClearTimeListener(this, setting)
        }
        setting?.cleanMode?.date?.run {
            dateDialog!!.parseTime(String.format("%02d:%02d", setting.cleanMode?.date?.hour, setting.cleanMode?.date?.minute))
        } ?: run {
            dateDialog!!.parseTime("19:00")
        }
        dateDialog?.show()
        dateDialog?.setOnDismissListener(ClearDialogDismissListener(this, 2))
        updateFirstItemValue("unknown")
    }

    /**
     * The picker is built once, but its title, interval listener and current value are reset on
     * every call. Mode 3 gets the period title and any other mode gets the auto title.
     * currentValue starts at the stored cycle, and the dismiss listener gets code 1.
     */
    private fun showFrequencyDialog(mode: Int, intervalValue: Int) {
        val setting = deviceInfo?.let {
            ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceState::class.java), it, DeviceState::class.java)
        } as? DeviceState
        if (frequencyDialog == null) {
            frequencyDialog = IntervalPickerDialog(this, 0)
        }
        if (mode == 3) {
            frequencyDialog?.title = StringUtils.getString(R.string.device_settings_catspring_clean_dialog_frequency_period_title, null)
        } else {
            frequencyDialog?.title = StringUtils.getString(R.string.device_settings_catspring_clean_dialog_frequency_auto_title, null)
        }
        frequencyDialog?.intervalListener = IntervalChangeListener(this, mode, setting)
        frequencyDialog?.currentValue = intervalValue
        frequencyDialog?.show()
        frequencyDialog?.setOnDismissListener(ClearDialogDismissListener(this, 1))
        updateFirstItemValue("unknown")
    }

    /**
     * The choice list is built once, so its ClearDialogListener instances keep the setting read on
     * that first call. Their indices are 0 for auto, 1 for period and 2 for manual, which differ
     * from the stored mode numbers of 2, 3 and 1. The dismiss listener gets code 0.
     */
    private fun showCleanModeDialog() {
        LogUtil.d("showCleanModeDialog:{}")
        val setting = deviceInfo?.let {
            ViewHelper.getComponent("getSetting is {}", arrayOf<Any>(DeviceState::class.java), it, DeviceState::class.java)
        } as? DeviceState
        if (modeDialog == null) {
            val dialog = DialogBuilder(this)
            dialog.setTitle(R.string.device_settings_catspring_clean_item_model_title)
            dialog.addItem(R.string.device_settings_catspring_clean_model_auto, ClearDialogListener(this, 0, setting))
            dialog.addItem(R.string.device_settings_catspring_clean_model_period, ClearDialogListener(this, 1, setting))
            dialog.addItem(R.string.device_settings_catspring_clean_model_manaual, ClearDialogListener(this, 2, setting))
            dialog.dismissListener = ClearDialogDismissListener(this, 0)
            modeDialog = dialog.build()
            // After build, the dialog's title container height is forced to 57dp.
            modeDialog!!.getContentView().findViewById<View>(R.id.ll_title_container).layoutParams.height = DensityUtil.dp2px(57f)
        }
        modeDialog?.show()
        updateFirstItemValue("unknown")
    }

    /**
     * The EventBus is registered right after the layout is set, so device data can be cached
     * before onWindowFirstShow builds the list. The adapter reads items live, and the presenter is
     * created last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)
        EventBus.register(this)
        val recyclerView: RecyclerView? = findViewById(R.id.rv_list)
        this.recyclerView = recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(this.recyclerView)
        this.recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            // The view type is the item's own itemType: 0 is a spacer, 1 a setting row, 2 the
            // image, and any other value gets an EmptyViewHolder.
            override fun getItemViewType(position: Int): Int {
                return items[position].itemType
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                // Row holders store the item on the select icon when it is visible and on the
                // whole row otherwise, which is where onClick looks for it.
                if (holder is DeviceSettingsItemCheckViewHolder) {
                    holder.render(items[position])
                    val view: View = holder.selectIcon
                    if (view.visibility == View.VISIBLE) {
                        view.setTag(R.id.id_view_data, items[position])
                    } else {
                        holder.itemView.setTag(R.id.id_view_data, items[position])
                    }
                } else if (holder is DeviceSettingsImageViewHolder) {
                    holder.render(items[position])
                } else if (holder is ItemViewHolder) {
                    val view = holder.itemView
                    if (getItemViewType(position) == ITEM_TYPE_TEXT && view is TextView) {
                        view.text = items[position].title
                    } else if (getItemViewType(position) == -1) {
                        val button = holder.itemView as? Button
                    }
                }
            }

            // Only type 1 rows get click listeners, on both the icon and the row, so the image and
            // spacers cannot be tapped.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // view types: 0 spacer, 1 setting row, 2 image
                return when (viewType) {
                    ITEM_TYPE_TEXT -> {
                        val holder = ItemViewHolder(View(parent.context)).apply {
                            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(12f))
                        }
                        holder
                    }
                    1 -> {
                        val holder = DeviceSettingsItemCheckViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_settings_item, parent, false))
                        holder.selectIcon.setOnClickListener(navClickListener)
                        holder.itemView.setOnClickListener(navClickListener)
                        holder
                    }
                    2 -> {
                        val holder = DeviceSettingsImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.device_view_settings_image, parent, false))
                        holder
                    }
                    else -> {
                        val holder = EmptyViewHolder(parent)
                        holder
                    }
                }
            }
        }
        // The presenter is given this activity and a DeviceRepository built on new RemindManager
        // and RemindRepository instances.
        presenter = DeviceSettingCatspringCleanPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    override fun getTitleResId(): Int {
        return R.string.device_settings_catspring_clean_title
    }

    /**
     * Removes the sticky DeviceDataReceiveEvent, so a later screen does not start with the data
     * posted for this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * Only caches the data and does not rebuild the list; new values appear on the next buildItems
     * call, from onWindowFirstShow or updateClearMode.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        deviceInfo = info
    }

    /**
     * Keeps the saved clean plan in the cached device state and redraws the list.
     */
    fun updateClearMode(plan: CleanPlan) {
        // If deviceInfo or its setting is null the plan is dropped, yet buildItems still runs and
        // redraws from whatever state remains.
        deviceInfo?.getSetting(DeviceState::class.java)?.cleanMode = plan
        buildItems()
    }
}
