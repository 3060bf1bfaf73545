/*
 * Routes bridge URIs to registered ActivityWebApi classes. registerApi maps a host-plus-path name
 * to a class, and dispatch checks the URI scheme against the product name, builds the same key
 * from the URI, creates a fresh instance of the mapped class with the activity and hands it the
 * flag, callback and params query values. Only one instance per key is tracked: the previous one
 * is unregistered from EventBus and destroyed before the new one is registered.
 */
package app.jsbridge

import android.net.Uri
import app.support.AppInfo
import com.oblenor.feature.web.view.activity.WebActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ReflectUtils
import com.oblenor.lib.utils.StringUtils
import org.json.JSONException
import java.lang.ref.WeakReference

/**
 * 按 host + path 将 js 调用分发到已注册的接口
 */
class JsApiRouter {

    private val apiClasses = hashMapOf<String, Class<*>?>()
    /**
     * The values are weak, so this map does not by itself keep an instance alive; a cleared
     * reference counts as no previous instance.
     */
    val apiInstances = hashMapOf<String, WeakReference<ActivityWebApi>?>()

    @Throws(JSONException::class)
    fun dispatch(activity:WebActivity,uri: Uri, jsResult: JsResult2): Boolean {
        LogUtil.d("uri:{}",uri)
        val host = if (StringUtils.isEmpty(uri.host)) "" else uri.host
        val path = if (StringUtils.isEmpty(uri.path)) "" else uri.path
        val flag = uri.getQueryParameter("flag")
        val callback = uri.getQueryParameter("callback")
        val params = uri.getQueryParameter("params")
        LogUtil.d("host:{} path:{} flag:{} callback:{} params:{}", host, path, flag, callback, params)
        if (AppInfo.getProductName() == uri.scheme) {
            // A URI with host "device" and path "/info" gives the key "device/info".
            val key = host + path
            LogUtil.d("findApi:{} content:{}", key, activity)
            var api: ActivityWebApi? = null
            var c: Class<*>? =  apiClasses[key]
            if (c != null) {
                // A new instance is built on every dispatch, with the activity as its constructor
                // argument, even when an earlier one for the key is still live.
                api =  ReflectUtils.reflect(c).newInstance(activity).get() as ActivityWebApi
                val old =  apiInstances[key]?.get()
                if(old != null){
                    EventBus.unregister(old)
                    LogUtil.d("unregister:{}",old)
                    old.onDestroy()
                }
                apiInstances[key] = WeakReference(api)
                LogUtil.d("register:{}",api)
                EventBus.register(api)
            }
            LogUtil.d(
                "context:{} flag:{} callback:{} extras:{} key:{} api:{} uri:{} ",
                activity,
                flag,
                callback,
                null,
                key,
                api,
                uri
            )
            if (api != null) {
                LogUtil.d("flag:{} callback:{}",flag,callback)
                // With a registered api but an empty flag or callback, action is not called and
                // the method returns false, although the new instance is already registered.
                if(!StringUtils.isEmpty(flag) && !StringUtils.isEmpty(callback)){
                    return api.action(
                        activity, flag!!, callback!!, params, jsResult,null
                    )
                }
            } else {
                LogUtil.d("flag:{} callback:{} api = null",flag,callback)
                if(!StringUtils.isEmpty(flag) && !StringUtils.isEmpty(callback)){
                    val msg = String.format("api %s no found", api)
                    jsResult.sendResult(
                        activity,
                        callback!!,
                        flag!!,
                        JsResult2.errorJson(0, msg)
                    )
                    return true
                }
            }
        } else {
            LogUtil.d("scheme no found")
            if(!StringUtils.isEmpty(flag) && !StringUtils.isEmpty(callback)){
                val msg = String.format("scheme %s no found", uri.scheme)
                jsResult.sendResult(
                    activity,
                    callback!!,
                    flag!!,
                    JsResult2.errorJson(0, msg)
                )
                return true
            }
        }
        LogUtil.d("do nothing")
        return false
    }


    /**
     * A later registration under the same name replaces the earlier class, and a null class makes
     * dispatch treat the key as not found.
     */
    fun registerApi(api:Class<*>?,apiName:String){
        LogUtil.d("registerApi apiName:{} api:{}",apiName,api)
        apiClasses[apiName] = api
    }

}
