/*
 * Builds reply envelopes and delivers them to the page as a javascript: URL. Subclasses supply
 * evaluateJs, which receives the finished script. sendResult formats the call, and the companion
 * helpers produce the JSON strings passed as its data, each with a boolean "success" plus either
 * "data" or "error".
 */
package app.jsbridge

import android.content.Context
import app.support.UrlEncoder
import com.oblenor.lib.log.LogUtil
import org.json.JSONException
import org.json.JSONObject

abstract class JsResult2 {

    abstract fun evaluateJs(js:String)

    /**
     * With callback "cb" and flag "f1" this produces javascript:cb('f1','<data>'), where <data>
     * has gone through encodeUrlComponent twice, so the page receives it twice encoded.
     */
    fun sendResult(context: Context, callback: String, flag: String, data: String?) {
        val res = StringBuilder()
        res.append("javascript:")
        res.append(callback)
        res.append("(")
        res.append("'")
        res.append(flag)
        res.append("'")
        res.append(",")
        res.append("'")
        res.append(UrlEncoder.encodeUrlComponent(UrlEncoder.encodeUrlComponent(data)))
        res.append("'")
        res.append(")")
        LogUtil.d("context:{} callback:{} flag:{} data:{} js:{}",context,callback,flag,data,res)
        evaluateJs(res.toString())
    }

    companion object {

        /**
         * 错误json
         *
         * @param code 错误码
         * @param msg  提示
         */
        @JvmStatic
        fun errorJson(code: Int, msg: String?): String {
            // errorJson(0, "x") returns {"success":false,"error":{"code":0,"message":"x"}}; with a
            // null msg, org.json's put drops the message key.
            val jsonObj = JSONObject()
            try {
                jsonObj.put("success", false)
                val json = JSONObject()
                json.put("code", code)
                json.put("message", msg)
                jsonObj.put("error", json)
            } catch (e: JSONException) {
                LogUtil.e(e.message)
            }
            return jsonObj.toString()
        }

        /**
         * 返回结果json
         *
         * @param data 数据
         */
        @JvmStatic
        fun successJson(data: String): String {
            val jsonObj = JSONObject()
            try {
                jsonObj.put("success", true)
                // data must be JSON object text; otherwise the catch overwrites success with false
                // and stores the parse message as a plain string error.
                val json = JSONObject(data)
                jsonObj.put("data", json)
            } catch (e: JSONException) {
                LogUtil.e(e.message)
                jsonObj.put("success", false)
                jsonObj.put("error", e.message)
            }
            return jsonObj.toString()
        }

        /**
         * 返回结果json
         *
         * @param data 数据
         */
        @Throws(JSONException::class)
        fun resultJson(data: JSONObject?, success: Boolean): String {
            // The same object goes under data or error depending on success, and a null data
            // leaves that key out.
            val jsonObj = JSONObject()
            try {
                jsonObj.put("success", success)
                if (success) {
                    jsonObj.put("data", data)
                } else {
                    jsonObj.put("error", data)
                }
            } catch (e: JSONException) {
                LogUtil.e(e.message)
                jsonObj.put("success", false)
                jsonObj.put("error", e.message)
            }
            return jsonObj.toString()
        }

        /**
         * 返回空数据json
         */
        fun emptySuccessJson(): String {
            // Produces {"success":true,"data":{}}.
            val jsonObj = JSONObject()
            try {
                jsonObj.put("success", true)
                val json = JSONObject()
                jsonObj.put("data", json)
            } catch (e: JSONException) {
                LogUtil.e(e.message)
            }
            return jsonObj.toString()
        }
    }
}
