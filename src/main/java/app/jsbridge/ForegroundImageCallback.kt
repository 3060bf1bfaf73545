/*
 * Receives a loaded background bitmap, combines it with the foreground image named in params, and
 * answers the JavaScript caller through JsResult2. A foreground given as an http or https URL is
 * handed to DownloadManager2 with an ImageDownloadCallback that carries the background and the
 * reply details. Any other value is read as a hex string, decoded, scaled and overlaid on the
 * background, then returned as base64 WEBP under "image". Exceptions thrown inside the try and
 * failures reported by the loader are both sent back as errorJson with code 0.
 */
package app.jsbridge

import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.BitmapUtils
import com.oblenor.lib.utils.BitmapUtils2
import app.download.DownloadManager2
import app.download.DownloadRequest
import loader.ErrorListener
import org.json.JSONObject
import app.support.MediaUtils

class ForegroundImageCallback(
    private val params: JSONObject?,
    private val callback: JsResult2,
    private val context: Context,
    private val flag: String,
    private val jsInterface: String,
) : ErrorListener() {

    override fun onLoadingComplete(resource: Any) {
        // The cast sits outside the try, so a resource that is not a Bitmap throws here instead of
        // producing an error result.
        val bitmap: Bitmap = resource as Bitmap
        super.onLoadingComplete(bitmap)
        LogUtil.d("onLoadingComplete resource:{}", bitmap)
        try {
            // A null params throws here and becomes an error result through the catch. A missing
            // foreground key yields an empty string, which takes the hex branch.
            val foregroundImage = params!!.optString("foreground", "")
            LogUtil.d("foregroundImage:{}", foregroundImage)
            if (URLUtil.isHttpUrl(foregroundImage) || URLUtil.isHttpsUrl(foregroundImage)) {
                val downloadRequest = DownloadRequest()
                downloadRequest.url = foregroundImage
                DownloadManager2.getInstance().download(
                    downloadRequest,
                    ImageDownloadCallback(bitmap, callback, context, flag, jsInterface),
                    null
                )
            } else {
                val foregroundHexString = foregroundImage
                LogUtil.d("foregroundHexString:{}", foregroundHexString)
                val foreBitmap = BitmapUtils2.scale(BitmapUtils2.decode(BitmapUtils.decodeHex(foregroundHexString)))
                // direction is only logged and does not change the overlay.
                LogUtil.d("direction:{}", params.optInt("direction", 0))
                val data = BitmapUtils2.compress(
                    MediaUtils.overlayBitmap(
                        foreBitmap,
                        bitmap,
                        40,
                        0
                    ),
                    Bitmap.CompressFormat.WEBP,
                    100
                )
                // This null check covers only the size log, not the base64 step that follows.
                if (data != null) {
                    LogUtil.d("bitmap size:{}", data.size)
                }
                val json = JSONObject()
                json.put("image", BitmapUtils.encodeBase64(data))
                callback.sendResult(context, flag, jsInterface, JsResult2.successJson(json.toString()))
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            callback.sendResult(context, flag, jsInterface, JsResult2.errorJson(0, e.message))
        }
    }

    override fun onLoadingFailed(e: Exception) {
        super.onLoadingFailed(e)
        LogUtil.e(e)
        callback.sendResult(context, flag, jsInterface, JsResult2.errorJson(0, e.message))
    }
}
