/*
 * Receives the outcome of uploading a local avatar image. On success, the request's object key is
 * written as the new avatar url through the presenter's account repository. UpdateAvatarObserver
 * then receives the uploaded path together with the local file. On failure, the upload is logged,
 * the person page's loading dialog is closed and the error goes out on the exception event bus.
 */
package account.observer

import app.upload.UploadManager
import callbacks.UploadObserver
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.uploader.UploadException
import transfer.UploadRequest
import transfer.UploadResult

/**
 * Result of the avatar upload started by UploadAvatarObserver: the uploaded object becomes the
 * user's avatar on the server, UpdateAvatarObserver then shows it.
 */
class UploadAvatarCallback(
    private val localImage: TypedFile,
    private val request: UploadRequest,
    private val presenter: PersonPresenter
) : UploadObserver {

    override fun onStart() {
        LogUtil.d("upload avatar:{}", request.objectKey)
    }

    override fun onSuccess(filePath: String, result: UploadResult) {
        val avatar = TypedFile()
        // The request's object key, not anything from the upload result, is what becomes the
        // avatar url.
        avatar.url = request.objectKey
        val repository = presenter.accountRepository
        repository.updateAvatar(avatar)
            .subscribe(UpdateAvatarObserver(filePath, localImage, presenter, repository))
    }

    override fun onError(filePath: String, e: UploadException) {
        LogUtil.e("upload avatar failed:{} {}", filePath, e.message)
        (presenter.personView as PersonActivity).dismissLoading()
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }
}
