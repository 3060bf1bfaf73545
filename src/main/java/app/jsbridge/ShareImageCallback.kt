/*
 * Receives the loaded background bitmap for a share and obtains the foreground named in params. An
 * http or https URL is downloaded with a ShareImageDownloadCallback that carries the background,
 * the api and the params. Any other value is read as hex, decoded, scaled and passed with the
 * background to api.realShare. Exceptions inside the try and failures reported by the loader both
 * end in api.onShareError with the exception message.
 */
package app.jsbridge

import android.graphics.Bitmap
import android.webkit.URLUtil
import com.oblenor.feature.web.repository.bridge.MixShareJsBridgeApi
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.BitmapUtils
import com.oblenor.lib.utils.BitmapUtils2
import app.download.DownloadManager2
import app.download.DownloadRequest
import loader.ErrorListener
import org.json.JSONObject

class ShareImageCallback(
    private val params: JSONObject?,
    private val api: MixShareJsBridgeApi
) : ErrorListener() {

    override fun onLoadingComplete(resource: Any) {
        // The cast sits outside the try, so a resource that is not a Bitmap throws instead of
        // reaching onShareError.
        val backgroundBitmap = resource as Bitmap
        super.onLoadingComplete(backgroundBitmap)
        LogUtil.d("onLoadingComplete resource:{}", backgroundBitmap)
        try {
            // A null params throws here and is reported through onShareError. A missing foreground
            // key yields an empty string and takes the hex branch.
            val foregroundImage = params!!.optString("foreground", "")
            if (URLUtil.isHttpUrl(foregroundImage) || URLUtil.isHttpsUrl(foregroundImage)) {
                val foregroundUrl = foregroundImage
                LogUtil.d("foregroundUrl:{}", foregroundUrl)
                val downloadRequest = DownloadRequest()
                downloadRequest.url = foregroundUrl
                DownloadManager2.getInstance().download(
                    downloadRequest,
                    ShareImageDownloadCallback(backgroundBitmap, api, params), null
                )
            } else {
                val foregroundHexString = foregroundImage
                LogUtil.d("foregroundHexString:{}", foregroundHexString)
                val foregroundBitmap =
                    BitmapUtils2.scale(BitmapUtils2.decode(BitmapUtils.decodeHex(foregroundHexString)))
                api.realShare(foregroundBitmap, backgroundBitmap, params)
            }
        } catch (e: Exception) {
            api.onShareError(e.message)
        }
    }

    override fun onLoadingFailed(e: Exception) {
        super.onLoadingFailed(e)
        api.onShareError(e.message)
    }
}
