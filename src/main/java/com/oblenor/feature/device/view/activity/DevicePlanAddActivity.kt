/*
 * Lets the user add or edit one entry of a feeder's feeding schedule. onCreate reads the edit
 * flag, plan position and weekday from the launching intent, then wires every clickable row to
 * onClick. Device data arrives through onDeviceDataReceive, which stores the device, firmware
 * version and settings that onWindowFirstShow and the submit branch both read. Firmware at or
 * above 1.1.5 keeps plans per weekday (mealPlans), while older firmware keeps one flat plans list.
 * The time, name and weight dialogs update planHour, planMinute, planName and planWeight, and
 * submit passes those fields to the presenter.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.BluetoothListener
import app.device.controller.DeviceRepository
import app.device.listener.DevicePlanTimeListener
import app.device.listener.PickIndexListener
import app.device.listener.PlanAddListener
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.CatfeederDispensePlan
import app.device.model2.DeviceStatus
import app.device.model2.WeeklyMealPlanEntity
import app.account.dialog.DialogDismissListener
import app.dialog.ConfirmDialog2
import app.dialog.InputConfirmListener
import app.dialog.InputDialog
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.VersionComparator
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.PlanStation
import com.oblenor.feature.device.presenter.DeviceDispensePlanAddPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.dialog.DispensePickerDialog
import device.dialog.MealConfirmDialog
import device.dialog.TimePickerDialog
import java.util.Calendar
import java.util.LinkedList

/**
 * Receives device data through the event bus and Bluetooth callbacks; all user actions arrive in
 * onClick.
 */
