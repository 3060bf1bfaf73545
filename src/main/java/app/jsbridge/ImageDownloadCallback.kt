/*
 * Finishes a JS image request once a download ends. On success the downloaded file is decoded,
 * rotated, overlaid with the bitmap given at construction, compressed to WEBP and sent to the page
 * as Base64 under "image" inside a success envelope. On failure an error envelope with code 0 is
 * sent, and both paths reply with the same callback name and flag.
 */
package app.jsbridge

import android.content.Context
import android.graphics.Bitmap
import app.support.MediaUtils
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.BitmapUtils
import com.oblenor.lib.utils.BitmapUtils2
import java.io.File
import app.download.DownloadCallback
import org.json.JSONObject

class ImageDownloadCallback(
    private val bitmap: Bitmap,
    private val jsResult: JsResult2,
    private val context: Context,
    private val callbackName: String,
    private val flag: String) :  DownloadCallback() {

    override fun onError(url: String?, e: Exception?) {
        LogUtil.e("url:{} error:{}",url,e)
        jsResult.sendResult(context,callbackName,flag, JsResult2.errorJson(0,"mix error download fault"))
    }

    override fun onSuccess(url: String?, file: File?) {
        LogUtil.d("url:{} file:{}",url,file)
        LogUtil.d("onLoadingComplete resource:{}", bitmap)
        val bitmap4Save = MediaUtils.overlayBitmap(
            BitmapUtils2.rotateBitmap(
                BitmapUtils2.decodeFile(
                    file
                )
            ), bitmap, 40, 0
        )
        val sharedMap = BitmapUtils2.compressBitmap(
            bitmap4Save,
            Bitmap.CompressFormat.WEBP,
            100
        )
        if (sharedMap != null) {
            LogUtil.d("bitmap size:{}", sharedMap.size)
        }
        // After successJson wraps it, the payload reads {"success":true,"data":{"image":"..."}}.
        val json = JSONObject()
        json.put("image", BitmapUtils.toBase64(sharedMap))
        val data = JsResult2.successJson(json.toString())
        jsResult.sendResult(
            context,
            callbackName,
            flag, data
        )
    }
}
