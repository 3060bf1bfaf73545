/*
 * Listens for a Glide bitmap load for one image view and passes the bitmap to the overridable
 * onImageLoaded, which by default only logs the url. A failure is only logged and never reaches
 * onImageLoaded.
 */
package app.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oblenor.lib.log.LogUtil

/**
 * Load listener bound to one image view and the url loaded into it: a loaded bitmap is handed to
 * onImageLoaded on the view's thread.
 */
open class ImageViewTarget(val view: ImageView, val url: String) : RequestListener<Bitmap> {

    /** Called on the main thread with the loaded image. */
    open fun onImageLoaded(view: ImageView?, url: String?, res: Any?) {
        LogUtil.d("image loaded url:{}", url)
    }

    override fun onResourceReady(
        resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // post runs onImageLoaded later on the view's UI thread, after this method has returned,
        // whichever thread Glide reports from.
        view.post { onImageLoaded(view, url, resource) }
        // Returning false lets Glide still deliver the bitmap to its target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        LogUtil.e("image load failed url:{} error:{}", url, e)
        return false
    }
}