class DevicePlanAddActivity: BaseCompatActivity(), DeviceDataReceiveEvent
        , BluetoothListener
{
    // Created at the end of onCreate; it stays null until then, and every call through it is
    // skipped while it is null.
    var presenter: DeviceDispensePlanAddPresenter? = null

    var device: Device? = null
    // Null until a DeviceDetailEntity event arrives; every read goes through safe calls, except
    // where the old-firmware submit path forces values with !!.
    var deviceSetting: DeviceStatus? = null

    // True when the intent asks to edit an existing plan rather than add a new one.
    private var isEditMode: Boolean = false
    // Position of the edited plan inside the selected day's list, or inside the flat list on older
    // firmware.
    var planIndex: Int = DEFAULT_MODE

    /** 参数对应喂食计划的星期：0.周日 1.周一，.... 6.周六 **/
    var planType: Int = 0

    private val minValue: Int = 1
    private val maxValue: Int = 12

    // -1 means no time has been chosen yet. @JvmField exposes these as plain public fields instead
    // of getters and setters.
    @JvmField
    var planHour: Int = -1
    @JvmField
    var planMinute: Int = -1
    @JvmField
    var planWeight: Int  = 0

    // Compared against "1.1.5" and "1.2.6" to choose the storage layout and the submit path; it
    // stays null until device data arrives.
    var firmwareVersion: String? = null

    @JvmField
    var planName: String = ""

    private lateinit var titleView: TextView
    private lateinit var deleteView: TextView
    lateinit var submitView: TextView

    lateinit var timeView: TextView
    private lateinit var nameView: TextView
    lateinit var weightView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_plan_add)

        // The PlanStation parses the launching intent and supplies the edit flag, edit position
        // and weekday.
        val station = PlanStation().apply {
            parseIntent(intent)
        }

        this.isEditMode = station.edit

        this.planIndex = station.editPosition
        this.planType = station.dayOfWeek

        findViewById<ConstraintLayout>(R.id.cl_plan_time).setOnClickListener(navClickListener)

        titleView = findViewById(R.id.tv_title)
        deleteView = findViewById<TextView>(R.id.tv_delete).also {
            it.setOnClickListener(navClickListener)
        }

        findViewById<ConstraintLayout>(R.id.cl_plan_name).setOnClickListener(navClickListener)

        findViewById<ConstraintLayout>(R.id.cl_plan_weight).setOnClickListener(navClickListener)

        timeView = findViewById(R.id.tv_time)
        nameView = findViewById(R.id.tv_name)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(navClickListener)
        weightView = findViewById(R.id.tv_weight)

        submitView = findViewById<TextView>(R.id.tv_submit).also {
            it.setOnClickListener(navClickListener)
        }

        titleView.text = if (isEditMode)
            StringUtils.getString(R.string.device_catfeeder_setting_plan_edit_title)
        else
            StringUtils.getString(R.string.device_catfeeder_setting_plan_add_title)
        deleteView.visibility = if (isEditMode)
            View.VISIBLE
        else
            View.GONE
        // Submit starts disabled in add mode, because nothing has been chosen yet.
        submitView.isEnabled = isEditMode

        // Registration is needed for onDeviceDataReceive to be called; onDestroy undoes it.
        EventBus.register(this)

        presenter = DeviceDispensePlanAddPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    // Runs on first display, so it only shows stored values if the device data event has already
    // set firmwareVersion and deviceSetting.
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Firmware at or above 1.1.5 reads the weekday's list chosen by planType, and older
        // firmware reads the flat plans list.
        if (VersionComparator.compareVersion(firmwareVersion, "1.1.5") >= 0) {
            val mealPlans = deviceSetting?.dispenseMode?.mealPlans

            if (isEditMode && mealPlans != null) {
                val planList = getPlanListByType(mealPlans)
                val itemCount = planList?.size?:0
                // A planIndex at or past the list size leaves every field at its default and the
                // views unchanged.
                if (itemCount > 0 && planIndex < itemCount) {
                    planWeight = planList!![planIndex].weight
                    planHour = planList!![planIndex].hour
                    planMinute = planList[planIndex].minute
                    planName = planList[planIndex].name

                    timeView.text = planList[planIndex].formattedTime
                    nameView.text = planList[planIndex].name
                    val unit = StringUtils.getString(R.string.device_home_device_catfeeder_right_value_unit_g)
                    weightView.text = unit.format(planWeight)
                }
            } else {
                // In add mode the current clock time is shown as the default.
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)

                // Hours and minutes are zero-padded to two digits, so 7:05 is shown as "07:05".
                val formattedHour = if (hour < 10) {
                    "0$hour"
                } else {
                    "$hour"
                }

                val formattedMinute = if (minute < 10) {
                    "0$minute"
                } else {
                    "$minute"
                }
                timeView.text = "$formattedHour:$formattedMinute"

                // Only this branch copies the shown time into planHour and planMinute; the
                // older-firmware add branch below leaves them at -1.
                planHour = hour
                planMinute = minute
                nameView.text = StringUtils.getString(R.string.device_catfeeder_setting_plan_name_content)
                weightView.text = StringUtils.getString(R.string.device_catfeeder_setting_plan_weight_content)
            }
        } else {
            // May be null, and in edit mode a null list shows nothing.
            val planList = deviceSetting?.dispenseMode?.plans
            if (isEditMode) {
                val itemCount = planList?.size?:0
                if (itemCount > 0 && planIndex < itemCount) {
                    planWeight = planList!![planIndex].weight
                    planHour = planList!![planIndex].hour
                    planMinute = planList[planIndex].minute
                    planName = planList[planIndex].name

                    timeView.text = planList[planIndex].formattedTime()
                    nameView.text = planList[planIndex].name
                    val unit = StringUtils.getString(R.string.device_home_device_catfeeder_right_value_unit_g)
                    weightView.text = unit.format(planWeight)
                }
            } else {
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)

                val formattedHour = if (hour < 10) {
                    "0$hour"
                } else {
                    "$hour"
                }

                val formattedMinute = if (minute < 10) {
                    "0$minute"
                } else {
                    "$minute"
                }
                timeView.text = "$formattedHour:$formattedMinute"

                nameView.text = StringUtils.getString(R.string.device_catfeeder_setting_plan_name_content)
                weightView.text = StringUtils.getString(R.string.device_catfeeder_setting_plan_weight_content)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    // Every row's click listener routes here; the view id chooses the action.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.cl_plan_time -> {
                // The current hour and minute are formatted with a resource pattern and passed to
                // parseTime, so the picker opens at that time.
                val formatTimeStr = StringUtils.getString(R.string.device_catfeeder_setting_plan_weight_time)
                    .format(planHour, planMinute)

                TimePickerDialog(this).also {
                    it.setTitle(R.string.device_catfeeder_setting_plan_time_title_2)
                    it.selectListener = DevicePlanTimeListener(it, this@DevicePlanAddActivity)
                    LogUtil.i("onConfirm startTime:{}", formatTimeStr)
                    it.parseTime(formatTimeStr)
                    it.show()
                }
            }
            R.id.cl_plan_name -> {
                val text = planName

                InputDialog(this).also {
                    it.setCancelable(false)
                    it.setConfirmText(R.string.confirm)
                    it.inputText = text

                    val hint = StringUtils.getString(R.string.device_catfeeder_setting_plan_name_content)
                    it.hint = hint
                    it.inputView?.hint = hint

                    it.inputType = InputType.TYPE_CLASS_TEXT
                    it.inputView?.inputType = InputType.TYPE_CLASS_TEXT

                    // The dialog is not cancelable, so confirm is the only exit, and it always
                    // passes true.
                    it.listener = InputConfirmListener { dialog, editText -> onInputConfirm(true, editText.text?.toString(), dialog) }
                    it.show()
                }
            }
            R.id.cl_plan_weight -> {
                val grams = planWeight

                // Weight choices run from 10 to 100 in steps of 10, which gives ten entries.
                val list = LinkedList<String>().apply {
                    (10..100 step 10).forEach { value ->
                        add(value.toString())
                    }
                }

                // Picks the index whose value equals planWeight. For example, 30 gives index 2,
                // while a value not in the list, such as the default 0, leaves index 0 ("10").
                var select = 0
                val itemCount = list.size
                for (i in 0 until itemCount) {
                    val value = list[i].toInt()
                    if (value == grams) {
                        select = i
                    }
                }

                val title = StringUtils.getString(R.string.device_catfeeder_setting_plan_dialog_title)

                DispensePickerDialog(this, 0).also {
                    it.title = title
                    it.items.addAll(list)
                    it.currentIndex = select
                    it.unit = StringUtils.getString(R.string.device_home_device_catfeeder_unit_1)
                    it.callback = PickIndexListener(this, list)
                    it.show()
                }
            }
            // Confirmation is handled by PlanAddListener, which receives this activity.
            R.id.tv_delete -> {
                val dialog = ConfirmDialog2(this).also {
                    it.setTitle(R.string.device_catfeeder_setting_plan_delete_dialog)
                    it.setShowCancel()
                    it.setConfirmText(getString(R.string.confirm))
                    it.setListener(PlanAddListener(this))
                }
                dialog.show()
            }
            R.id.tv_submit -> {
                // The submit path uses the same version split as onWindowFirstShow.
                if (VersionComparator.compareVersion(firmwareVersion, "1.1.5") >= 0) {
                    if (isEditMode) {
                        // Editing on newer firmware sends only the changed meal, identified by its
                        // id at planIndex, to presenter.editPlan.
                        deviceSetting?.dispenseMode?.mealPlans?.let { mealPlans ->
                            val planList = getPlanListByType(mealPlans)
                            if (planList.isNullOrEmpty()) {
                                return
                            }

                            presenter?.also { presenter ->
                                val id = device?.id?:0
                                val groupId = device?.groupId?:0
                                val mealId = planList!![planIndex].id
                                val hour = planHour
                                val minute = planMinute
                                val name = planName
                                val weight = planWeight

                                presenter.editPlan(id, groupId, mealId, hour, minute, name, weight)
                            }
                        }
                    } else {
                        // From firmware 1.2.6 a new plan is not sent here; a MealConfirmDialog is
                        // shown and its dismissal is handled by DialogDismissListener with code 2.
                        if (VersionComparator.compareVersion(firmwareVersion, "1.2.6") >= 0) {
                            val dialog = MealConfirmDialog(this).also{ it.show() }

                            dialog.setOnDismissListener(DialogDismissListener(this, 2))
                        } else {
                            // Between 1.1.5 and 1.2.6, the new meal is sent with planType as its
                            // weekday.
                            presenter?.also {
                                val id = device?.id?:0
                                val groupId = device?.groupId?:0
                                val type = planType
                                val hour = planHour
                                val minute = planMinute
                                val name = planName
                                val weight = planWeight

                                it.submitPlan(id, groupId, type, hour, minute, name, weight)
                            }
                        }
                    }
                } else {
                    // Older firmware always uploads the whole plan list through createPlan,
                    // together with mode, weights and days.
                    if (isEditMode) {
                        deviceSetting?.dispenseMode?.plans?.let { planList ->
                            if (planList.isNullOrEmpty()) {
                                return
                            }

                            // The stored plan object is edited in place, so the list handed to
                            // createPlan already contains the new values.
                            planList!![planIndex].also {
                                it.name = planName
                                it.hour = planHour
                                it.minute = planMinute
                                it.weight = planWeight
                            }

                            // Requires a device and a dispenseMode with mode, onceWeight,
                            // minBowlWeight and totalWeight; the !! operators throw
                            // NullPointerException when any of these is missing. A missing days
                            // value becomes an empty list.
                            presenter?.also {
                                val device = device!!
                                val mode = deviceSetting?.dispenseMode?.mode!!
                                val onceWeight = deviceSetting?.dispenseMode?.onceWeight!!
                                val minBowlWeight = deviceSetting?.dispenseMode?.minBowlWeight!!
                                val totalWeight = deviceSetting?.dispenseMode?.totalWeight!!
                                val days: List<Int> = deviceSetting?.dispenseMode?.days?: ArrayList()

                                it.createPlan(device, mode, onceWeight, minBowlWeight, totalWeight, days, planList)
                            }
                        }
                    } else {
                        val planList = deviceSetting?.dispenseMode?.plans
                        val newPlan = CatfeederDispensePlan(planName, planWeight, planHour, planMinute)
                        // A new list copies the existing plans and appends the new plan last, so
                        // the upload holds all earlier plans plus this one.
                        val saveList = LinkedList<CatfeederDispensePlan>().apply {
                            if (planList != null && planList.isNotEmpty()) {
                                addAll(planList)
                            }
                            add(newPlan)
                        }

                        presenter?.also {
                            val device = device!!
                            val mode = deviceSetting?.dispenseMode?.mode!!
                            val onceWeight = deviceSetting?.dispenseMode?.onceWeight!!
                            val minBowlWeight = deviceSetting?.dispenseMode?.minBowlWeight!!
                            val totalWeight = deviceSetting?.dispenseMode?.totalWeight!!
                            val days: List<Int> = deviceSetting?.dispenseMode?.days?: ArrayList()

                            it.createPlan(device, mode, onceWeight, minBowlWeight, totalWeight, days, saveList)
                        }
                    }
                }
            }
        }
    }

    // Maps planType 0 to 6 onto Sunday through Saturday; any other value falls back to Sunday. It
    // returns null when that day has no entry.
    fun getPlanListByType(mealPlans: WeeklyMealPlanEntity) = when(planType) {
        0 -> mealPlans.sun?.mealPlans
        1 -> mealPlans.mon?.mealPlans
        2 -> mealPlans.tue?.mealPlans
        3 -> mealPlans.wed?.mealPlans
        4 -> mealPlans.thur?.mealPlans
        5 -> mealPlans.fri?.mealPlans
        6 -> mealPlans.sat?.mealPlans
        else -> mealPlans.sun?.mealPlans
    }

    // A null input stores an empty planName, while the view shows the raw value.
    private fun onInputConfirm(confirm: Boolean, value: String?, dialog: InputDialog) {
        if (confirm) {
            planName = value?:""
            dialog.dismiss()

            nameView.text = value
        } else {
            dialog.dismiss()
        }
    }

    // Always records the device, but firmwareVersion and deviceSetting are updated only when info
    // is a DeviceDetailEntity.
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device

        if (info is DeviceDetailEntity) {
            firmwareVersion = info.statusInfo?.version
            // The safe cast gives null when the setting is not a DeviceStatus.
            deviceSetting = info.getSetting(DeviceStatus::class.java) as? DeviceStatus
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
