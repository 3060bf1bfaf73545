/*
 * Handles the result of cropping an avatar. On success it points the item's avatar file at the
 * cropped image and requests an upload token; an UploadAvatarObserver receives that result
 * together with the presenter, the avatar file and the account repository. Success, cancel and
 * error all clear the activity's pendingItem, and error also shows a long toast.
 */
package app.account.listener

import android.net.Uri
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.UriUtils
import com.oblenor.melvilia.R
import account.observer.UploadAvatarObserver
import app.support.CropCallback2
import app.support.ToastHelper
import app.upload.UploadRepository

class AvatarUploadCallback(
    private val item: SettingItem,
    private val activity: PersonActivity
) : CropCallback2 {
    override fun onCropped(uri: Uri){
        LogUtil.d("uri:{}", uri)
        item.avatar?.setPath(UriUtils.uriToFile(uri).absolutePath)

        val presenter = activity.presenter
        // Without a presenter no upload token is requested, although the avatar path has already
        // been changed above.
        if (presenter != null) {
            val typedFile: TypedFile = item.avatar
            LogUtil.d("getUploadToken:{}", typedFile)
            val repository = presenter.accountRepository
            UploadRepository().fetchUploadToken("upload_user_avatar", false).subscribe(
                UploadAvatarObserver(presenter, typedFile, repository)
            )
        }
        activity.pendingItem = null
    }

    override fun onCancel(){
        LogUtil.d("onCancel")
        activity.pendingItem = null
    }

    override fun onError(throwable: Throwable){
        LogUtil.d("throwable:{}", throwable.message)
        ToastHelper.showLongToastRes(R.string.account_person_set_photo_fail)
        activity.pendingItem = null
    }
}
