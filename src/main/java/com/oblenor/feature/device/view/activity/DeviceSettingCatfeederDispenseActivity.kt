/*
 * Shows and edits a cat feeder's dispense settings as a single RecyclerView list. Device data
 * arrives through the DeviceDataReceiveEvent callback and is kept in device, deviceDetail and
 * dispenseModeEntity. refreshItemList turns the FeedPlanEntity inside dispenseModeEntity into a
 * flat itemList, and the adapter set in onCreate draws it. Taps reach onClick, which picks a mode
 * dialog, a number picker, the repeat-day dialog or plan navigation from the tapped item's title
 * or view id. Saving goes through the presenter. The list is first built in onWindowFirstShow, so
 * onDeviceDataReceive must already have filled dispenseModeEntity by then for any mode rows to
 * show.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.GuideCallback
import app.device.controller.DeviceRepository
import app.device.listener.CatfeederModeDialogListener
import app.device.listener.CatfeederTimingListener
import app.device.listener.DispenseIntervalListener
import app.device.listener.DispenseIntervalSwapListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceStatus
import app.device.model2.FeedPlanEntity
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.DeviceRoutes
import app.support.AppInfo
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.PlanStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.DispensePickerDialog
import device.dialog.IndexSelectListener
import device.dialog.RepeatDayDialog
import java.util.LinkedList
import viewutil.ViewHelper

/**
 * Registers itself on the EventBus in onCreate, so it receives onDeviceDataReceive for the device
 * being edited.
 */
