/*
 * Serves as the crop callback for camera shots and the load callback for album picks. Each result
 * becomes a selected PendingImage, and the image section is refreshed once per result, not per
 * image. Cancels and errors are only logged and leave the list unchanged.
 */
package callbacks

import android.net.Uri
import app.feedback.model.PendingImage
import app.support.CropCallback
import app.support.LoadCallback
import com.oblenor.feature.settings.view.fragment.ProductSendFragment
import com.oblenor.lib.log.LogUtil
import java.util.ArrayList

/**
 * Adds the images taken with the camera or picked from the album to the feedback form, before its
 * trailing add slot, and redraws the image row.
 */
class PickerCallback(private val fragment: ProductSendFragment) : CropCallback, LoadCallback {
    override fun onSuccess(imageUri: Uri, cropFile: String) {
        LogUtil.d("path:{} imageUri:{}", cropFile, imageUri)
        add(imageUri)
        fragment.refreshImageSection()
    }

    override fun onSuccess(items: ArrayList<*>) {
        LogUtil.d("picked:{}", items)
        for (item in items) {
            // The cast requires every picked item to be a Uri.
            add(item as Uri)
        }
        fragment.refreshImageSection()
    }

    private fun add(uri: Uri) {
        val image = PendingImage()
        image.uri = uri
        image.selected = true
        val list = fragment.imageItems
        // Inserting at size - 1 keeps the add slot last: [a, b, slot] becomes [a, b, new, slot].
        // The list must already hold the slot, since an empty list gives index -1.
        list.add(list.size - 1, image)
    }

    override fun onCancel() {
        LogUtil.d("onCancel")
    }

    override fun onError(exception: Exception) {
        LogUtil.e("onError:{}", exception.message)
    }

    override fun onFailure(exception: Exception) {
        LogUtil.e("onFailure:{}", exception.message)
    }
}
