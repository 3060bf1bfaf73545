/*
 * Looks up the ids of placed home-screen widgets for each of four provider classes, using the
 * context from ActivityRegistry. Every getter asks AppWidgetManager for the ids bound to its
 * provider and returns an empty array if the query throws, so callers such as WidgetUpdateBinder
 * can loop over the result without null checks.
 */
package app.pelraro

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.oblenor.feature.device.view.appwidget.DeviceFamilyWidgetProvider
import com.oblenor.feature.device.view.appwidget.DeviceFullWidgetProvider
import com.oblenor.feature.device.view.appwidget.DeviceWhiteWidgetProvider
import com.oblenor.feature.device.view.appwidget.DeviceYellowWidgetProvider
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry

object WidgetIds {

    /**
     * For full widgets, a failure is logged through LogUtil.e before the empty array is returned.
     */
    fun getFullWidgetIds(): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(ActivityRegistry.getContext())
        var ids: IntArray
        try {
            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    ActivityRegistry.getContext(),
                    DeviceFullWidgetProvider::class.java
                )
            )
        } catch (e: Exception) {
            ids = IntArray(0)
            LogUtil.e(e)
        }
        // An empty array also results when no widget of this kind is placed.
        LogUtil.d("getFullIds:{}", ids)
        return ids
    }

    /**
     * 白色模式
     */
    fun getWhiteWidgetIds(): IntArray {
        // Same pattern as getFullWidgetIds with DeviceWhiteWidgetProvider; an exception is logged
        // and yields an empty array.
        val appWidgetManager = AppWidgetManager.getInstance(ActivityRegistry.getContext())
        var ids: IntArray
        try {
            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    ActivityRegistry.getContext(),
                    DeviceWhiteWidgetProvider::class.java
                )
            )
        } catch (e: Exception) {
            ids = IntArray(0)
            LogUtil.e(e)
        }
        LogUtil.d("getWhiteIds:{}", ids)
        return ids
    }

    /**
     * 多设备模式
     */
    fun getFamilyWidgetIds(): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(ActivityRegistry.getContext())
        var ids: IntArray
        try {
            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    ActivityRegistry.getContext(),
                    DeviceFamilyWidgetProvider::class.java
                )
            )
        } catch (e: Exception) {
            // Unlike the full and white getters, this drops the exception without logging it.
            ids = IntArray(0)
        }
        LogUtil.d("getWidgetFamilyIds:{}", ids)
        return ids
    }

    /**
     * 黄色模式
     */
    fun getYellowWidgetIds(): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(ActivityRegistry.getContext())
        var ids: IntArray
        try {
            ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    ActivityRegistry.getContext(),
                    DeviceYellowWidgetProvider::class.java
                )
            )
        } catch (e: Exception) {
            // Also not logged: a failed yellow lookup just yields no ids, so no yellow widget is
            // refreshed.
            ids = IntArray(0)
        }
        LogUtil.d("getYellowIds:{}", ids)
        return ids
    }
}
