/*
 * Saves an image sent by the page to a file, taking either base64 data in "byte" or a remote
 * "url", plus an output "type". Base64 data is decoded on the shared pool executor. A URL is
 * loaded as a bitmap by ImageLoader, with a SavePhotoCallback listener that holds this API, the
 * reply coordinates and the type. action returns true at once, and the save reply comes later from
 * the pool task or the listener. saveImageBitmap turns a bitmap into a file in the chosen format
 * and sends either success or "save fail".
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import app.image2.ImageLoader
import app.image2.ImageSource
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import app.jsbridge.SavePhotoCallback
import app.support.AppInfo
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.Base64Utils
import com.oblenor.lib.utils.BitmapUtils2
import com.oblenor.lib.utils.StringUtils
import org.json.JSONObject
import java.io.File

class SavePhotoJsBridgeApi(activity: Activity) :
    ActivityWebApi(activity) {

    override fun action(
        context: Context,
        flag: String,
        jsInterface: String,
        params: String?,
        callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        if (!StringUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params!!)
                LogUtil.json(json)
                // A non-empty byte field takes priority, and url is used only when byte is missing
                // or empty.
                val bit = json.optString("byte", "")
                val url = json.optString("url", "")
                val type = json.optString("type", "")
                LogUtil.d("length:{} byte:{}", bit.length, bit)
                LogUtil.d("url:{}", url)
                LogUtil.d("type:{}", type)
                // With no base64 data the image is fetched from url. The type is handed to
                // SavePhotoCallback, so the chosen format travels with the load.
                if (StringUtils.isEmpty(bit)) {
                    //请求
                    ImageLoader
                        .fromContext(context)
                        .asBitmap()
                        .load(
                            ImageSource(url)
                                .resolveSource()
                        )
                        .listener(
                            SavePhotoCallback(
                                this,
                                context,
                                callback,
                                jsInterface,
                                flag,
                                type
                            )
                        )
                        .submit()
                } else {
                    //保存本地 base64
                    AppInfo.getExecutors().poolExecutor.execute {
                        // This block runs on a pool thread outside the outer try, so its own catch
                        // must answer decode or save failures. A null bitmap from decoding is
                        // answered with "bytes to bitmap error".
                        try {
                            LogUtil.d("base64 bit:{} length:{}", bit, bit.length)
                            val image = BitmapUtils2.toBitmap(Base64Utils.decode(bit))
                            LogUtil.d("image:{}", image)
                            image?.let {
                                saveImageBitmap(
                                    context, callback, jsInterface, flag, it, type
                                )
                            } ?: also {
                                callback.sendResult(
                                    context, jsInterface, flag,
                                    JsResult2.errorJson(0, "bytes to bitmap error")
                                )
                            }
                        } catch (e: Exception) {
                            LogUtil.e(e)
                            callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
                        }
                    }
                }
            } catch (e: Exception) {
                // Only parse failures and errors raised while starting the load or submitting the
                // task reach this catch. Failures on the pool thread are caught inside that task.
                LogUtil.e(e)
                callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
            }
            return true
        }
        return false
    }

    /**
     * Picks the compression format from type and writes the bitmap through
     * BitmapUtils2.saveToFile. Any type other than webp, jpeg or png, including empty, falls back
     * to JPEG: "png" saves PNG, while "gif" saves JPEG. A null file is answered with "save fail",
     * otherwise with an empty success result. The reply is sent from whichever thread called this
     * method.
     */
    fun saveImageBitmap(
        context: Context,
        callback: JsResult2,
        jsInterface: String,
        flag: String,
        bitmap: Bitmap,
        type: String,
    ) {
        LogUtil.d(
            "context:{} callback:{} jsInterface:{} flag:{} resource:{} type:{}",
            context,
            callback,
            jsInterface,
            flag,
            bitmap,
            type
        )
        val file: File? = when (type) {
            "webp" -> {
                BitmapUtils2.saveToFile(bitmap, Bitmap.CompressFormat.WEBP)
            }
            "jpeg" -> {
                BitmapUtils2.saveToFile(bitmap, Bitmap.CompressFormat.JPEG)
            }
            "png" -> {
                BitmapUtils2.saveToFile(bitmap, Bitmap.CompressFormat.PNG)
            }
            else -> {
                BitmapUtils2.saveToFile(bitmap, Bitmap.CompressFormat.JPEG)
            }
        }
        LogUtil.d("save file:{}", file)
        if (file != null) {
            callback.sendResult(context, jsInterface, flag, JsResult2.emptySuccessJson())
        } else {
            callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, "save fail"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        const val KEY_API = "api/savePhoto"

        /**
         * Decodes base64 image data and saves it; a failed decode is answered to the page.
         */
        fun handleBase64Save(
            jsInterface: String,
            api: SavePhotoJsBridgeApi,
            context: Context,
            callback: JsResult2,
            flag: String,
            type: String,
            bit: String
        ) {
            try {
                val image = BitmapUtils2.toBitmap(Base64Utils.decode(bit))
                if (image != null) {
                    api.saveImageBitmap(context, callback, jsInterface, flag, image, type)
                } else {
                    callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, "bytes to bitmap error"))
                }
            } catch (e: Exception) {
                LogUtil.e(e)
                callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
            }
        }
    }

    override fun isInternal(): Boolean {
        return true
    }
}
