package com.oblenor.feature.device.view.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.api.paths.ApplyFlagSetter
import app.callback.LogListener
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.RemindSettingStation
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.controller.ResponseMapper
import app.device.model.Device
import app.device.model.DeviceDetail
import device.dialog.EditTextDialog
import device.dialog.RepeatDayDialog
import device.dialog.TimePickerDialog
import java.util.HashMap
import java.util.LinkedList
import app.device.listener.DeviceNameConfirmListener
import app.device.listener.DeviceSettingsNameWatcher
import app.device.listener.DeviceSettingsTimeListener
import manager.DeviceManager
import network.HttpClient
import app.routes.DeviceRoutes
import app.device.model2.CardList
import app.device.model2.DeviceConfig
import app.device.model2.DeviceSchedule
import app.device.model2.DeviceSettings
import app.device.model2.DeviceState
import app.device.model2.ScheduleStatusInfo
import app.device.model2.WaterCycleSchedule
import subscriber.DeviceSettingsSubscriber
import support.TextHelper
import app.account.dialog.DialogDismissListener
import viewutil.ViewHelper

class DeviceSettingsActivity : BaseCompatActivity(), LogListener, DeviceDataReceiveEvent {

    @JvmField
    val itemList: LinkedList<Any> = LinkedList<Any>()
    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var callback: CardList? = null

    @JvmField
    var fromSource: String? = null

    @JvmField
    var curDevice: Device? = null
    @JvmField
    var detail: DeviceDetail? = null

    @JvmField
    var presenter: DeviceSettingsPresenter? = null

    @JvmField
    var nameInputDialog: EditTextDialog? = null
    @JvmField
    var progressDialog: RepeatDayDialog? = null
    @JvmField
    var disturbDialog: TimePickerDialog? = null
    @JvmField
    var timeDialog: TimePickerDialog? = null

    fun showDisturbDialog(took: Int, select: String?, from: String) {
        var timer = disturbDialog
        if (timer == null) {
            timer = TimePickerDialog(this@DeviceSettingsActivity)
            timer.setTitle(R.string.device_settings_disturb_start)
            disturbDialog = timer
        }
        // The dialog is created once and reused, but the listener and time are reset on every call
        // so each show reports to the current caller.
        disturbDialog?.selectListener = DeviceSettingsTimeListener(from, this, took)
        disturbDialog?.parseTime(select)
        disturbDialog?.show()
    }

    fun showDeviceNameDialog() {
        var dialog = nameInputDialog
        if (dialog == null) {
            dialog = EditTextDialog(this)
            nameInputDialog = dialog
            val hint =
                StringUtils.getString(R.string.device_name_input, null)
            dialog.hint = hint
            val inputView = dialog.editText
            inputView?.hint = hint
            // Listeners and the text watcher are attached only when the dialog is first created,
            // so repeat calls cannot stack duplicate watchers on inputView.
            nameInputDialog?.setOnDismissListener(DialogDismissListener(this, 3))
            nameInputDialog?.confirmListener = DeviceNameConfirmListener(this)
            val current = nameInputDialog
            if (current != null) {
                val nameWatcher = DeviceSettingsNameWatcher(this)
                current.textWatcher = nameWatcher
                current.editText?.addTextChangedListener(nameWatcher)
            }
        }
        val name: String? = nameInputDialog?.editText?.formatText
        // The device name is filled in only when the field is empty, so text left from an earlier
        // opening is kept.
        if (TextHelper.length(name) == 0) {
            val n = curDevice?.name
            if (n != null) {
                nameInputDialog?.setText(n)
            }
        }
        nameInputDialog?.show()
    }

    /**
     * 设置回馈提示
     */
    fun openRemindSetting(type: Int) {
        // Only type 1 opens the remind settings; every other type does nothing. curDevice, detail
        // and curDevice.groupId must all be non-null, or the !! operators throw.
        if (type == 1) {
            val subscriber = EventBus
                .getSubscriber(DeviceDataReceiveEvent::class.java)
            // Throws if no DeviceDataReceiveEvent subscriber is registered. The current device and
            // detail are handed over before the next screen starts.
            subscriber!!.onDeviceDataReceive(
                curDevice!!, detail!!
            )
            val station = RemindSettingStation()
            station.setRoute(
                "Device",
                DeviceRoutes.PATHS[0],
                "com.oblenor.feature.device.view.activity.DeviceRemindSettingActivity"
            )
            station.groupId = curDevice!!.groupId!!
            station.deviceId = curDevice!!.id
            station.isBound = detail?.remindSetting?.isBound ?: false
            station.product = curDevice!!.model
            station.start(this)
        }
    }

    /**
     * 保存勿扰模式
     */
    fun saveDeviceSchedule(
        deviceId: Long,
        groupId: Long,
        status: Boolean,
        schedule: DeviceSchedule?
    ) {
        val presenter = presenter
        if (presenter != null) {
            val repository = presenter.repository
            val api = repository.dataSource.api
            val values: MutableMap<String, Any> = HashMap(5)
            val day = WaterCycleSchedule()
            // A null schedule throws here before any request is built. If the presenter is null,
            // nothing is sent at all.
            day.endTime = schedule!!.endTime
            day.startTime = schedule.startTime
            day.days = schedule.days
            day.setWaterCycle(schedule.isWaterCycle)
            values["deviceId"] = deviceId
            values["groupId"] = groupId
            values["status"] = status
            values["schedule"] = day
            val observable = HttpClient
                .getInstance().request(
                    api.buildUrl(api.doNotDisturbPath),
                    values,
                    ScheduleStatusInfo::class.java,
                    false,
                    true
                )
            // The requested status is passed into the response mapping so it can be applied once
            // the server replies, rather than from the reply itself.
            val flag = ApplyFlagSetter(status)
            observable.map(ResponseMapper(2, flag))
                .subscribe(DeviceSettingsSubscriber(presenter, repository))
        }
    }

