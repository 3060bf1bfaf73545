/*
 * Finishes an image share once its foreground image has been downloaded: the file is decoded,
 * scaled and passed to realShare together with the preloaded background and the page's params.
 */
package app.jsbridge

import android.graphics.Bitmap
import app.download.DownloadCallback
import com.oblenor.lib.utils.BitmapUtils2
import com.oblenor.feature.web.repository.bridge.MixShareJsBridgeApi
import com.oblenor.lib.log.LogUtil
import org.json.JSONObject
import java.io.File

/**
 * The downloaded foreground goes over the background and is shared; a failed download is a share
 * error.
 */
class ShareImageDownloadCallback(
    private val background: Bitmap,
    private val api: MixShareJsBridgeApi,
    private val params: JSONObject
) : DownloadCallback() {

    override fun onSuccess(url: String?, file: File?) {
        LogUtil.d("url:{} file:{}", url, file)
        try {
            val foreground = BitmapUtils2.scale(BitmapUtils2.decodeFile(file))
            api.realShare(foreground, background, params)
        } catch (e: Exception) {
            api.onShareError(e.message)
        }
    }

    override fun onError(url: String?, e: Exception?) {
        LogUtil.e("url:{} error:{}", url, e)
        // A null exception gives a null message.
        api.onShareError(e?.message)
    }
}
