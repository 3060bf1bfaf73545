/*
 * Receives the result of picking an image for a setting item: a successful pick hands the image
 * URI to PersonActivity's crop step, and success, error and cancel all clear the activity's
 * pendingItem.
 */
package app.account.listener

import android.net.Uri
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import app.support.CropCallback

class AvatarPickCallback(private val activity: PersonActivity, private val item: SettingItem) :
    CropCallback {
    override fun onSuccess(imageUri: Uri, path: String) {
        LogUtil.d("path:{}", path)
        PersonActivity.startCropImage(activity, item, imageUri)
        activity.pendingItem = null
    }

    override fun onError(e: Exception?) {
        activity.pendingItem = null
    }

    override fun onCancel() {
        activity.pendingItem = null
    }
}
