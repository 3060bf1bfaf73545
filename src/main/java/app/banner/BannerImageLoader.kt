/*
 * Loads a banner image into an ImageView: the loaded result is cast to a Bitmap and passed to the
 * base target, then set on the view with its URL stored under the id_uri tag.
 */
package app.banner

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.image.ImageViewTarget
import com.oblenor.common.entity.BannerItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class BannerImageLoader(
    private val entity: BannerItem,
    view: View,
    url: String
) :
    ImageViewTarget(view as ImageView, url) {

    override fun onImageLoaded(view: ImageView?, url: String?, res: Any?) {
        // A null result stays null through this cast, and setImageBitmap then clears the view; a
        // result that is not a Bitmap throws ClassCastException.
        val bitmap: Bitmap? = res as Bitmap?
        super.onImageLoaded(view, url, bitmap)
        LogUtil.d("onBindViewHolder refresh banner:{} url:{}", entity, url)
        view?.setTag(R.id.id_uri, url)
        view?.setImageBitmap(bitmap)
    }

}
