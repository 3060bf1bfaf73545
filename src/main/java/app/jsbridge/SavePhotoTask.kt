/*
 * Holds a photo save until the Runnable is executed, keeping either a Bitmap or a base64 string
 * together with the bridge reply details. The constructor that is called fixes mode: the Bitmap
 * one sets 1 and leads to api.saveImageBitmap, and the String one sets 0 and leads to
 * SavePhotoJsBridgeApi.handleBase64Save. Every field is assigned once in a constructor and never
 * changed, so each run uses the same inputs.
 */
package app.jsbridge

import android.content.Context
import android.graphics.Bitmap
import com.oblenor.feature.web.repository.bridge.SavePhotoJsBridgeApi

class SavePhotoTask : Runnable {

    // 0: resource is a base64 string, 1: resource is a bitmap
    private val mode: Int
    private val api: SavePhotoJsBridgeApi
    private val context: Context
    private val callback: JsResult2
    private val jsInterface: String
    private val flag: String
    private val type: String
    private val resource: Any?

    constructor(
        api: SavePhotoJsBridgeApi,
        context: Context,
        callback: JsResult2,
        jsInterface: String,
        flag: String,
        resource: Bitmap,
        type: String
    ) {
        this.mode = 1
        this.api = api
        this.context = context
        this.callback = callback
        this.jsInterface = jsInterface
        this.flag = flag
        this.type = type
        this.resource = resource
    }

    constructor(
        jsInterface: String,
        api: SavePhotoJsBridgeApi,
        context: Context,
        callback: JsResult2,
        flag: String,
        type: String,
        resource: String
    ) {
        this.mode = 0
        this.api = api
        this.context = context
        this.callback = callback
        this.jsInterface = jsInterface
        this.flag = flag
        this.type = type
        this.resource = resource
    }

    override fun run() {
        // Any mode other than 0 takes the Bitmap path. Each cast matches the type stored by the
        // constructor that set that mode, so the casts succeed for instances built through these
        // constructors.
        when (this.mode) {
            0 -> SavePhotoJsBridgeApi.handleBase64Save(
                this.jsInterface,
                this.api,
                this.context,
                this.callback,
                this.flag,
                this.type,
                this.resource as String
            )
            else -> {
                this.api.saveImageBitmap(
                    this.context,
                    this.callback,
                    this.jsInterface,
                    this.flag,
                    this.resource as Bitmap,
                    this.type
                )
            }
        }
    }
}
