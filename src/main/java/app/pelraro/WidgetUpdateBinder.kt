/*
 * Refreshes one kind of home-screen widget at a time for DeviceAppWidgetService. For each placed
 * widget id it reads a cached WidgetDeviceList JSON from the user cache. With no entry it draws
 * the default layout through the service's presenter; otherwise it checks the referenced devices
 * against DeviceManager and either loads live data or prunes the cache. Family widgets keep
 * several device slots and are saved again and uploaded rather than loaded directly.
 */
package app.pelraro

import android.os.Binder
import app.device.model.PelraRoParam
import app.device.model2.WidgetDeviceList
import app.device.subscriber.PelraRoInfoSubscriber
import app.support.CacheHolder
import com.oblenor.feature.device.view.service.DeviceAppWidgetService
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.JsonUtil
import com.oblenor.melvilia.R
import manager.DeviceManager
import java.util.LinkedList

class WidgetUpdateBinder(private val mService: DeviceAppWidgetService) : Binder() {

    fun updateWidgets(type: Int) {
        // The type selects the provider: 1 full, 2 white, 4 family, and any other value yellow,
        // which is how WidgetServiceConnection's 3 is handled.
        val ids = when (type) {
            1 -> WidgetIds.getFullWidgetIds()
            2 -> WidgetIds.getWhiteWidgetIds()
            4 -> WidgetIds.getFamilyWidgetIds()
            else -> WidgetIds.getYellowWidgetIds()
        }
        for (id in ids) {
            // Entries are keyed per widget id, so id 17 reads "user_device_app_widget_id_17"; a
            // missing entry yields the empty default.
            val json = CacheHolder.getUserCache().getString("user_device_app_widget_id_$id","")
            // An empty entry, whether never written or cleared below, draws the blank layout for
            // the type.
            if (json.isEmpty()) {
                when (type) {
                    2 -> {
                        mService.presenter.refreshNormalWidget(
                            mService,
                            null,
                            null,
                            mService.packageName,
                            id,
                            R.layout.device_appwidget_white,
                            true,
                            true
                        )
                    }
                    3 -> {
                        mService.presenter.refreshNormalWidget(
                            mService,
                            null,
                            null,
                            mService.packageName,
                            id,
                            R.layout.device_appwidget_yellow,
                            true,
                            false
                        )
                    }
                    4 -> {
                        mService.presenter.updateFamilyWidget(mService, mService.packageName, id, LinkedList(), null)
                    }
                    else -> {
                        // Only the full-widget refresh is guarded; an exception is logged and the
                        // loop continues with the next id.
                        try {
                            mService.presenter.refreshFullWidget(
                                mService,
                                null,
                                null,
                                mService.packageName,
                                id,
                                false
                            )
                        } catch (e: Exception) {
                            LogUtil.e(e)
                        }
                    }
                }
            } else {
                val bean = JsonUtil.gson.fromJson(json, WidgetDeviceList::class.java)
                if (type != 4) {
                    if (DeviceManager.getInstance()
                            .hasDevice(bean.deviceId, bean.groupId)
                    ) {//本地存在设备才进行查询
                        val baseDevice = DeviceManager.getInstance().getDevice(
                            bean.deviceId,
                            bean.groupId
                        )
                        // If hasDevice passes but getDevice returns null, the widget is left
                        // untouched for this run.
                        if (baseDevice != null) {
                            mService.presenter.loadWidgetData(baseDevice, id, type)
                        }
                    } else {
                        // Clearing the entry makes the next update take the empty-entry branch for
                        // this widget.
                        CacheHolder.getUserCache().putString("user_device_app_widget_id_$id", "", false)
                    }
                } else {
                    //将本地找不到的删除
                    val deviceList = bean.list
                    // There are three fixed slots, and each stored entry keeps its position, so
                    // [A, removed B, C] becomes [A, (0,0), C]; removed or unused slots stay at 0L
                    // ids.
                    val result: MutableList<PelraRoParam> = arrayListOf(
                        PelraRoParam(0L, 0L), PelraRoParam(0L, 0L), PelraRoParam(0L, 0L)
                    )
                    if (deviceList != null && deviceList.isNotEmpty()) {
                        for (index in deviceList.indices) {
                            if (DeviceManager.getInstance().hasDevice(
                                    deviceList[index].deviceId,
                                    deviceList[index].groupId
                                )
                            ) {//本地存在
                                result[index].deviceId = deviceList[index].deviceId
                                result[index].groupId = deviceList[index].groupId
                            }
                        }
                    }
                    val pelraRoModel = WidgetDeviceList()
                    pelraRoModel.appWidgetType = 4
                    pelraRoModel.list = result
                    val finalJson = JsonUtil.gson.toJson(pelraRoModel)
                    // The pruned list is written back before uploading, so the cache matches what
                    // is sent.
                    CacheHolder.getUserCache().putString("user_device_app_widget_id_$id", finalJson,false)
                    val presenter = mService.presenter
                    // PelraRoInfoSubscriber receives the upload result with the widget id, family
                    // type and slot list; a null observable skips the subscription.
                    presenter.model.uploadDeviceList(ArrayList(result))
                        ?.subscribe(PelraRoInfoSubscriber(presenter, id, 4, result, presenter.model))
                }
            }
        }

    }

}
