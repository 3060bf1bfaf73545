/*
 * Camera callback that wraps the returned uri in a selected PendingImage, inserts it before the
 * last entry of the owner's imageList and refreshes the grid. The cropFile path is only logged,
 * and cancel and errors only log.
 */
package app.feedback.ui2

import android.net.Uri
import app.feedback.model.PendingImage
import app.support.CropCallback
import com.oblenor.lib.log.LogUtil

/**
 * Adds a photo taken with the camera to the screenshot dialog, before its add placeholder.
 */
class ScreenshotCallback(private val owner: ScreenshotPickerDialog) : CropCallback {
    override fun onSuccess(imageUri: Uri, cropFile: String) {
        LogUtil.d("path:{} imageUri:{}", cropFile, imageUri)
        val image = PendingImage()
        image.uri = imageUri
        image.selected = true
        owner.imageList.add(owner.imageList.size - 1, image)
        owner.refreshImages()
    }

    override fun onCancel() {
        LogUtil.d("onCancel")
    }

    override fun onError(exception: Exception) {
        LogUtil.e("onError:{}", exception.message)
    }
}
