/*
 * Keeps home-screen widgets in step with device changes. Pushed messages for the device update URI
 * are parsed for deviceId and groupId and matched against the device each widget has cached;
 * matching widgets ask PelraRoServicePresenter to load fresh data. The presenter is built in the
 * init block, and the binder is returned to bound clients. onStartCommand returns START_STICKY, so
 * the system recreates the service after killing it. Load errors with business code 1001 or 1002
 * redraw the widget without data according to its type, and family widget data is drawn through
 * onDeviceDataRefresh.
 */
package com.oblenor.feature.device.view.service

import android.content.Intent
import android.os.IBinder
import app.callback.UpdateListener
import com.oblenor.common.base.BaseService
import com.oblenor.common.entity.Packet
import com.oblenor.common.event.PushMessageEvent
import com.oblenor.feature.device.presenter.PelraRoServicePresenter
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.http.BizException
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.JsonUtil
import com.oblenor.melvilia.R
import app.device.model.Device
import manager.DeviceManager
import app.device.model2.WidgetDeviceList
import org.json.JSONException
import org.json.JSONObject
import app.remind.RemindManager
import app.remind.RemindRepository
import app.device.controller.DeviceRepository2
import app.support.CacheHolder
import app.pelraro.WidgetIds
import app.pelraro.WidgetUpdateBinder
import java.util.LinkedList

class DeviceAppWidgetService : BaseService(), PushMessageEvent, UpdateListener {

    /**
     * Built with this service at construction and handed to every client in onBind.
     */
    val binder: WidgetUpdateBinder = WidgetUpdateBinder(this)
    /**
     * Assigned in the init block below, which runs during construction, so it is set before any
     * lifecycle method or push arrives.
     */
    val presenter: PelraRoServicePresenter

    override fun onBind(intent: Intent): IBinder {
        LogUtil.d("DeviceAppWidgetService onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.d("DeviceAppWidgetService onCreate")
        EventBus.register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("DeviceAppWidgetService onDestroy")
        EventBus.unregister(this)
    }

    /**
     * Only a BizException with code 1001 or 1002 leads to a redraw; every other error is just
     * logged. Types 2 and 3 redraw the normal widget with the white or yellow layout and no data,
     * and differ only in the last flag. Type 4 clears the family widget with an empty list. Any
     * other type, 1 included, redraws the full widget.
     */
    fun onDeviceInfoError(device: Device?, appWidgetId: Int, widgetType: Int, throwable: Throwable) {
        LogUtil.d("DeviceAppWidgetService onDeviceInfoError device:{} error is {}", device, throwable)
        if (throwable is BizException) {
            val error = throwable.error
            if (error.code == 1001 || error.code == 1002) {
                when (widgetType) {
                    2 -> presenter.refreshNormalWidget(
                        this, device, null, packageName,
                        appWidgetId, R.layout.device_appwidget_white, true, true
                    )

                    3 -> presenter.refreshNormalWidget(
                        this, device, null, packageName,
                        appWidgetId, R.layout.device_appwidget_yellow, true, false
                    )

                    // Failures in the family and full refreshes are caught and logged, while the
                    // two normal refreshes are not wrapped.
                    4 -> try {
                        presenter.updateFamilyWidget(
                            this, packageName,
                            appWidgetId, LinkedList(), null
                        )
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                    else -> try {
                        presenter.refreshFullWidget(this, device, null, packageName, appWidgetId, true)
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                }
            }
        }
    }

    /**
     * Both loading hooks are empty.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onMessagePush(message: Packet) {
        LogUtil.d("AppWidgetService message is {}", message)
        val payloadStr = String(message.payload.body)
        if ("/action/device/update" == message.payload.uri) {
            // Zero defaults mean that a missing field, a non-numeric field or malformed JSON all
            // fail the check below and end processing.
            var deviceId: Long = 0
            var groupId: Long = 0
            try {
                deviceId = JSONObject(payloadStr).optLong("deviceId", 0)
                groupId = JSONObject(payloadStr).optLong("groupId", 0)
            } catch (e: JSONException) {
                LogUtil.e(e)
            }
            if (deviceId <= 0 || groupId <= 0) {
                return
            }
            LogUtil.d("AppWidgetService deviceId is {},groupId is {}", deviceId, groupId)
            // The device may be null, in which case updateWidgets skips every widget.
            val device = DeviceManager.getInstance().getDevice(deviceId, groupId)
            // Pushes refresh the full, white and yellow widget groups as types 1, 2 and 3; family
            // widgets are not touched here.
            updateWidgets(WidgetIds.getFullWidgetIds(), device, 1)
            updateWidgets(WidgetIds.getWhiteWidgetIds(), device, 2)
            updateWidgets(WidgetIds.getYellowWidgetIds(), device, 3)
        }
    }

    fun updateWidgets(widgetIds: IntArray, device: Device?, widgetType: Int) {
        for (widgetId in widgetIds) {
            // The cache key embeds the widget id, so widget 7 reads user_device_app_widget_id_7;
            // an empty value means nothing is cached and the widget is skipped.
            val widgetCacheDeviceListStr = CacheHolder.userCache.getString("user_device_app_widget_id_$widgetId", "")
            if (widgetCacheDeviceListStr.isNotEmpty()) {
                val widgetCacheDeviceList = JsonUtil.gson.fromJson(widgetCacheDeviceListStr, WidgetDeviceList::class.java)
                if (device == null) continue
                // A widget matches only when the device has a group and both cached ids equal the
                // device's. A push for device 5 in group 9 therefore leaves a widget cached for
                // device 5 in group 8 alone.
                if (!(widgetCacheDeviceList.deviceId == device.id
                            && device.groupId != null && widgetCacheDeviceList.groupId == device.groupId)
                ) {
                    continue
                }
                presenter.loadWidgetData(device, widgetId, widgetType)
            }
        }
    }

    companion object {}

    init {
        presenter = PelraRoServicePresenter(this,
            DeviceRepository2(RemindManager(), RemindRepository())
        )
    }

    /** Draws the family widget with the devices it shows and their loaded data. */
    fun onDeviceDataRefresh(appWidgetId: Int, deviceList: List<app.device.model.PelraRoParam>, info: app.device.model2.ActivityChart?) {
        // Failures while drawing are caught and logged, so a bad update does not propagate to the
        // caller.
        try {
            presenter.updateFamilyWidget(this, packageName, appWidgetId, deviceList, info)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
