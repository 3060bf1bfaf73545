/*
 * Handles the result of picking one image. On success, a selected PendingImage for its uri is
 * added to the activity's imageList and the grid is refreshed. Cancel and error are only logged.
 */
package app.settings.feedback

import android.net.Uri
import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity
import com.oblenor.lib.log.LogUtil
import app.feedback.model.PendingImage
import app.support.CropCallback

class ImagePickCallback(private val activity: SettingsFeedbackActivity) : CropCallback {
    override fun onSuccess(imageUri: Uri, path: String) {
        LogUtil.d("path:{} imageUri:{}", path, imageUri)
        val entry: PendingImage = PendingImage()
        entry.uri = imageUri
        entry.selected = true

        // insert before the trailing "add" placeholder
        val list = activity.imageList
        // Example: [a, b, add] has size 3, so the entry goes in at index 2, giving [a, b, new,
        // add].
        list.add(list.size - 1, entry)

        activity.refreshImageList()
    }

    override fun onCancel() {
        LogUtil.d("onCancel")
    }

    override fun onError(e: Exception) {
        LogUtil.e("onError:{}", e.message)
    }
}
