/*
 * Gives the web page signed request parameters: it signs a path and a flat params object against
 * the server host with an empty body, then encodes each value except the signature. The map is
 * returned as a JSON success result, with the host added under "url".
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ParamValueEncoder
import com.oblenor.lib.utils.StringUtils
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.net.RequestSigner
import org.json.JSONObject
import app.support.AppInfo

class SignJsBridgeApi(activity: Activity) : ActivityWebApi(activity) {
    companion object {
        const val KEY_API = "api/sign"
    }

    override fun isInternal() = true

    override fun action(
        context: Context,
        flag: String,
        jsInterface: String,
        params: String?,
        callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        // Null or empty params returns false and sends nothing; any parse or signing exception is
        // sent back as an error with code 0 and still returns true.
        if (!StringUtils.isEmpty(params)) {
            try {
                val paramsObj = JSONObject(params!!)
                val path = paramsObj.optString("path", "")
                val paramsObject = paramsObj.optJSONObject("params")
                val paramMap = HashMap<String, String>()
                if (paramsObject != null) {
                    for (key in paramsObject.keys()) {
                        val value = paramsObject.optString(key, "")
                        LogUtil.d("key:{} value:{}", key, value)
                        paramMap[key] = value
                    }
                }
                // Host and path are joined with nothing in between, so any separator must come
                // from the path itself.
                val url = "${AppInfo.getNetworkManager().getServerHost()}$path"
                LogUtil.v("processParams url:{} params:{} body:{}", url, paramMap, "")

                // From here, params names the signed map and shadows the method parameter.
                val params = RequestSigner.signParams(url, paramMap, "".toByteArray())
                for (entry in params.entries) {
                    // The sign_ entry is kept exactly as the signer produced it, and every other
                    // value is replaced in place by its encoded form.
                    if (entry.key != "sign_") {
                        entry.setValue(ParamValueEncoder.encode(entry.value as String?))
                    }
                }
                // This is added after encoding, so the host is returned unencoded and replaces any
                // url entry already in the map.
                params["url"] = AppInfo.getNetworkManager().getServerHost()

                val returnMap = AppInfo.getGson().toJson(params)

                callback.sendResult(context, jsInterface, flag, JsResult2.successJson(returnMap))
            } catch (e: Exception) {
                LogUtil.e(e.message)
                callback.sendResult(
                    context,
                    jsInterface,
                    flag,
                    JsResult2.errorJson(0, e.message)
                )
            }
            return true
        }
        return false
    }
}
