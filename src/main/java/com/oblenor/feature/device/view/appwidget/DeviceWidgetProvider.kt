/*
 * Serves one kind of home-screen device widget. Each update binds DeviceAppWidgetService, asks its
 * WidgetUpdateBinder to redraw every widget of widgetType, then unbinds at once. onReceive turns
 * the custom refresh broadcast into such an update. Deleting widgets removes each id's cached
 * device binding from the user cache. Subclasses only fix widgetType.
 */
package com.oblenor.feature.device.view.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.pelraro.WidgetUpdateBinder
import app.support.CacheHolder
import com.oblenor.feature.device.view.service.DeviceAppWidgetService
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ServiceStarter

/**
 * Home-screen widget of one kind (widgetType as WidgetUpdateBinder counts them: 1 full, 2 white,
 * 3 yellow, 4 family). Drawing is done by DeviceAppWidgetService; a removed widget loses its bound
 * device.
 */
abstract class DeviceWidgetProvider(private val widgetType: Int) : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        LogUtil.d("onUpdate type:{} ids:{}", widgetType, appWidgetIds)
        // The binding lasts for one call only: the connection unbinds itself from the application
        // as soon as it connects, so nothing is kept between updates.
        ServiceStarter.bindService(DeviceAppWidgetService::class.java, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // A binder of another type gets no update, but the connection is still released
                // below.
                if (service is WidgetUpdateBinder) {
                    service.updateWidgets(widgetType)
                }
                ActivityRegistry.getApp().unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        })
    }

    /** The refresh button's broadcast (PelraRoServicePresenter) updates every widget of this kind. */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.melvilia.action.APPWIDGET_UPDATE") {
            val manager = AppWidgetManager.getInstance(context)
            // javaClass is the concrete subclass, so one broadcast refreshes every widget of this
            // kind and no widget of the other kinds.
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, javaClass)))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (id in appWidgetIds) {
            // Each deleted id drops only its own key, e.g. id 42 drops
            // user_device_app_widget_id_42, so widgets still on the screen keep their devices.
            CacheHolder.getUserCache().remove("user_device_app_widget_id_$id", false)
        }
    }
}
