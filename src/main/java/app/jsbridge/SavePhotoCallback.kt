/*
 * Links an image load to the photo-save flow. A failed load replies to the page with an error
 * envelope carrying the exception message, while a loaded bitmap is handed, with the api, reply
 * target and params, to SavePhotoTask on the shared pool executor.
 */
package app.jsbridge

import android.content.Context
import android.graphics.Bitmap
import app.support.AppInfo
import com.oblenor.feature.web.repository.bridge.SavePhotoJsBridgeApi
import com.oblenor.lib.log.LogUtil
import loader.ErrorListener

class SavePhotoCallback(
    private val api: SavePhotoJsBridgeApi,
    private val context: Context,
    private val jsResult: JsResult2,
    private val callbackName: String,
    private val flag: String, private val params: String
) :  ErrorListener() {


    override fun onLoadingFailed(e: Exception) {
        super.onLoadingFailed(e)
        LogUtil.e(e)
        val json = JsResult2.errorJson(0,e.message)
        jsResult.sendResult(context,callbackName,flag,json)
    }

    override fun onLoadingComplete(resource: Any) {
        // The cast is unchecked, so a resource that is not a Bitmap throws ClassCastException
        // here.
        resource as Bitmap
        super.onLoadingComplete(resource)
        LogUtil.d("onLoadingComplete resource:{}", resource)
        AppInfo.getExecutors().poolExecutor.execute(
            SavePhotoTask(
                api,
                context,
                jsResult,
                callbackName,
                flag,
                resource, params
            )
        )
    }


}
