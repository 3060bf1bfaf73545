package com.oblenor.feature.device.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceStatus2
import app.device.model2.CardList
import app.callback.LogListener
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.SettingsStation
import com.oblenor.feature.device.presenter.DeviceSettingsPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import viewutil.ViewHelper
import java.util.LinkedList

class DeviceSettingsActivity : BaseCompatActivity(), LogListener, DeviceDataReceiveEvent {
    var presenter: DeviceSettingsPresenter? = null
    var recyclerView: RecyclerView? = null
    val itemList: LinkedList<SettingItem> = LinkedList()
    var deviceDetail: DeviceDetail? = null
    var device: Device? = null
    var fromSource: String? = null
    var callback: CardList? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_settings)
        val intent = intent
        val station = SettingsStation()
        station.parseIntent(intent)
        fromSource = station.from?:""
        // Registered here so device data can arrive before focus triggers the item build.
        EventBus.register(this)
        recyclerView = findViewById(R.id.rv_settings)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = DeviceSettingsActivityOnCreateClosure(this)
        presenter = DeviceSettingsPresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    override val titleResId: Int
        get() = R.string.device_settings_title

    override fun onDestroy() {
        super.onDestroy()
        // Unregistration is keyed by the event interface class rather than this instance.
        EventBus.unregister(DeviceDataReceiveEvent::class.java)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device:{} info:{}", device, info)
        this.device = device
        this.deviceDetail = info
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Items are rebuilt each time the window regains focus, so the list is only filled after
        // onDeviceDataReceive has stored both device and deviceDetail.
        if (hasFocus) {
            deviceDetail?.apply {
                // The key is built from the device id; if device is still null the key ends in
                // "null" and no per-device flag matches.
                val key: String = "device_upgrade_has_new${device?.id}"
                val hasNew =
                    CacheManager.getAppMemoryCache()[false, key] as Boolean
                setOtaBadge(hasNew)
            }
            deviceDetail?.apply {
                buildInfoItems(this)
                // Each status text selects one builder; these casts assume the received detail is
                // a DeviceDetailEntity and will throw otherwise.
                when (deviceDetail?.statusText) {
                    "u10" -> {

                        buildU10Items(deviceDetail as DeviceDetailEntity, callback)

                    }

                    "u20" -> {

                        buildCatfeederItems(deviceDetail as DeviceDetailEntity, callback)

                    }

                    "u30" -> {
                        buildCatSpringItems(deviceDetail as DeviceDetailEntity, callback)
                    }

                    "u31" -> {
                        buildWaterCycleItems(deviceDetail as DeviceDetailEntity, callback)
                    }

                    "u99" -> {
                        val detail = deviceDetail as DeviceDetailEntity
                        //通用的设置
                        AppInfo.prepareApp()

                        // Relation settings are shown only to group admins, or to everyone in
                        // debug mode; a null group counts as non-admin.
                        if ((deviceDetail?.group?.isAdmin ?: false) || AppInfo.isDebugMode()) {
                            itemList.add(SettingItem(0, R.string.device_settings_setting, false))
                            itemList.add(
                                SettingItem(1, R.string.device_activity_relation_title, true).apply {
                                    model = detail.relation
                                }
                            )
                        }
                        val status = ViewHelper.getComponentFromDetail(
                            "getSetting is {}",
                            arrayOf<Any>(DeviceStatus2::class.java),
                            detail, DeviceStatus2::class.java
                        ) as? DeviceStatus2

                        if (status?.pilotLamp != null) {
                            itemList.add(SettingItem(0, R.string.device_settings_disturb_status, false))
                            //免打扰关/免打扰开（显示[开始时间]-[结束时间]）
                            addDispenseItem(status.pilotLamp!!.mode, "u99", 52, status.pilotLamp!!.formatStartTime(),
                                status.pilotLamp!!.formatEndTime(), true)

                            // After the do-not-disturb rows are added, a last row of type 1 or 4
                            // is retyped to 5, so the list's final entry of this group carries the
                            // closing type the adapter renders for a section end.
                            if (ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType == 1
                                || ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType == 4)
                                ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType = 5
                        } else {
                            // Without a pilot lamp, a trailing type 1 row becomes type 2. This
                            // assumes itemList is non-empty here; when the admin rows were skipped
                            // and nothing else was added, reading from the end has no row to
                            // inspect.
                            if (ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType == 1)
                                ViewHelper.getFromEnd<SettingItem>(itemList, 1).itemType = 2
                        }
                        if ((deviceDetail?.group?.isAdmin ?: false) || AppInfo.isDebugMode())
                            // The -1 row is added under the same admin/debug condition as the
                            // header above, keeping the two paired.
                            itemList.add(SettingItem(-1))
                        itemList.add(SettingItem(0))
                        LogUtil.d("itemList:{}", itemList)
                        scrollToTarget()
                    }
                }
                device?.run {
                    presenter?.getRemindInfo(this)
                }
            }
        }
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)

        // Launches from the app widget switch animationType to 2 whenever a transition is applied.
        if (fromSource == "app_widget") {
            animationType = 2
        }
    }

}