class DeviceSettingCatfeederDispenseActivity : BaseCompatActivity(), GuideCallback,
    DeviceDataReceiveEvent {
    var recyclerView: RecyclerView? = null
    var toolbar: Toolbar? = null
    /**
     * Last device delivered by onDeviceDataReceive. Posting to the plan screen and saving the
     * schedule both need it to be non-null.
     */
    var device: Device? = null
    /**
     * Set only when the received detail is a DeviceDetailEntity. onClick reads its status to block
     * edits.
     */
    var deviceDetail: DeviceDetailEntity? = null
    /**
     * Holds the current FeedPlanEntity (dispenseMode). Every list row and picker default is read
     * from it.
     */
    var dispenseModeEntity: DeviceStatus? = null
    /**
     * Built on the first tap of the mode row and reused after that, so its two listeners keep this
     * activity.
     */
    var dispenseDialog: BaseDialog? = null
    var presenter: DeviceSettingCatfeederDispensePresenter? = null
    /**
     * Created lazily and kept. Each time it opens, its checked days are reset from the current
     * plan.
     */
    var planCircleDialog: RepeatDayDialog? = null
    /**
     * Mixed rows: SettingItem instances plus the raw plan objects from dispenseMode.plans. The
     * adapter tells them apart by type.
     */
    val itemList = LinkedList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_item)
        // Registered before the views exist, so a sticky DeviceDataReceiveEvent can fill the
        // fields before onWindowFirstShow builds the list.
        EventBus.register(this)
        recyclerView = findViewById(R.id.rv_list)
        toolbar = findViewById(R.id.toolbar)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter gets the activity and reads itemList from it. Row clicks come back to
        // onClick with the item stored under R.id.id_view_data.
        recyclerView?.adapter = DeviceSettingCatfeederDispenseActivityOnCreateClosure(this)
        // The presenter receives this activity and a repository built from fresh remind manager
        // and repository instances.
        presenter = DeviceSettingCatfeederDispensePresenter(
            this,
            DeviceRepository(RemindManager(), RemindRepository())
        )
    }

    override fun getTitleResId(): Int =
        R.string.device_settings_catfeeder_dispense_title

    /**
     * The list is built here rather than in onCreate, after the window first appears and the
     * device data has arrived.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        refreshItemList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky device event so a later screen does not receive this device's data.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        // Other DeviceDetail types update only the device field and leave the settings as they
        // were.
        if (info is DeviceDetailEntity) {
            deviceDetail = info
            val component = ViewHelper.getComponent("getSetting is {}",
                arrayOf<Any?>(DeviceStatus::class.java),
                info,
                DeviceStatus::class.java)
            // Safe cast, so a lookup result that is not a DeviceStatus leaves dispenseModeEntity
            // null, and refreshItemList then shows only the base rows.
            dispenseModeEntity = component as? DeviceStatus
            LogUtil.d("catfeederDispenseModeEntity:{} ", dispenseModeEntity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload the settings when coming back to an already shown page
        if (windowShowedCount > 1) {
            // Copied to a local so the null check still holds for the presenter call.
            val device = this.device
            if (device != null) {
                presenter?.loadDeviceDetail(device)
            }
        }
    }

    /**
     * Rebuilds the whole list from scratch on every call. Mode 1 shows the auto rows, mode 3 shows
     * the plan rows, and any other or null mode shows only the spacer and the mode row with an
     * empty value.
     */
    fun refreshItemList() {
        val dispenseMode: FeedPlanEntity? = dispenseModeEntity?.dispenseMode
        val mode: Int? = dispenseMode?.mode
        // The toolbar title is left unchanged for modes other than 1 and 3.
        if (1 == mode) {
            toolbar?.setTitle(R.string.device_settings_catfeeder_dispense_model_auto)
        } else if (3 == mode) {
            toolbar?.setTitle(R.string.device_settings_catfeeder_dispense_model_period)
        }
        itemList.clear()
        // The type codes passed to SettingItem choose the row layout in the adapter, for example 0
        // for a spacer and 7 for a title-value row.
        itemList.add(SettingItem(0))
        val modeItem: SettingItem = SettingItem(7)
        modeItem.title =
            StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_title, null)
        // The mode row's title is compared by text in onClick, so its value here is display only.
        modeItem.value = when (mode) {
            1 -> {
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_auto, null)
            }
            3 -> {
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_period, null)
            }
            else -> {
                StringUtils.getString(R.string.empty, null)
            }
        }
        modeItem.model = "u20"
        itemList.add(modeItem)
        if (1 == mode) {
            val autoCard: SettingItem = SettingItem(3)
            autoCard.model = "u20"
            autoCard.settingMode = 201
            itemList.add(autoCard)
            // Built but not shown in the list
            val autoMinBowItem: SettingItem = SettingItem(1)
            autoMinBowItem.model = "u20"
            autoMinBowItem.title =
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_min_bow, null)
            // The gram unit string is a format pattern, and the weight is filled in. A null
            // dispenseMode formats as the text "null" in the two rows below, because toString is
            // called on a null Int.
            autoMinBowItem.value = String.format(
                StringUtils.getString(
                    R.string.device_home_device_catfeeder_right_value_unit_g,
                    null
                ), dispenseMode?.minBowlWeight
            )
            val autoOnceWeightItem: SettingItem = SettingItem(1)
            autoOnceWeightItem.model = "u20"
            autoOnceWeightItem.title =
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_once_weight, null)
            autoOnceWeightItem.value = String.format(
                StringUtils.getString(
                    R.string.device_home_device_catfeeder_right_value_unit_g,
                    null
                ), dispenseMode?.onceWeight.toString()
            )
            // Only the once-weight and total-weight rows are added. Their titles route taps to the
            // 10..50 and 10..2000 pickers.
            itemList.add(autoOnceWeightItem)
            val autoTotalWeightItem: SettingItem = SettingItem(1)
            autoTotalWeightItem.model = "u20"
            autoTotalWeightItem.title =
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_total_weight, null)
            autoTotalWeightItem.value = String.format(
                StringUtils.getString(
                    R.string.device_home_device_catfeeder_right_value_unit_g,
                    null
                ), dispenseMode?.totalWeight.toString()
            )
            itemList.add(autoTotalWeightItem)
        } else if (3 == mode) { // 设置摄食模式-定时
            itemList.add(SettingItem(0))
            val planLargeTitleItem: SettingItem = SettingItem(3)
            planLargeTitleItem.settingMode = 202
            itemList.add(planLargeTitleItem)
            // 计划循环
            val planCircleItem: SettingItem = SettingItem(7)
            planCircleItem.title =
                StringUtils.getString(R.string.device_catfeeder_setting_plan_circle, null)
            planCircleItem.value = StringUtils.getString(R.string.every_week, null)
            val slightPause: String =
                StringUtils.getString(R.string.slight_pause, null)
            // Day indexes in dispenseMode.days are looked up in this array, so each index must lie
            // within its bounds.
            val weekDays: Array<String> = resources.getStringArray(R.array.week_day)
            val checkedDayArray: List<Int>? = dispenseMode?.days
            // With days [0, 2] and seven week names, the value becomes the every-week text
            // followed by name 0, the pause separator and name 2. A full seven-entry list or null
            // gives the every-day text. An empty list keeps only the every-week text.
            if (checkedDayArray != null && checkedDayArray.size != weekDays.size) {
                for (i in checkedDayArray.indices) {
                    planCircleItem.value = planCircleItem.value + weekDays[checkedDayArray[i]]
                    if (i < checkedDayArray.size - 1) {
                        planCircleItem.value = planCircleItem.value + slightPause
                    }
                }
            } else {
                planCircleItem.value = StringUtils.getString(R.string.every_day, null)
            }
            itemList.add(planCircleItem)
            val scheduledPlanTopSpaceItem = SettingItem(6)
            itemList.add(scheduledPlanTopSpaceItem)
            // 定时计划列表
            val plans = dispenseMode?.plans
            // Plan objects are added as they are, so a tap on one arrives through tv_plan_info
            // with its position tag rather than as a SettingItem.
            if (plans != null && !plans.isEmpty()) {
                itemList.addAll(plans)
            }
            // Trailing row type 5 sits after the plans and holds the cl_add button.
            val scheduledListVirtualItem =
                SettingItem(5)
            itemList.add(scheduledListVirtualItem)
        }
        LogUtil.d("refresh itemlist is {}", itemList)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * A guide result replaces the plan in place and redraws the list. Nothing happens to
     * dispenseMode if dispenseModeEntity is still null.
     */
    override fun setGuideListener(guideBean: FeedPlanEntity) {
        dispenseModeEntity?.dispenseMode = (guideBean)
        refreshItemList()
    }

    override fun dismissGuide() {}
    /**
     * SettingItem taps are routed by comparing the item title with the same localized strings used
     * to build the rows. A title change on either side breaks that routing.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        val data: Any? = view?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", data)
        if (data is SettingItem) {
            LogUtil.d("onClick title:{}", (data as SettingItem).title)
            // If onlineStatus is 1 or the device is not bound, a toast is shown and no editor
            // opens. Clicks on non-SettingItem views skip this check.
            if (deviceDetail?.statusInfo?.onlineStatus == 1 || deviceDetail?.statusInfo?.isBound == false) {
                AppInfo.prepareApp()
                ToastHelper.showToast(R.string.device_settings_disconnect)
                return
            }
            val title: String? = data.title
            if (title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_model_title, null)) {
                if (dispenseDialog == null) {
                    val builder: DialogBuilder = DialogBuilder(this)
                    builder.setTitle(R.string.device_settings_catfeeder_dispense_model_title)
                    builder.addItem(R.string.device_settings_catfeeder_dispense_model_period,
                        CatfeederModeDialogListener(this, 0))
                    builder.addItem(R.string.device_settings_catfeeder_dispense_model_auto,
                        CatfeederModeDialogListener(this, 1))
                    var dialog: BaseDialog = builder.build()
                    // Forces the dialog's title area to 57dp after it is built.
                    dialog.getContentView().findViewById<View>(R.id.ll_title_container)
                        .layoutParams.height = DensityUtil.dpToPx(57f)
                    dispenseDialog = dialog
                }
                dispenseDialog?.show()
            } else if (title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_min_bow, null)) { // 最低碗重量
                val dataList: LinkedList<String> = LinkedList<String>()
                // Choices 5, 10 … 60. A stored 15 opens at index 2, and a null weight becomes 0,
                // which is not in the list, so the picker opens at index 0.
                for (i in 5..60 step 5) {
                    dataList.add(i.toString())
                }
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_bow_subtitle, null)
                val value: Int = dispenseModeEntity?.dispenseMode?.minBowlWeight ?: 0
                // Each picker gets its own listener type bound to the same dataList, so the chosen
                // index maps back to these strings.
                showPicker(dataList, data.title, value, CatfeederTimingListener(dataList, this))
            } else if (title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_once_weight, null)) {
                val dataList: LinkedList<String> = LinkedList<String>()
                for (i in 10..50 step 10) {
                    dataList.add(i.toString())
                }
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_portion_subtitle, null)
                val value: Int = dispenseModeEntity?.dispenseMode?.onceWeight ?: 10
                showPicker(dataList, data.title, value, DispenseIntervalListener(dataList, this))
            } else if (title == StringUtils.getString(R.string.device_settings_catfeeder_dispense_auto_total_weight, null)) {
                val dataList: LinkedList<String> = LinkedList<String>()
                // Builds 200 entries from 10 to 2000. The default of 500 opens at index 49.
                for (i in 10..2000 step 10) {
                    dataList.add(i.toString())
                }
                StringUtils.getString(R.string.device_settings_catfeeder_dispense_total_subtitle, null)
                val value: Int = dispenseModeEntity?.dispenseMode?.totalWeight ?: 500
                showPicker(dataList, data.title, value,
                    DispenseIntervalSwapListener(dataList, this))
            } else if (title == StringUtils.getString(R.string.device_catfeeder_setting_plan_circle, null)) { // 计划循环
                if (planCircleDialog == null) {
                    planCircleDialog = RepeatDayDialog(this)
                }
                if (planCircleDialog != null) {
                    // The plan's own list is handed to the dialog, so edits made there may show up
                    // in dispenseMode.days as well.
                    var indexList: MutableList<Int>? = dispenseModeEntity?.dispenseMode?.days
                    if (null == indexList) {
                        indexList = LinkedList()
                    }
                    planCircleDialog!!.checkedDays = indexList
                    planCircleDialog!!.refreshSummary()
                }
                // The confirm button comes back here through navClickListener as btnSubmit, with
                // the chosen days tagged under R.id.id_data.
                planCircleDialog?.setConfirmListener(navClickListener)
                planCircleDialog?.show()
            }
        } else {
            when (view?.id) {
                // Both ids share one branch. cl_add opens the plan screen to add a plan, and
                // tv_plan_info opens it to edit the plan at the tagged position.
                R.id.tv_plan_info, R.id.cl_add -> if (view?.id == R.id.cl_add) {
                    LogUtil.d("cl_add is click")
                    if (device == null || deviceDetail == null) {
                        return
                    }
                    // Sends the current device and detail to the event channel before navigation,
                    // so the plan screen starts with the same data.
                    val deviceDataReceiveEvent: DeviceDataReceiveEvent =
                        EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                    deviceDataReceiveEvent.onDeviceDataReceive(device!!, deviceDetail!!)
                    val planStation: PlanStation = DeviceRoutes.planStation()
                    planStation.edit = false
                    planStation.start(this)
                } else if (view?.id == R.id.tv_plan_info) {
                    // The position tag must be an Int. Any other tag makes the click do nothing.
                    val indexObj: Any? = view.getTag(R.id.id_position)
                    if (device == null || deviceDetail == null) {
                        return
                    }
                    if (indexObj is Int) {
                        val deviceDataReceiveEvent: DeviceDataReceiveEvent =
                            EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                        deviceDataReceiveEvent.onDeviceDataReceive(device!!, deviceDetail!!)
                        val planStation: PlanStation = DeviceRoutes.planStation()
                        planStation.edit = true
                        planStation.editPosition = indexObj
                        planStation.start(this)
                    }
                }
                // Saves the days picked in the repeat-day dialog along with the current plan
                // settings.
                R.id.btnSubmit -> {
                    LogUtil.d("btnSubmit is click")
                    planCircleDialog?.dismiss()
                    val `object`: Any? = view?.getTag(R.id.id_data)
                    if (`object` is List<*>) { // 重复日
                        // The device and the plan's mode, onceWeight, minBowlWeight and
                        // totalWeight must all be non-null here, or the forced unwraps throw. A
                        // null plans list is sent as an empty list.
                        presenter?.saveSchedulePlan(device!!,
                            dispenseModeEntity?.dispenseMode?.mode!!,
                            dispenseModeEntity?.dispenseMode?.onceWeight!!,
                            dispenseModeEntity?.dispenseMode?.minBowlWeight!!,
                            dispenseModeEntity?.dispenseMode?.totalWeight!!,
                            `object`,
                            dispenseModeEntity?.dispenseMode?.plans ?: LinkedList<Any>())
                    }
                }
            }
        }
    }

    /**
     * Opens a new picker each time, so no picker state carries over between taps.
     */
    fun showPicker(
        dataList: LinkedList<String>,
        title: String?, value: Int, listener: IndexSelectListener?,
    ) {
        // Keeps 0 when the value is not found. If a value appears more than once, the last
        // matching index is used.
        var initIndex = 0
        for (i in dataList.indices) {
            // Every entry is parsed as a number, so dataList must hold only decimal integer
            // strings.
            if (Integer.parseInt(dataList[i]) == value) {
                initIndex = i
            }
        }
        val toyPickerDialog = DispensePickerDialog(this, 0)
        toyPickerDialog.title = title ?: ""
        toyPickerDialog.items.addAll(dataList)
        toyPickerDialog.currentIndex = initIndex
        toyPickerDialog.callback = listener
        toyPickerDialog.show()
    }

    companion object {
        /**
         * Unused in this file; pickers start from the computed initIndex instead.
         */
        const val DEFAULT_INDEX: Int = 0
    }
}
