/*
 * Runs the configuration screen for a home-screen widget that shows up to three devices, and lets
 * the user pick a device for each of three slots. onCreate reads the widget id and config type,
 * then restores any slots saved for that widget from the user cache. onWindowFirstShow asks the
 * presenter to load widgets, and the device list arrives in onCommandResult, which fills the
 * shared deviceItems list. Tapping a slot, then a list row, then save writes that row's ids into
 * chosenDevices. Confirm or the back key uploads the slots, and onStatusReceived stores them under
 * the widget id and closes or backgrounds the screen.
 */
package com.oblenor.feature.device.view.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DeviceConnectCallback
import app.device.controller.DeviceRepository2
import app.device.listener.FamilyConfigFinisher
import app.device.model.Device
import app.device.model.PelraRoParam
import app.device.model2.ActivityChart
import app.device.model2.DeviceDataEntity
import app.device.model2.DeviceGroupList
import app.device.model2.DeviceItem2
import app.device.model2.WidgetDeviceList
import app.device.subscriber.WidgetInfoSubscriber
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.CacheHolder
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.event.AppStatusChangedEvent
import com.oblenor.feature.device.presenter.WidgetPresenter
import com.oblenor.feature.device.view.viewholder.PelraRoDataSwitchHolder
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.JsonUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList
import session.UserSession

