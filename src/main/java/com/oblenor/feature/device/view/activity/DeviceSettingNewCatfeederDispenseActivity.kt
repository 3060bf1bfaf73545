/*
 * Shows and edits a cat feeder's dispense settings as a RecyclerView of rows rebuilt from
 * itemList, for either auto mode (mode 1) or a weekly time plan (mode 3). Device data reaches
 * onDeviceDataReceive through the EventBus registration made in onCreate, which stores the device,
 * its detail and the extracted DeviceStatus, and splits the weekly meal plan into seven per-day
 * entries. refreshView reads that shared state plus currentPosition (the selected day) to rebuild
 * the rows and the controller button, and runs first when the window is first shown. onClick
 * routes taps, by a SettingItem tag or by view id, to mode and weight dialogs, to the plan editor
 * route, or to day selection. The presenter reloads device detail on later resumes and after a
 * guide is dismissed.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.GuideCallback
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.device.presenter.DeviceSettingCatfeederDispensePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.ui.widget.dialog.DialogBuilder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.DispenseControllerDialog
import device.dialog.DispensePickerDialog
import device.dialog.IndexSelectListener
import app.device.model2.DailyMealPlanEntity
import app.device.model2.DeviceStatus
import app.device.model2.DispensePlan
import app.device.model2.FeedPlanEntity
import app.device.model2.WeeklyMealPlanEntity
import java.util.LinkedList
import app.device.listener.CalendarDayOfWeek
import app.device.listener.CatfeederDurationListener
import app.device.listener.CatfeederIntervalListener
import app.device.listener.CatfeederModeSelectListener
import app.device.listener.CatfeederPlanModeListener
import app.device.listener.DispenseDialogListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository
import app.routes.DeviceRoutes
import app.support.AppInfo
import app.support.ToastHelper
import viewutil.ViewHelper

class DeviceSettingNewCatfeederDispenseActivity : BaseCompatActivity(), GuideCallback,
    DeviceDataReceiveEvent {

    companion object {
        /**
         * Picker index used when the current value matches no entry; 0 selects the first, smallest
         * value in the list.
         */
        const val DEFAULT_INDEX = 0
    }

    var rvList: RecyclerView? = null
    var toolbar: Toolbar? = null
    var btController: Button? = null
    /**
     * Set by onDeviceDataReceive; the add and edit plan actions do nothing while this or
     * deviceDetail is null.
     */
    var device: Device? = null
    var deviceDetail: DeviceDetailEntity? = null
    /**
     * Null until device data arrives; every read uses safe calls with fallbacks, so rows and
     * buttons still render without it.
     */
    var catfeederDispenseModeEntity: DeviceStatus? = null
    /**
     * Rows for the list; refreshView clears and refills it on every call, then notifies the
     * adapter.
     */
    val itemList = LinkedList<Any>()
    /**
     * Built on the first tap of the mode row and reused for later taps.
     */
    var modeDialog: BaseDialog? = null
    var presenter: DeviceSettingCatfeederDispensePresenter? = null
    /**
     * Always seven entries after updateMealPlans, Sunday first, indexed by currentPosition.
     */
    val mealPlans = LinkedList<DailyMealPlanEntity>()
    /**
     * Selected day index; -1 means none yet, and refreshView in mode 3 replaces -1 with today's
     * index. The iv_0 to iv_6 taps set it to 0 to 6.
     */
    var currentPosition = -1
    override fun getTitleResId() = R.string.device_settings_catfeeder_dispense_title
    /**
     * Replaces the dispense mode with the entity from the guide, recomputes the per-day plans and
     * redraws. If no DeviceStatus has arrived, the assignment is skipped and mealPlans becomes
     * seven empty days.
     */
    override fun setGuideListener(entity: FeedPlanEntity) {
        catfeederDispenseModeEntity?.dispenseMode = entity
        updateMealPlans(catfeederDispenseModeEntity?.dispenseMode?.mealPlans)
        refreshView()
    }

    /**
     * Always leaves exactly seven entries, so getPlanItems can index any day 0 to 6; a missing
     * week or a missing day becomes an empty DailyMealPlanEntity. Example: a null week gives seven
     * empty entries.
     */
    fun updateMealPlans(catfeederInfoEntity: WeeklyMealPlanEntity?) {
        mealPlans.clear()
        mealPlans.add(catfeederInfoEntity?.sun ?: DailyMealPlanEntity())
        mealPlans.add(catfeederInfoEntity?.mon ?: DailyMealPlanEntity())
        mealPlans.add(catfeederInfoEntity?.tue ?: DailyMealPlanEntity())
        mealPlans.add(catfeederInfoEntity?.wed ?: DailyMealPlanEntity())
        mealPlans.add(catfeederInfoEntity?.thur ?: DailyMealPlanEntity())
        mealPlans.add(catfeederInfoEntity?.fri ?: DailyMealPlanEntity())
        mealPlans.add(catfeederInfoEntity?.sat ?: DailyMealPlanEntity())
    }

    /**
     * Taps on list rows carry a SettingItem under R.id.id_view_data and are matched by title; any
     * other tap is matched by view id.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        val data = view?.getTag(R.id.id_view_data)
        LogUtil.d("onClick data:{}", data)
        // A missing mode counts as auto (1). isEnable reads autoModeCurrentEnabled for mode 1 and
        // scheduleModeEnabled for every other mode, and only the value 1 counts as enabled.
        // refreshView uses the same rule, so the gates here agree with the button text shown.
        val mode =
            catfeederDispenseModeEntity?.dispenseMode?.mode ?: 1
        val isEnable = when (mode) {
            1 -> {
                catfeederDispenseModeEntity?.dispenseMode?.autoModeCurrentEnabled == 1
            }
            else -> {
                catfeederDispenseModeEntity?.dispenseMode?.scheduleModeEnabled == 1
            }
        }
        when (data) {
            is SettingItem -> {
                LogUtil.d("onClick title:{}", data.title)
                // A missing statusInfo or isBound counts as bound; only an explicit false counts
                // as unbound.
                val hasBind = deviceDetail?.statusInfo?.isBound != false
                val isOnline = deviceDetail?.statusInfo?.onlineStatus == 1
                // Either condition shows the toast and returns, so no setting dialog opens for any
                // row.
                if (isOnline || !hasBind) {
                    AppInfo.prepareApp()
                    ToastHelper.showLongToastRes(R.string.device_settings_disconnect)
                    return
                }
                // Rows are matched by their localized title, so these titles must come from the
                // same string resources refreshView uses to build the rows.
                when (data.title) {
                    StringUtils.d(R.string.device_settings_catfeeder_dispense_model_title) -> {
                        if (modeDialog == null) {
                            val builder = DialogBuilder(this)
                            builder.setTitle(R.string.device_settings_catfeeder_dispense_model_title)
                            // The two mode entries get listeners that differ only in the second
                            // argument: 0 for the period entry, 1 for the auto entry.
                            val periodListener =
                                DispenseDialogListener(this, 0)
                            val autoListener =
                                DispenseDialogListener(this, 1)
                            builder.addItem(
                                R.string.device_settings_catfeeder_dispense_model_period,
                                periodListener
                            )
                            builder.addItem(
                                R.string.device_settings_catfeeder_dispense_model_auto,
                                autoListener
                            )
                            val dialog = builder.build()
                            // The title container height is set after the dialog is built, because
                            // it only exists in the dialog's content view once builder.build() has
                            // returned.
                            dialog
                                .contentView
                                .findViewById<View>(R.id.ll_title_container)
                                .layoutParams
                                .height = DensityUtil.a(57F)
                            modeDialog = dialog
                        }
                        modeDialog?.show()
                    }
                    StringUtils.d(R.string.device_settings_catfeeder_dispense_auto_once_weight) -> {
                        // The weight pickers open only while the current mode is enabled;
                        // otherwise the tap is ignored without a message.
                        if (!isEnable) {
                            return
                        }
                        val onceWeightList = LinkedList<String>()
                        val onceMinWeight = 10
                        val onceMaxWeight = 50
                        val onceStepWeight = 10
                        // 10..50 step 10 gives five choices: "10", "20", "30", "40", "50".
                        for (item in onceMinWeight..onceMaxWeight step onceStepWeight) {
                            onceWeightList.add(item.toString())
                        }
                        val onceSubTitle =
                            StringUtils.d(R.string.device_settings_catfeeder_dispense_portion_subtitle)
                        // A missing onceWeight preselects 10, the first choice.
                        val currentOnceWeight =
                            catfeederDispenseModeEntity?.dispenseMode?.onceWeight ?: onceMinWeight
                        showPickerDialog(
                            onceWeightList,
                            data.title,
                            currentOnceWeight,
                            CatfeederIntervalListener(onceWeightList, this)
                        )
                    }
                    StringUtils.d(R.string.device_settings_catfeeder_dispense_auto_total_weight) -> {
                        if (!isEnable) {
                            return
                        }
                        val totalWeightList = LinkedList<String>()
                        val totalMinWeight = 10
                        val totalMaxWeight = 2000
                        val totalStepWeight = 10
                        // 10..2000 step 10 gives 200 choices.
                        for (item in totalMinWeight..totalMaxWeight step totalStepWeight) {
                            totalWeightList.add(item.toString())
                        }
                        val totalSubTitle =
                            StringUtils.d(R.string.device_settings_catfeeder_dispense_total_subtitle)
                        // A missing totalWeight preselects 500, which sits at index (500 − 10) /
                        // 10 = 49.
                        val currentTotalWeight =
                            catfeederDispenseModeEntity?.dispenseMode?.totalWeight ?: 500
                        showPickerDialog(
                            totalWeightList,
                            data.title,
                            currentTotalWeight,
                            CatfeederDurationListener(totalWeightList, this)
                        )
                    }
                }
            }
            else -> {
                when (view?.id) {
                    R.id.cl_add -> {
                        LogUtil.d("cl_add is click")
                        // A day may hold at most five plans. With four, the editor opens; with
                        // five, the count-exceeded toast shows instead.
                        val planCount = getPlanItems(currentPosition).size
                        val isNotLimit = planCount < 5
                        if (isNotLimit) {
                            val aDevice = device
                            val aDeviceDetail = deviceDetail
                            if (aDevice != null && aDeviceDetail != null) {
                                // The current device and detail go out on the
                                // DeviceDataReceiveEvent channel before the plan screen starts,
                                // which opens for the selected day with edit false, meaning a new
                                // plan.
                                val eventDt = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                                eventDt.onDeviceDataReceive(aDevice, aDeviceDetail)
                                DeviceRoutes
                                    .planStation()
                                    .apply {
                                        this.dayOfWeek = currentPosition
                                        this.edit = false
                                    }.start(this)
                            }
                        } else {
                            AppInfo.prepareApp()
                            ToastHelper.showShortToastRes(R.string.device_settings_catfeeder_dispense_count_exceed)
                        }
                    }
                    R.id.cl_plan_root -> {
                        if (!isEnable) {
                            return
                        }
                        // The row's position tag must be an Int. Otherwise, or while the device
                        // data is missing, the tap does nothing.
                        val editPosition = view.getTag(R.id.id_position)
                        val aDevice = device
                        val aDeviceDetail = deviceDetail
                        if (aDevice != null && aDeviceDetail != null && editPosition is Int) {
                            val eventDt = EventBus.getPosterChannel(DeviceDataReceiveEvent::class.java)
                            eventDt.onDeviceDataReceive(aDevice, aDeviceDetail)
                            // The editor opens for the same day with edit true and the tapped
                            // plan's position.
                            DeviceRoutes
                                .planStation()
                                .apply {
                                    this.dayOfWeek = currentPosition
                                    this.editPosition = editPosition
                                    this.edit = true
                                }
                                .start(this)
                        }
                    }
                    R.id.bt_controller -> {
                        val dialog = DispenseControllerDialog(this)
                        // The first button shows only when mode is exactly 1; here a missing mode
                        // counts as not auto, unlike isEnable above, which defaults it to 1. The
                        // text sets are then chosen by isEnable: open wording while disabled,
                        // close wording while enabled.
                        val isVisible = catfeederDispenseModeEntity?.dispenseMode?.mode == 1
                        dialog.firstButtonVisible = isVisible
                        if (isVisible) {
                            if (!isEnable) {
                                dialog.titleText = StringUtils.d(
                                    R.string.device_catfeeder_setting_plan_auto_open_title
                                )
                                dialog.firstButtonText = StringUtils.d(
                                    R.string.device_catfeeder_setting_plan_auto_open_set_1
                                )
                                dialog.secondButtonText = StringUtils.d(
                                    R.string.device_catfeeder_setting_plan_open
                                )
                            } else {
                                dialog.titleText = StringUtils.d(
                                    R.string.device_catfeeder_setting_plan_auto_close_title
                                )
                                dialog.firstButtonText = StringUtils.d(
                                    R.string.device_catfeeder_setting_plan_auto_close_set_1
                                )
                                dialog.secondButtonText = StringUtils.d(
                                    R.string.device_catfeeder_setting_plan_close
                                )
                            }
                        } else {
                            if (!isEnable) {
                                dialog.titleText = StringUtils.d(
                                    R.string.device_catfeeder_setting_dispense_open_title
                                )
                                dialog.secondButtonText = StringUtils.d(
                                    R.string.device_catfeeder_setting_dispense_open_set
                                )
                            } else {
                                dialog.titleText = StringUtils.d(
                                    R.string.device_catfeeder_setting_dispense_close_title
                                )
                                dialog.secondButtonText = StringUtils.d(
                                    R.string.device_catfeeder_setting_dispense_close_set
                                )
                            }
                        }
                        // Whichever text set was chosen, the same CatfeederModeSelectListener
                        // handles the dialog's buttons.
                        dialog.listener = CatfeederModeSelectListener(this)
                        dialog.show()
                    }
                    R.id.iv_plan_check -> {
                        // The plan object is read from the row's view holder tag; only a
                        // DispensePlan opens the dialog.
                        val planEntity = view.getTag(R.id.id_view_holder)
                        if (planEntity is DispensePlan) {
                            val dialog = DispenseControllerDialog(this)
                            dialog.firstButtonVisible = true
                            val weekDays = resources.getStringArray(R.array.week_day)
                            // A plan whose currentEnabled is not 1 gets the open wording; an
                            // enabled one gets the close wording. Both titles insert the selected
                            // day's name from R.array.week_day.
                            if (planEntity.currentEnabled != 1) {
                                // If currentPosition is not below the array size, the texts stay
                                // unset and the dialog still shows.
                                if (currentPosition < weekDays.size) {
                                    dialog.titleText = String.format(
                                        StringUtils.d(
                                            R.string.device_catfeeder_setting_plan_open_title
                                        ),
                                        weekDays[currentPosition]
                                    )
                                    dialog.firstButtonText = StringUtils.d(
                                        R.string.device_catfeeder_setting_plan_open_set_1
                                    )
                                    dialog.secondButtonText = StringUtils.d(
                                        R.string.device_catfeeder_setting_plan_open_set_2
                                    )
                                }
                            } else {
                                if (currentPosition < weekDays.size) {
                                    dialog.titleText = String.format(
                                        StringUtils.d(
                                            R.string.device_catfeeder_setting_plan_close_title
                                        ),
                                        weekDays[currentPosition]
                                    )
                                    dialog.firstButtonText = StringUtils.d(
                                        R.string.device_catfeeder_setting_plan_close_set_1
                                    )
                                    dialog.secondButtonText = StringUtils.d(
                                        R.string.device_catfeeder_setting_plan_close_set_2
                                    )
                                }
                            }
                            // The tapped plan goes to the listener so the chosen action applies to
                            // that plan.
                            dialog.listener = CatfeederPlanModeListener(this, planEntity)
                            dialog.show()
                        }
                    }
                    // Each day icon selects its index in mealPlans and redraws, so the plan rows
                    // switch to that day.
                    R.id.iv_0 -> {
                        currentPosition = 0
                        refreshView()
                    }
                    R.id.iv_1 -> {
                        currentPosition = 1
                        refreshView()
                    }
                    R.id.iv_2 -> {
                        currentPosition = 2
                        refreshView()
                    }
                    R.id.iv_3 -> {
                        currentPosition = 3
                        refreshView()
                    }
                    R.id.iv_4 -> {
                        currentPosition = 4
                        refreshView()
                    }
                    R.id.iv_5 -> {
                        currentPosition = 5
                        refreshView()
                    }
                    R.id.iv_6 -> {
                        currentPosition = 6
                        refreshView()
                    }
                }
            }
        }
    }

    /**
     * The layout must be set before the findViewById calls. EventBus registration here is what
     * lets onDeviceDataReceive receive device data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_setting_dispense)
        EventBus.register(this)
        rvList = findViewById(R.id.rv_list)
        toolbar = findViewById(R.id.toolbar)
        btController = findViewById(R.id.bt_controller)
        // The controller button uses navClickListener, and its taps reach the bt_controller branch
        // of onClick.
        btController?.setOnClickListener(navClickListener)
        rvList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList?.adapter = DeviceSettingNewCatfeederDispenseActivityOnCreateClosure(this)
        val repository = DeviceRepository(RemindManager(), RemindRepository())
        // The presenter gets a repository built from remind components and is used for reloads in
        // onResume and dismissGuide.
        presenter = DeviceSettingCatfeederDispensePresenter(this, repository)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the sticky DeviceDataReceiveEvent value that the add and edit actions post before
        // opening the plan screen.
        EventBus.removeSticky(DeviceDataReceiveEvent::class.java)
    }

    /**
     * The device is always stored; detail, status and meal plans change only when info is a
     * DeviceDetailEntity, so other detail types keep the previous values. This method does not
     * redraw; the list changes on the next refreshView call.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        if (info is DeviceDetailEntity) {
            this.deviceDetail = info
            // The as? cast gives null for any result that is not a DeviceStatus, and
            // updateMealPlans then fills seven empty days.
            this.catfeederDispenseModeEntity =
                ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceStatus::class.java),
                    info,
                    DeviceStatus::class.java
                ) as? DeviceStatus
            LogUtil.d("catfeederDispenseModeEntity:{} ", catfeederDispenseModeEntity)
            updateMealPlans(catfeederDispenseModeEntity?.dispenseMode?.mealPlans)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when windowShowedCount is above 1 and a device has arrived; the presenter
        // is given the stored device.
        if (windowShowedCount > 1) {
            device?.let { presenter?.loadDeviceDetail(it) }
        }
    }

    override fun dismissGuide() {
        // After the guide is dismissed, device detail reloads through the presenter when a device
        // is known.
        device?.let { presenter?.loadDeviceDetail(it) }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The list's first build happens here, not in onCreate.
        refreshView()
    }

    /**
     * A spacer and the mode row are always built. With a missing mode the toolbar is left as is
     * and the mode row shows the empty string.
     */
    fun refreshView() {
        val mode = catfeederDispenseModeEntity?.dispenseMode?.mode
        when (mode) {
            1 -> {
                //自动模式
                toolbar?.c(R.string.device_settings_catfeeder_dispense_model_auto)
            }
            3 -> {
                //时间计划
                toolbar?.c(R.string.device_settings_catfeeder_dispense_model_period)
            }
        }
        // Cleared first so repeated calls do not append duplicate rows.
        itemList.clear()
        val line = SettingItem(0)
        itemList.add(line)
        val model = SettingItem(7)
        model.title =
            StringUtils.d(R.string.device_settings_catfeeder_dispense_model_title)
        model.value = when (mode) {
            1 ->
                StringUtils.d(R.string.device_settings_catfeeder_dispense_model_auto)
            3 ->
                StringUtils.d(R.string.device_settings_catfeeder_dispense_model_period)
            else -> StringUtils.d(R.string.empty)
        }
        model.model = "u20"
        itemList.add(model)

        //确认是否启用
        val currentMode =
            catfeederDispenseModeEntity?.dispenseMode?.mode ?: 1
        val isEnable = when (currentMode) {
            1 -> {
                catfeederDispenseModeEntity?.dispenseMode?.autoModeCurrentEnabled == 1
            }
            else -> {
                catfeederDispenseModeEntity?.dispenseMode?.scheduleModeEnabled == 1
            }
        }
        // While disabled, the button offers to open and is selected; while enabled, it offers to
        // close and uses the secondary text color.
        if (!isEnable) {
            btController?.text =
                StringUtils.d(R.string.device_catfeeder_setting_plan_open)
            btController?.isSelected = true
            btController?.setTextColor(ColorUtils.a(R.color.common_btn_text))
        } else {
            btController?.text =
                StringUtils.d(R.string.device_catfeeder_setting_plan_close)
            btController?.isSelected = false
            btController?.setTextColor(ColorUtils.a(R.color.common_text_level_2))
        }
        // Auto mode adds a plan header (type 3, settingMode 201) and the once-weight and
        // total-weight rows, whose titles onClick matches to open the pickers.
        if (mode == 1) {
            val plan = SettingItem(3)
            plan.model = "u20"
            plan.settingMode = 201
            itemList.add(plan)

            val minWeight = SettingItem(1)
            minWeight.model = "u20"
            minWeight.title =
                StringUtils.d(R.string.device_settings_catfeeder_dispense_auto_min_bow)
            minWeight.value = String.format(
                StringUtils.d(R.string.device_home_device_catfeeder_right_value_unit_g),
                catfeederDispenseModeEntity?.dispenseMode?.minBowlWeight
            )

            // Formatted into the grams unit string, so for example an onceWeight of 30 shows as
            // that template filled with "30".
            val onceWeight = SettingItem(1)
            onceWeight.model = "u20"
            onceWeight.title =
                StringUtils.d(R.string.device_settings_catfeeder_dispense_auto_once_weight)
            onceWeight.value = String.format(
                StringUtils.d(R.string.device_home_device_catfeeder_right_value_unit_g),
                catfeederDispenseModeEntity?.dispenseMode?.onceWeight.toString()
            )
            itemList.add(onceWeight)

            val totalWeight = SettingItem(1)
            totalWeight.model = "u20"
            totalWeight.title =
                StringUtils.d(R.string.device_settings_catfeeder_dispense_auto_total_weight)
            totalWeight.value = String.format(
                StringUtils.d(R.string.device_home_device_catfeeder_right_value_unit_g),
                catfeederDispenseModeEntity?.dispenseMode?.totalWeight.toString()
            )
            itemList.add(totalWeight)
        } else if (mode == 3) {
            val weekIndex = CalendarDayOfWeek
            if (currentPosition < 0) {
                currentPosition = weekIndex.invoke() - 1
            }
            val currentIndex = currentPosition
            // Row order: spacer, plan header (type 3, settingMode 202), type 8, type 6, the
            // selected day's plans, then type 5.
            itemList.add(SettingItem(0))
            val catfeederItem = SettingItem(3)
            catfeederItem.settingMode = 202
            itemList.add(catfeederItem)
            itemList.add(SettingItem(8))

            itemList.add(SettingItem(6))
            if (currentIndex < 0) {
                currentPosition = weekIndex.invoke() - 1
            }
            val mealPlans = catfeederDispenseModeEntity?.dispenseMode?.mealPlans
            LogUtil.d(
                "refresh mealPlans is {},currentPosition is {}", mealPlans, currentPosition
            )
            // The day's plans are inserted as they are, so each plan row holds the plan object
            // that the check and edit taps read back.
            itemList.addAll(getPlanItems(currentIndex))
            itemList.add(SettingItem(5))
        }
        LogUtil.d("refresh itemlist is {}", itemList)
        // The whole list is rebound, since rows of any type may have been added or removed.
        rvList?.adapter?.notifyDataSetChanged()
    }


    /**
     * Returns a new list, so callers may add to it without changing mealPlans. An index of 7 or
     * more, or a day with null plans, gives an empty list.
     */
    fun getPlanItems(position: Int): LinkedList<Any> {
        val planList = LinkedList<Any>()
        if (position < mealPlans.size) {
            mealPlans[position].mealPlans?.let { planList.addAll(it) }
        }
        return planList
    }

    /**
     * Finds the index of currentValue by parsing each item as an Int, and a later match replaces
     * an earlier one. Example: 30 in the once-weight list gives index 2, while 35 matches nothing
     * and leaves index 0, the "10" entry. Items must be numeric text.
     */
    fun showPickerDialog(
        items: LinkedList<String>,
        title: String,
        currentValue: Int,
        listener: IndexSelectListener
    ) {
        var currentIndex = DEFAULT_INDEX
        for (index in items.indices) {
            val item = items[index]
            if (Integer.parseInt(item) == currentValue) {
                currentIndex = index
            }
        }

        // The dialog receives the title, the items appended to its own list, the preselected index
        // and the listener that handles the chosen index.
        val dialog = DispensePickerDialog(this, 0)
        dialog.title = title
        dialog.items.addAll(items)
        dialog.currentIndex = currentIndex
        dialog.callback = listener
        dialog.show()
    }
}
