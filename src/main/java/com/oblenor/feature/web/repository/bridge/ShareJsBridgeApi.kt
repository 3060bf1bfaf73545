/*
 * Handles a web page's share request: action parses the JSON share fields, fills a ShareContent
 * and calls the ShareHelper method chosen by shareType. The page's callback, context, jsInterface
 * and flag are stored in fields so that the later outcome can be sent back to that same call.
 * Outcomes arrive through onShareSuccess, onShareCancel or onShareError. hasShare marks a share
 * that is still open, and if the window regains focus while it is set, the share is reported as
 * cancelled.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.oblenor.common.entity.ShareContent
import com.oblenor.common.event.WeChatShareEvent
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.Base64Utils
import com.oblenor.lib.utils.BitmapUtils
import com.oblenor.lib.utils.StringUtils
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import org.json.JSONObject
import share.ShareHelper

class ShareJsBridgeApi(activity: Activity) : ActivityWebApi(activity), WeChatShareEvent{
    companion object {
        const val KEY_API = "api/share"
    }

    /**
     * These four are set on every action call, even when params are empty, so later events report
     * to the most recent call; a result is sent only when all four are present.
     */
    private var callback: JsResult2? = null
    private var context: Context? = null
    private var jsInterface: String? = null
    private var flag: String? = null
    /**
     * Set just before each ShareHelper call and cleared by every outcome path, so
     * onWindowFocusChanged can tell whether a share is still unanswered.
     */
    private var hasShare = false

    override fun isInternal(): Boolean = true

    override fun action(
        context: Context,
        flag: String,
        jsInterface: String,
        params: String?,
        callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        this.context = context
        this.callback = callback
        this.jsInterface = jsInterface
        this.flag = flag
        // Empty or null params returns false without showing loading.
        if (StringUtils.isEmpty(params)) {
            return false
        }

        try {
            showLoading()
            val paramsObj = JSONObject(params!!)
            val platform = paramsObj.optString("platform", "")
            val shareType = paramsObj.optString("shareType", "")
            val title = paramsObj.optString("title", "")
            val content = paramsObj.optString("content", "")
            val webUrl = paramsObj.optString("webUrl", "")
            val imageUrl = paramsObj.optString("imageUrl", "")
            var imageByte: ByteArray? = null
            // imageBitmap takes precedence when both image keys are present; with neither,
            // imageByte stays null and no bitmap is set.
            if (paramsObj.has("imageBitmap")) {
                val imageBitmap = paramsObj.optString("imageBitmap", "")
                imageByte = BitmapUtils.toBytes(imageBitmap)
            } else if (paramsObj.has("image2Base64")) {
                val image2Base64 = paramsObj.optString("image2Base64", "")
                imageByte = Base64Utils.decode(image2Base64)
            }
            val videoUrl = paramsObj.optString("videoUrl", "")
            val thumbUrl = paramsObj.optString("thumbUrl", "")

            val liteUsername = paramsObj.optString("liteUsername", "")
            val litePath = paramsObj.optString("litePath", "")
            val liteType = paramsObj.optString("liteType", "")

            val shareContent = ShareContent()
            // Only "wxs" (scene 0) and "wxt" (scene 1) are accepted; any other value reports an
            // error and returns true at once, and realShareError hides the loading indicator.
            when (platform) {
                "wxs" -> {
                    shareContent.setScene(0)
                }
                "wxt" -> {
                    shareContent.setScene(1)
                }
                else -> {
                    onShareError("platform no found")
                    return true
                }
            }

            shareContent.setTitle(title)
            shareContent.setText(content)
            shareContent.setWebPage(webUrl)
            if (imageByte != null) {
                shareContent.setBitmapImage(imageByte)
            }
            shareContent.setBitmapImagePath(imageUrl)
            shareContent.setThumbUrl(thumbUrl)
            when (shareType) {
                "image" -> {
                    this.hasShare = true
                    ShareHelper.shareImage(context, shareContent)
                }
                "video" -> {
                    shareContent.setVideoPath(videoUrl)
                    this.hasShare = true
                    ShareHelper.shareVideo(context, shareContent)
                }
                "webpage" -> {
                    this.hasShare = true
                    ShareHelper.shareWebpage(context, shareContent)
                }

                "lite" -> {
                    shareContent.setMpUserName(liteUsername)
                    shareContent.setMpPath(litePath)
                    // A non-numeric liteType such as "abc" makes toInt throw, and the catch below
                    // turns that into onShareError with the exception message.
                    if (!StringUtils.isEmpty(liteType)) {
                        shareContent.setMpType(liteType.toInt())
                    }
                    this.hasShare = true
                    ShareHelper.shareMiniProgram(context, shareContent)
                }

                "text" -> {
                    this.hasShare = true
                    ShareHelper.shareText(context, shareContent)
                }

                else -> {
                    onShareError("shareType no found")
                }
            }

        } catch (e: Exception) {
            LogUtil.e(e.message)
            onShareError(e.message)
        }
        // Reached after every ShareHelper call and after error reports, so loading is hidden as
        // soon as the call returns, not when the outcome event arrives.
        hideLoading()
        return true
    }

    /**
     * Shared by onShareError and the focus check: it clears hasShare, sends an error JSON with
     * code 0 when the stored call data are complete, then hides loading.
     */
    private fun realShareError(msg: String?) {
        hasShare = false
        if (callback != null && context != null && !StringUtils.isEmpty(jsInterface) && !StringUtils.isEmpty(
                flag
            )
        ) {
            callback?.sendResult(
                context!!,
                jsInterface!!,
                flag!!,
                JsResult2.errorJson(0, msg)
            )
        }

        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        super.onWindowFocusChanged(activity, hasFocus)
        // If focus returns while no outcome has cleared hasShare, the share is reported as "share
        // cancel"; once the flag is cleared, later focus changes send nothing.
        if (hasFocus && hasShare) {
            realShareError("share cancel")
        }
    }

    override fun onShareCancel() {
        LogUtil.d("onShareCancel")
        hasShare = false
        if (callback != null && context != null && !StringUtils.isEmpty(jsInterface) && !StringUtils.isEmpty(flag)) {
            callback?.sendResult(context!!, jsInterface!!, flag!!, JsResult2.errorJson(0, "user cancel"))
        }
        hideLoading()
    }

    override fun onShareError(error: String?) {
        LogUtil.d("onShareError:{}", error)
        realShareError(error)
    }

    override fun onShareSuccess() {
        LogUtil.d("onShareSuccess")
        // Clearing the flag first keeps a later focus return from also reporting a cancel.
        hasShare = false
        if (callback != null && context != null && !StringUtils.isEmpty(jsInterface) && !StringUtils.isEmpty(flag)) {
            callback?.sendResult(context!!, jsInterface!!, flag!!, JsResult2.emptySuccessJson())
        }
        hideLoading()
    }
}
