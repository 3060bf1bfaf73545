/*
 * Starts image composition for the page. action parses the JSON params, loads the image at
 * backgroundUrl as a bitmap, and passes the whole params object, the callback, jsInterface and
 * flag to ForegroundImageCallback. That callback handles the rest once loading finishes. Only
 * failures before submit are answered here.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import app.image2.ImageLoader
import app.image2.ImageSource
import app.jsbridge.ActivityWebApi
import app.jsbridge.ForegroundImageCallback
import app.jsbridge.JsResult2
import org.json.JSONObject

class MixPhotoJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/mixPhoto"
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        if (StringUtils.isEmpty(params)) return false

        try {
            val json = JSONObject(params)
            LogUtil.json(json)
            val backgroundUrl = json.optString("backgroundUrl", "")
            LogUtil.d("backgroundUrl:{}", backgroundUrl)

            // submit() does not block, so action returns true before the image is loaded. An empty
            // backgroundUrl is still passed on to the loader.
            ImageLoader.fromContext(context)
                .asBitmap()
                .load(ImageSource(backgroundUrl).resolveSource())
                .listener(ForegroundImageCallback(json, callback, context, jsInterface, flag))
                .submit()

        } catch (e: Exception) {
            LogUtil.e(e)
            callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
        }

        return true
    }

    override fun isInternal(): Boolean {
        return true
    }

    /**
     * Adds nothing beyond the parent's own cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
