/*
 * Forwards a camera shot to cropping for the given setting item. A cancel clears pendingItem,
 * while an error is only logged and leaves it set.
 */
package cat.ui

import android.net.Uri
import app.support.CropCallback
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil

/**
 * Camera photo for the cat avatar: the taken picture goes on to cropping.
 */
class CatImagePickCallback(
    private val activity: CatSettingsActivity,
    private val item: SettingItem,
) : CropCallback {
    override fun onSuccess(imageUri: Uri, cropFile: String) {
        LogUtil.d("path:{}", cropFile)
        // Cropping starts from imageUri; cropFile is only logged.
        CatSettingsActivity.startCropImage(activity, item, imageUri)
    }

    override fun onError(exception: Exception) {
        LogUtil.d("onError:{}", exception.message)
    }

    override fun onCancel() {
        activity.pendingItem = null
    }
}
