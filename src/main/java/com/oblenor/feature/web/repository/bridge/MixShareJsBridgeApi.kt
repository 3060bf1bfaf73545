/*
 * Shares a composed image from the page. action stores the request's callback, context,
 * jsInterface and flag, shows loading, and loads the background image with a ShareImageCallback
 * that holds this bridge. realShare combines two bitmaps, encodes the result and starts
 * ShareHelper.shareImage. The outcome arrives through the WeChatShareEvent methods or a regained
 * window focus. Each of those paths clears hasShare, hides loading and replies using the stored
 * fields.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.oblenor.common.entity.ShareContent
import com.oblenor.common.event.WeChatShareEvent
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.BitmapUtils2
import com.oblenor.lib.utils.StringUtils
import app.image2.ImageLoader
import app.image2.ImageSource
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.jsbridge.ShareImageCallback
import org.json.JSONObject
import share.ShareHelper
import app.support.MediaUtils

class MixShareJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity), WeChatShareEvent {

    companion object {
        const val KEY_API = "api/mixShare"
    }

    /**
     * These fields hold only the latest request. If a second action arrives before the first
     * finishes, any later result goes out with the newer request's values.
     */
    private var callback: JsResult2? = null
    private var context: Context? = null
    private var jsInterface: String? = null
    private var flag: String? = null
    /**
     * Set just before the share screen opens. While it is true, regaining window focus ends the
     * request as cancelled.
     */
    private var hasShare = false

    /**
     * Needs both bitmaps and a successful encoding. If any of them is null, the request ends in
     * onShareError with "mix error".
     */
    fun realShare(foreground: Bitmap?, background: Bitmap?, params: JSONObject) {
        LogUtil.d("params:{} foreground:{} background:{}", params, foreground, background)

        if (foreground != null && background != null) {
            val newForeground = MediaUtils.overlayBitmap(foreground, background,
                0, 40)
            val bitmap = BitmapUtils2.bitmapToBytes(newForeground, Bitmap.CompressFormat.JPEG, 100)
            if (bitmap != null) {
                LogUtil.d("bitmap size:{}", bitmap.size)

                val title = params.optString("title", "")
                val content = params.optString("content", "")
                val platform = params.optString("platform", "")

                LogUtil.d("title:{} content:{} ", title, content)
                LogUtil.d("direction:{}", params.optInt("direction", 0))

                val shareContent = ShareContent()
                // Only the platform value "wxs" selects scene 0. Any other value, including an
                // empty one, selects scene 1.
                if (platform == "wxs") {
                    shareContent.scene = 0
                } else {
                    shareContent.scene = 1
                }
                shareContent.title = title
                shareContent.text = content
                shareContent.bitmapImage = bitmap
                hasShare = true

                // Loading is hidden before the share screen opens, and hidden again by whichever
                // result method runs later.
                hideLoading()
                ShareHelper.shareImage(this.context, shareContent)

                return
            }
        }
        onShareError("mix error")
    }

    private fun realShareError(msg: String?) {
        LogUtil.d("realShareError:{}", msg)
        hasShare = false
        val cb = this.callback
        val ctx = this.context
        val jsInt = this.jsInterface
        val flag = this.flag
        // A result is sent only when action has stored all four values and both strings are
        // non-empty. Loading is hidden either way.
        if (cb != null && ctx != null && jsInt != null && flag != null && !StringUtils.isEmpty(jsInterface) && !StringUtils.isEmpty(flag)) {
            cb.sendResult(ctx, jsInt, flag, JsResult2.errorJson(0, msg))
        }
        hideLoading()
    }

    override fun action(
        context: Context, flag: String,
        jsInterface: String, params: String?, callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        // These are stored before any check so that the onShareError calls below can reply to this
        // request.
        this.context = context
        this.callback = callback
        this.jsInterface = jsInterface
        this.flag = flag

        LogUtil.d("params:{}", params)
        if (StringUtils.isEmpty(params)) return false

        //不能超过20K
        val bytes = StringUtils.utf8Bytes(params)
        // The limit is 20 * 1024 = 20480 UTF-8 bytes. A 20481-byte request is rejected, with its
        // size in the message, before loading is shown.
        if (bytes > 20 * 1024) {
            onShareError("length is too long $bytes")
            return true
        }

        try {
            showLoading()
            val json = JSONObject(params)
            LogUtil.json(json)
            var backgroundUrl = json.optString("backgroundUrl", "")
            // A cdn URL ending in .png gets ?x-oss-process=image/format,webp appended. Any URL
            // that already mentions webp is left unchanged.
            if (backgroundUrl.contains("cdn") && !backgroundUrl.contains("webp")) {
                backgroundUrl += "?x-oss-process=image/format,webp"
            }

            LogUtil.d("backgroundUrl:{}", backgroundUrl)
            ImageLoader.fromContext(context)
                .asBitmap()
                .load(ImageSource(backgroundUrl).resolveSource())
                .listener(ShareImageCallback(json, this))
                .submit()

        } catch (e: Exception) {
            LogUtil.e(e)
            onShareError(e.message)
        }

        return true
    }

    override fun isInternal(): Boolean {
        return true
    }

    override fun onShareSuccess() {
        LogUtil.d("onShareSuccess")
        // Clearing hasShare here stops a later focus change from sending a second result.
        hasShare = false
        val cb = this.callback
        val ctx = this.context
        val jsInt = this.jsInterface
        val flag = this.flag
        if (cb != null && ctx != null && jsInt != null && flag != null && !StringUtils.isEmpty(jsInterface) && !StringUtils.isEmpty(flag)) {
            cb.sendResult(ctx, jsInt, flag, JsResult2.emptySuccessJson())
        }
        hideLoading()
    }

    override fun onShareCancel() {
        hasShare = false
        val cb = this.callback
        val ctx = this.context
        val jsInt = this.jsInterface
        val flag = this.flag
        if (cb != null && ctx != null && jsInt != null && flag != null && !StringUtils.isEmpty(jsInterface) && !StringUtils.isEmpty(flag)) {
            // An explicit cancel sends "user cancel", while a cancel inferred from window focus
            // goes through realShareError with "share cancel".
            cb.sendResult(ctx, jsInt, flag, JsResult2.errorJson(0, "user cancel"))
        }
        hideLoading()
    }

    override fun onShareError(msg: String?) {
        LogUtil.d("onShareError:{}", msg)
        realShareError(msg)
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        super.onWindowFocusChanged(activity, hasFocus)
        //分享后窗口重新获得焦点视为取消
        if (hasFocus && hasShare) {
            realShareError("share cancel")
        }
    }
}