    fun updateSettingStatus(status: Boolean) {
        var setting: BaseEntity? = null
        val model = curDevice?.model
        // Only "u30" and "u31" are handled. For any other model, or a null device, the setting is
        // left unchanged and the list is not rebuilt.
        if ("u30" == model) {
            val current = detail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceState::class.java),
                    current,
                    DeviceState::class.java
                ) as? DeviceState
            }
            if (setting != null) {
                (setting as DeviceState).doNotDisturbOn = status
            }
            // The cast throws when detail is null or is not a DeviceDetailEntity. This runs even
            // when no DeviceState was found, so the list is still rebuilt.
            this.buildCatSpringItems(detail as DeviceDetailEntity, callback)
        } else if ("u31" == model) {
            val current = detail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceConfig::class.java),
                    current,
                    DeviceConfig::class.java
                ) as? DeviceConfig
            }
            if (setting != null) {
                (setting as DeviceConfig).isLockStatus = status
            }
            this.buildWaterCycleItems(detail as DeviceDetailEntity, callback)
        }
    }

    override fun goBack() {
        // Only a launch from "app_widget" with a known device replaces the normal back action. It
        // makes this device's group current, opens the device info screen and finishes this one,
        // so back does not return here.
        if ("app_widget" == fromSource && curDevice != null) {
            DeviceManager.getInstance().setCurrentDevice(curDevice!!.id, curDevice!!.groupId!!)
            val station = DeviceRoutes.infoStation()
            station.deviceId = curDevice!!.id
            station.groupId =
                curDevice!!.groupId!!
            station.from = fromSource
            station.startAnimal = 4
            station.backAnimal = 2
            station.start(this)
            finish()
        } else {
            super.goBack()
        }
    }

    fun updateListItem(other: SettingItem) {
        var index = 0
        val count = itemList.size
        for (i in 0 until count) {
            // Every element is cast to SettingItem, so any other type in itemList throws
            // ClassCastException. A row matches only when both its title and its itemType equal
            // the incoming item's.
            val item = itemList[i] as SettingItem
            if (item.title != other.title || item.itemType != other.itemType) {
                continue
            }
            item.avatar = other.avatar
            item.subTitle = other.subTitle
            item.value = other.value
            item.hasArrow = other.hasArrow
            item.badge = other.badge
            // Only the first matching row is updated because of the break below; later duplicates
            // keep their old values.
            index = i
            LogUtil.d(
                "index:{} title:{} subTitle:{} value:{} url:{}---badge:{}---index:{}",
                Integer.valueOf(index),
                item.title,
                item.subTitle,
                item.value,
                item.avatar?.url,
                item.badge,
                index
            )
            break
        }
        // A match at position 0 leaves index at 0, the same value as no match, so the first row is
        // never refreshed here; only rows at index 1 or later get notifyItemChanged.
        if (index > 0) {
            recyclerView?.adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Every picker dialog is dismissed before the list is rebuilt, whichever one started the save.
     */
    override fun onSettingUpdated(entity: ScheduleStatusInfo) {
        disturbDialog?.dismiss()
        timeDialog?.dismiss()
        progressDialog?.dismiss()
        // The branch is chosen from detail.statusText, not from curDevice.model as in
        // updateSettingStatus; "u10" and "u30" are the only values that get a local update and a
        // rebuild.
        val model = detail?.statusText
        var setting: BaseEntity? = null
        if ("u10" == model) {
            val current = detail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceSettings::class.java),
                    current,
                    DeviceSettings::class.java
                ) as? DeviceSettings
            }
            if (setting != null) {
                (setting as DeviceSettings).doNotDisturb = entity
            }
            this.buildU10Items(detail as DeviceDetailEntity, callback)
        } else if ("u30" == model) {
            val current = detail
            if (current != null) {
                setting = ViewHelper.getComponent(
                    "getSetting is {}",
                    arrayOf<Any>(DeviceState::class.java),
                    current,
                    DeviceState::class.java
                ) as? DeviceState
            }
            if (setting != null) {
                (setting as DeviceState).doNotDisturb = entity
            }
            this.buildCatSpringItems(detail as DeviceDetailEntity, callback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 16 renames the device through the presenter. Request 22 renames the group
        // locally and refreshes only its row. Empty names and results other than RESULT_OK are
        // ignored.
        if (16 == requestCode) {
            if (RESULT_OK == resultCode) {
                val name: String? = data?.getStringExtra("key_name_id")
                LogUtil.d("name:{}", name)
                if (!StringUtils.isEmpty(name)) {
                    if (presenter != null) {
                        // Throws if curDevice or its id is null, although the presenter has
                        // already been checked.
                        presenter!!.updateDeviceName(curDevice?.id!!, name!!)
                    }
                }
            }
        } else if (22 == requestCode) {
            if (RESULT_OK == resultCode) {
                val name: String? = data?.getStringExtra("key_name_id")
                LogUtil.d("name:{}", name)
                if (!StringUtils.isEmpty(name)) {
                    detail?.group?.setName(name!!)
                    // The title resource and itemType 0 must match the existing group row, or
                    // updateListItem finds nothing to refresh.
                    val item = SettingItem(
                        0, R.string.device_settings_group,
                        name
                    )
                    updateListItem(item)
                }
            }
        }
    }
}
