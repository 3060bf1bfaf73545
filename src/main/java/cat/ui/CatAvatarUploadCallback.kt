/*
 * Takes the cropped avatar file and records its path on the setting item's avatar, or on a new
 * TypedFile. It then either keeps the avatar on the profile for a later add, or fetches an upload
 * token and hands the avatar, cat id and repository to CatAvatarUploadSubscriber. pendingItem is
 * cleared on every outcome.
 */
package cat.ui

import android.net.Uri
import app.cat.task.CatAvatarUploadSubscriber
import app.support.CropCallback2
import app.upload.UploadRepository
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil

/**
 * Cropped cat avatar: add mode keeps the file for the add request; edit mode uploads it and
 * updates the cat.
 */
class CatAvatarUploadCallback(
    private val item: SettingItem,
    private val activity: CatSettingsActivity,
) : CropCallback2 {
    override fun onCropped(uri: Uri) {
        LogUtil.d("uri:{}", uri)
        // Reuses the item's avatar when it has one, changing that object in place so its other
        // fields survive.
        val avatar = item.avatar ?: TypedFile()
        val path = uri.path
        // path and localPath both take the file path of the cropped URI; a URI without a path
        // leaves both null.
        avatar.path = path
        avatar.localPath = path
        if (activity.isAddMode()) {
            // Shown from the local file until the add request uploads it.
            avatar.url = uri.toString()
            activity.catProfile.avatar = avatar
            activity.updateAvatar(avatar)
        } else {
            val presenter = activity.presenter
            // Without a presenter nothing is uploaded and the crop is dropped silently.
            if (presenter != null) {
                UploadRepository().fetchUploadToken("upload_cat_avatar", false)
                    .subscribe(CatAvatarUploadSubscriber(presenter, activity.catProfile.id, avatar,
                        presenter.repository))
            }
        }
        activity.pendingItem = null
    }

    override fun onCancel() {
        activity.pendingItem = null
    }

    override fun onError(throwable: Throwable) {
        LogUtil.d("throwable:{}", throwable.message)
        activity.pendingItem = null
    }
}
