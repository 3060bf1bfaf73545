/*
 * Album pick callback: each returned item is cast to Uri, wrapped in a selected PendingImage and
 * inserted one slot before the end of the owner's imageList. The grid is refreshed once after all
 * items are added; failure and cancel only log.
 */
package app.feedback.ui2

import android.net.Uri
import app.feedback.model.PendingImage
import app.support.LoadCallback
import com.oblenor.lib.log.LogUtil
import java.util.ArrayList

/**
 * Adds the images picked from the album to the screenshot dialog, before its add placeholder.
 */
class ImagePickCallback(private val owner: ScreenshotPickerDialog) : LoadCallback {
    override fun onSuccess(items: ArrayList<*>) {
        LogUtil.d("filepaths:{}", items)
        for (item in items) {
            val image = PendingImage()
            image.uri = item as Uri
            image.selected = true
            // Starting from [A, placeholder], two picks turn the list into [A, B, C, placeholder].
            owner.imageList.add(owner.imageList.size - 1, image)
        }
        owner.refreshImages()
    }

    override fun onFailure(exception: Exception) {
        LogUtil.e("onError:{}", exception.message)
    }

    override fun onCancel() {
        LogUtil.d("onCancel")
    }
}
