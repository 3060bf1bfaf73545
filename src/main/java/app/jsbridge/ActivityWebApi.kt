/*
 * Base type for JS bridge endpoints bound to one activity: subclasses implement action to handle a
 * call identified by flag and callback and reply through JsResult2. The activity is held only
 * through a WeakReference, so each helper first checks that it still exists, is a
 * BaseCompatActivity and is not finishing before touching the loading UI. The ActivityEvent
 * callbacks and onDestroy here only log, and JsApiRouter calls onDestroy on an instance when a
 * newer one replaces it for the same key.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import android.view.View
import calibrate.CalibrationTask
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.ActivityEvent
import com.oblenor.lib.log.LogUtil
import org.json.JSONException
import java.lang.ref.WeakReference

abstract class ActivityWebApi(activity: Activity) : ActivityEvent {

    val weakActivity: WeakReference<Activity>

    init {
        weakActivity = WeakReference(activity)
    }


    /**
     * The returned value is what JsApiRouter.dispatch passes back to its caller; params is null
     * when the URI has no params query.
     */
    @Throws(JSONException::class)
    abstract fun action(
        context: Context,
        flag: String,
        callback: String,
        params: String?,
        jsResult: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean

    /**
     * 是否为内部接口，默认否
     */
    open fun isInternal(): Boolean {
        return false
    }


    /**
     * 显示加载项
     */
    fun showLoading() {
        val act = weakActivity.get()
        if (act is BaseCompatActivity) {
            val bca: BaseCompatActivity = act
            if (!bca.isFinishing) {
                // Posted through runOnUiThread so callers on any thread can use it.
                bca.runOnUiThread(CalibrationTask(bca, "", false, 0))
            }
        }
    }


    /**
     * 显示加载项
     *
     * @param msg 提示
     */
    fun showLoading(msg: String) {
        val act = weakActivity.get()
        if (act is BaseCompatActivity) {
            val bca: BaseCompatActivity = act
            if (!bca.isFinishing) {
                bca.runOnUiThread(CalibrationTask(bca, msg, false, 0))
            }
        }
    }


    /**
     * 关闭加载项
     */
    fun hideLoading() {
        val act = weakActivity.get()
        if (act is BaseCompatActivity) {
            val bca: BaseCompatActivity = act
            if (!bca.isFinishing) {
                // Unlike showLoading, this runs on the calling thread rather than through
                // runOnUiThread.
                bca.dismissLoading()
            }
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent) {
        LogUtil.d("onNewIntent activity:{} intent:{}", activity, intent)
    }

    override fun onActivityViewCreated(activity: Activity, rootView: View) {
        LogUtil.d("onActivityViewCreated activity:{} rootView:{}", activity, rootView)
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus)
    }

    open fun onDestroy() {
        LogUtil.d("onDestroy")
    }

}