class PelraRoFamilyConfigActivity : BaseCompatActivity(), DeviceConnectCallback,
    AppStatusChangedEvent {
    /**
     * Filled from the launch intent in onCreate and kept at INVALID_APPWIDGET_ID when absent. It
     * is also the suffix of the cache key used both to restore and to save the slots, so each
     * widget instance keeps its own choice.
     */
    private var appWidgetId = 0

    private var cancelView: TextView? = null
    private var saveView: TextView? = null
    private var tipsView: TextView? = null
    private var confirmView: TextView? = null
    private var device1View: TextView? = null
    private var device2View: TextView? = null
    private var device3View: TextView? = null
    private var choiceLayout: ConstraintLayout? = null
    private var deviceListView: RecyclerView? = null
    private var emptyTipView: TextView? = null
    private var emptyView: TextView? = null

    /**
     * The three widget slots, indexed 0 to 2 to match tv_device_1..3. Slots are compared by the
     * (deviceId, groupId) pair, so an untouched slot of (0, 0) matches only a device whose id and
     * group are both 0.
     */
    private val chosenDevices = arrayListOf(PelraRoParam(0L, 0L), PelraRoParam(0L, 0L),
        PelraRoParam(0L, 0L))

    /**
     * Stays -1 until a slot is tapped; the save branch only writes into chosenDevices when this is
     * 0, 1 or 2.
     */
    private var choosePosition = -1

    /**
     * Backing list for the RecyclerView adapter. Every reader casts its entries to DeviceItem2,
     * and onCommandResult only ever adds DeviceItem2 objects.
     */
    private val deviceItems: MutableList<BaseEntity> = LinkedList<BaseEntity>()

    /**
     * Read from the "widget_config_type" extra, defaulting to 101. When it equals 101, finishing
     * sets an OK result carrying the widget id. Any other value sends the task to the back and
     * schedules a FamilyConfigFinisher instead.
     */
    private var configType = 101

    /**
     * The row picked in the list but not yet saved; save copies it into the current slot and
     * clears it, and cancel clears it without copying.
     */
    private var selectedDeviceItem: DeviceItem2? = null

    /**
     * Built with this activity as its first argument; its widgetRepository is what confirm and the
     * back key use to upload the slots.
     */
    private val presenter = WidgetPresenter(this,
        DeviceRepository2(RemindManager(), RemindRepository()))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val extras = intent.extras
        // The id is read from the extras bundle when present, and otherwise from the intent
        // itself. Either way a missing id yields INVALID_APPWIDGET_ID.
        appWidgetId = if (extras != null) {
            extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        } else {
            intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        configType = intent.getIntExtra("widget_config_type", 101)

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
        setContentView(R.layout.device_activity_appwidget_family_config)
        val navListener = navClickListener
        cancelView = findViewById(R.id.tv_cancel)
        cancelView?.setOnClickListener(navListener)
        saveView = findViewById(R.id.tv_save)
        saveView?.setOnClickListener(navListener)
        tipsView = findViewById(R.id.tv_tips)
        choiceLayout = findViewById(R.id.cl_choice)
        emptyTipView = findViewById(R.id.tv_empty_tip)
        emptyView = findViewById(R.id.tv_empty)
        emptyView?.setOnClickListener(navListener)
        deviceListView = findViewById(R.id.rv_devices)
        device1View = findViewById(R.id.tv_device_1)
        device1View?.setOnClickListener(navListener)
        device2View = findViewById(R.id.tv_device_2)
        device2View?.setOnClickListener(navListener)
        device3View = findViewById(R.id.tv_device_3)
        device3View?.setOnClickListener(navListener)
        findViewById<TextView>(R.id.tv_title_1)?.setOnClickListener(navListener)
        findViewById<TextView>(R.id.tv_title_2)?.setOnClickListener(navListener)
        findViewById<TextView>(R.id.tv_title_3)?.setOnClickListener(navListener)
        confirmView = findViewById(R.id.tv_confirm)
        confirmView?.setOnClickListener(navListener)
        deviceListView?.layoutManager = LinearLayoutManager(this)
        // Anonymous adapter reading deviceItems directly, so every change to isChoose or to the
        // list is only shown after notifyDataSetChanged.
        deviceListView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return deviceItems.size
            }

            override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int
            ): RecyclerView.ViewHolder {
                val context = this@PelraRoFamilyConfigActivity
                val inflater = LayoutInflater.from(context)
                val itemView: View = inflater.inflate(
                    R.layout.device_appwidget_family_config_item, parent, false
                )
                return PelraRoDataSwitchHolder(itemView, context)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is PelraRoDataSwitchHolder) {
                    val baseEntity = deviceItems[position]
                    if (baseEntity is DeviceItem2) {
                        LogUtil.d("PelraRoDataEntity is {}", baseEntity)
                        // The entity is stored as a tag on the row so the R.id.item_root branch of
                        // onClick can read back which device was tapped.
                        holder.clickListener.let {
                            holder.itemRoot.let { itemRoot ->
                                itemRoot.setOnClickListener(it)
                                itemRoot.setTag(R.id.id_view_holder, baseEntity)
                            }
                        }
                        // Offline devices get a different text color, and onCommandResult places
                        // them after all online ones.
                        holder.deviceNameText.let { view ->
                            if (baseEntity.isOnline) {
                                view.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                            } else {
                                view.setTextColor(ColorUtils.getColor(R.color.common_device_unline_white))
                            }
                            view.text = baseEntity.name
                        }
                        // isChoose is set by onClick, either from the slot being edited or from
                        // the row just tapped, and drives the checked or unchecked image.
                        holder.chooseImage.let { view ->
                            if (!baseEntity.isChoose) {
                                view.setImageResource(R.drawable.device_widget_unchoose)
                            } else {
                                view.setImageResource(R.drawable.device_widget_choose)
                            }
                        }
                    }
                }
            }
        }

        // Same key that onStatusReceived writes, so reopening the config for this widget shows its
        // last saved slots.
        val savedChosenDevices = CacheHolder.userCache.getString(
            "user_device_app_widget_id_" + appWidgetId, ""
        )
        if (!StringUtils.isEmpty(savedChosenDevices)) {
            val widgetDevices = JsonUtil.gson.fromJson(
                savedChosenDevices, WidgetDeviceList::class.java
            )
            val currentChosenDevices = widgetDevices.list
            if (currentChosenDevices != null && currentChosenDevices.isNotEmpty()) {
                val count = currentChosenDevices.size
                // Copies saved entries position by position and ignores any beyond three. For
                // example, a saved list of two devices fills slots 0 and 1, while slot 2 keeps its
                // (0, 0) start values.
                for (i in 0 until count) {
                    if (i < chosenDevices.size) {
                        chosenDevices[i].deviceId = currentChosenDevices[i].deviceId
                        chosenDevices[i].groupId = currentChosenDevices[i].groupId
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("key code -> {} event -> {}", keyCode, event)
        // Back does not close the screen here; it uploads the current slots just as confirm does.
        // The method returns true for every key code, so no key reaches the default handling.
        return when (keyCode) {
            // 点击返回
            KeyEvent.KEYCODE_BACK -> {
                val observable = presenter.widgetRepository.uploadDeviceList(chosenDevices)
                observable!!.subscribe(WidgetInfoSubscriber(presenter, presenter.widgetRepository) as io.reactivex.Observer<Any?>)
                return true
            }

            else -> {
                true
            }
        }
    }

    /**
     * Single dispatcher for all views given navListener in onCreate, plus list rows tagged by the
     * adapter.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        val viewId = view?.id
        val devices = deviceItems
        val chosenDeviceItems = chosenDevices
        when (viewId) {
            // Opening slot 0 switches to list mode and checks the row whose ids equal the slot's
            // current device, so the user sees what is already assigned. Slots 1 and 2 below do
            // the same with their own index.
            R.id.tv_device_1, R.id.tv_title_1 -> {
                updateSelectionViews(true)
                choosePosition = 0
                val chosenDevice = chosenDeviceItems[0]
                for (entity in devices) {
                    val deviceItem = entity as DeviceItem2
                    deviceItem.isChoose =
                        chosenDevice.deviceId == deviceItem.deviceId && chosenDevice.groupId == deviceItem.groupId
                }
                deviceListView?.adapter?.notifyDataSetChanged()
            }
            R.id.tv_device_2, R.id.tv_title_2 -> {
                updateSelectionViews(true)
                choosePosition = 1
                val chosenDevice = chosenDeviceItems[1]
                for (entity in devices) {
                    val deviceItem = entity as DeviceItem2
                    deviceItem.isChoose =
                        chosenDevice.deviceId == deviceItem.deviceId && chosenDevice.groupId == deviceItem.groupId
                }
                deviceListView?.adapter?.notifyDataSetChanged()
            }
            R.id.tv_device_3, R.id.tv_title_3 -> {
                updateSelectionViews(true)
                choosePosition = 2
                val chosenDevice = chosenDeviceItems[2]
                for (entity in devices) {
                    val deviceItem = entity as DeviceItem2
                    deviceItem.isChoose =
                        chosenDevice.deviceId == deviceItem.deviceId && chosenDevice.groupId == deviceItem.groupId
                }
                deviceListView?.adapter?.notifyDataSetChanged()
            }
            // Leaves the slots untouched and returns to the three-slot view.
            R.id.tv_cancel -> {
                selectedDeviceItem = null
                updateSelectionViews(false)
            }
            // A staged row is written only when a slot is open. With no staged row, the slot keeps
            // its value, but the view still goes back to the slot overview.
            R.id.tv_save -> {
                if (choosePosition in 0..2) {
                    val tempDeviceItem = selectedDeviceItem
                    if (tempDeviceItem != null) {
                        chosenDeviceItems[choosePosition].deviceId = tempDeviceItem.deviceId
                        chosenDeviceItems[choosePosition].groupId = tempDeviceItem.groupId
                        selectedDeviceItem = null
                    }
                }
                updateSelectionViews(false)
            }
            // Leaves without uploading, closing the same two ways as onStatusReceived, but handing
            // code 2 to FamilyConfigFinisher.
            R.id.tv_empty -> {
                showEmptyOrContent(true)
                if (configType == 101) {
                    val resultValue = Intent()
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    setResult(Activity.RESULT_OK, resultValue)
                    finish()
                } else {
                    moveTaskToBack(true)
                    ActivityRegistry.postDelayed(FamilyConfigFinisher(this, 2), 500L)
                }
            }
            // The duplicate check runs over all three slots, including the one being edited. For
            // example, if slot 0 holds device A and the user reopens slot 0 and taps A, the toast
            // appears and A is not staged.
            R.id.item_root -> {
                val tag = view?.getTag(R.id.id_view_holder)
                if (tag is DeviceItem2) {
                    var repeat = false
                    for (chosenItem in chosenDeviceItems) {
                        if (tag.deviceId == chosenItem.deviceId && tag.groupId == chosenItem.groupId) {
                            repeat = true
                            break
                        }
                    }
                    if (repeat) {
                        ToastHelper.showLongToast("不可重复选取")
                    } else {
                        selectedDeviceItem = tag
                        // Moves the check mark to the tapped row only; the slot itself changes
                        // only when save is pressed.
                        for (entity in devices) {
                            val deviceItem = entity as DeviceItem2
                            deviceItem.isChoose =
                                tag.deviceId == deviceItem.deviceId && tag.groupId == deviceItem.groupId
                        }
                        deviceListView?.adapter?.notifyDataSetChanged()
                    }
                }
            }
            // Uploads all three slots. Saving to the cache and closing happen later, in
            // onStatusReceived.
            R.id.tv_confirm -> {
                val observable = presenter.widgetRepository.uploadDeviceList(chosenDeviceItems)
                observable!!.subscribe(WidgetInfoSubscriber(presenter, presenter.widgetRepository) as io.reactivex.Observer<Any?>)
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        presenter.loadWidgets()
    }

    override fun onConnected(device: Device?, widgetInfo: DeviceDataEntity) {

    }

    /**
     * Writes the slots as a WidgetDeviceList with appWidgetType 4 under the per-widget key before
     * closing, so the stored list always has exactly three entries.
     */
    override fun onStatusReceived(pelraRoDataConfigEntity: ActivityChart) {
        LogUtil.d("onDeviceDataRefresh is {}", pelraRoDataConfigEntity)
        val widgetDevices = WidgetDeviceList()
        widgetDevices.appWidgetType = 4
        widgetDevices.list = chosenDevices
        val deviceListJson = JsonUtil.gson.toJson(widgetDevices)
        CacheHolder.userCache.putString(
            "user_device_app_widget_id_" + appWidgetId, deviceListJson, false
        )
        if (configType == 101) {
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        } else {
            moveTaskToBack(true)
            AppInfo.postMainDelayed(FamilyConfigFinisher(this, 0), 500L)
        }
    }

    /**
     * A BizException whose code is neither 1001 nor 1002 triggers another loadWidgets and keeps
     * the screen. Those two codes, and any other kind of Throwable, show the empty state and
     * schedule FamilyConfigFinisher with code 3.
     */
    override fun onConnectError(throwable: Throwable) {
        LogUtil.d("onDeviceInfoError is {}", throwable)
        if (throwable is BizException) {
            val code = throwable.error.code
            if (code != 1001 && code != 1002) {
                presenter.loadWidgets()
                return
            }
        }
        showEmptyOrContent(true)
        moveTaskToBack(true)
        AppInfo.postMainDelayed(FamilyConfigFinisher(this, 3), 500L)
    }

    /**
     * Toggles between list mode (true) and the three-slot overview (false). Leaving list mode also
     * refreshes the slot labels from deviceItems, and a slot whose ids match no listed device
     * keeps its previous text.
     */
    private fun updateSelectionViews(isChoosing: Boolean) {
        if (isChoosing) {
            cancelView?.visibility = View.VISIBLE
            saveView?.visibility = View.VISIBLE
            val tipString = StringUtils.getString(R.string.device_widget_edit_tip_2, null)
            tipsView?.text = tipString
            choiceLayout?.visibility = View.GONE
            deviceListView?.visibility = View.VISIBLE
            confirmView?.visibility = View.GONE
        } else {
            cancelView?.visibility = View.GONE
            saveView?.visibility = View.GONE
            val tipString = StringUtils.getString(R.string.device_widget_edit_tip_1, null)
            tipsView?.text = tipString
            choiceLayout?.visibility = View.VISIBLE
            deviceListView?.visibility = View.GONE
            confirmView?.visibility = View.VISIBLE
            val devices = deviceItems
            for (entity in devices) {
                val deviceItem2 = entity as DeviceItem2
                // The three checks are independent, so one device can fill several labels only if
                // several slots hold the same ids, which the duplicate check in onClick prevents
                // for new picks.
                if (deviceItem2.deviceId == chosenDevices[0].deviceId && deviceItem2.groupId == chosenDevices[0].groupId) {
                    device1View?.text = deviceItem2.name
                }
                if (deviceItem2.deviceId == chosenDevices[1].deviceId && deviceItem2.groupId == chosenDevices[1].groupId) {
                    device2View?.text = deviceItem2.name
                }
                if (deviceItem2.deviceId == chosenDevices[2].deviceId && deviceItem2.groupId == chosenDevices[2].groupId) {
                    device3View?.text = deviceItem2.name
                }
            }
        }
    }

    /**
     * A null or empty device list shows the empty state and leaves deviceItems as it was. A
     * non-empty one replaces the list entirely.
     */
    override fun onCommandResult(pelraRoListEntity: DeviceGroupList) {
        val deviceEntities = pelraRoListEntity.devices
        LogUtil.d("deviceList is {}", deviceEntities)
        if (deviceEntities != null && deviceEntities.isNotEmpty()) {
            deviceItems.clear()
            // online devices are listed before offline ones
            val onlineDevices: MutableList<DeviceItem2> = LinkedList<DeviceItem2>()
            val offlineDevices: MutableList<DeviceItem2> = LinkedList<DeviceItem2>()
            // Splits into two lists and joins them, so order inside each group follows the server.
            // For example, [A offline, B online, C offline] becomes [B, A, C].
            for (deviceEntity in deviceEntities as List<Device>) {
                val deviceItem2 = DeviceItem2()
                deviceItem2.name = deviceEntity.name
                deviceItem2.deviceId = deviceEntity.id
                deviceItem2.groupId = deviceEntity.groupId
                deviceItem2.isOnline = deviceEntity.isOnline
                if (deviceEntity.isOnline) {
                    onlineDevices.add(deviceItem2)
                } else {
                    offlineDevices.add(deviceItem2)
                }
            }
            val sortedDeviceItems: MutableList<DeviceItem2> = LinkedList<DeviceItem2>()
            sortedDeviceItems.addAll(onlineDevices)
            sortedDeviceItems.addAll(offlineDevices)
            deviceItems.addAll(sortedDeviceItems)
            // The content path calls updateSelectionViews(false), which fills the slot labels now
            // that deviceItems holds names; the adapter is not notified here.
            showEmptyOrContent(false)
        } else {
            showEmptyOrContent(true)
        }
    }

    /**
     * The empty state hides every selection control and, when a user is logged in, asks the
     * presenter to refresh the widget with null. The content state restores the slot overview and
     * hides both empty views.
     */
    private fun showEmptyOrContent(isEmpty: Boolean) {
        if (isEmpty) {
            cancelView?.visibility = View.GONE
            saveView?.visibility = View.GONE
            tipsView?.visibility = View.GONE
            choiceLayout?.visibility = View.GONE
            deviceListView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            emptyTipView?.visibility = View.VISIBLE
            if (UserSession.isLogin()) {
                presenter.refreshWidget(null)
            }
        } else {
            updateSelectionViews(false)
            emptyView?.visibility = View.GONE
            emptyTipView?.visibility = View.GONE
        }
    }

    /**
     * Going to the background schedules FamilyConfigFinisher with code 1 after 500 ms; foreground
     * changes do nothing.
     */
    override fun onBackground() {
        AppInfo.postMainDelayed(FamilyConfigFinisher(this, 1), 500L)
    }

    override fun onForeground(foreground: Boolean) {
    }

    companion object {
        const val NO_FLAG: Int = 0
    }
}
