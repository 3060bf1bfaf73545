/*
 * Handles the page's acknowledgement of the disclaimer. action records a flag in the user cache,
 * then returns to the home screen. If a HomeActivity instance exists, it finishes down to that
 * instance; otherwise it closes all activities and starts the home route with clearTop. No result
 * is sent through the callback.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ActivityUtil
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.routes.HomeRoutes
import app.support.CacheHolder

class DisclaimerJsBridgeApi constructor(private val activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/guide/disclaimer"
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        //记录已经显示了免责声明
        CacheHolder.userCache().putBoolean("user_device_show_disclaimer", true, true)
        // The value is read back only so that it can be logged.
        val result = CacheHolder.userCache().getBoolean("user_device_show_disclaimer", false)
        LogUtil.d("result:{}", result)

        var activityOrNull: Activity? = null
        // This check and the loop below both match HomeActivity by the same fully qualified
        // class-name string.
        if (ActivityUtil.isActivityExists("com.oblenor.feature.home.view.activity.HomeActivity")) {
            for (item in ActivityRegistry.activityLifecycle.activityList) {
                if (item.javaClass.name == "com.oblenor.feature.home.view.activity.HomeActivity") {
                    activityOrNull = item
                    break
                }
            }
            if (activityOrNull != null) {
                ActivityUtil.finishToActivity(activityOrNull)
            } else {
                val station = HomeRoutes.homeStation()
                station.clearTop()
                station.start(this.activity)
            }
        } else {
            ActivityUtil.finishAllActivities()
            val station = HomeRoutes.homeStation()
            station.clearTop()
            station.start(this.activity)
        }
        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}
