/*
 * Turns temporary storage credentials into an upload of the local avatar image. onNext copies each
 * credential field into an UploadRequest and builds the object key. It then points the request at
 * the local file and passes it to UploadManager along with an UploadAvatarCallback holding the
 * image, the request and the presenter. Loading is shown on start. On error it is hidden and the
 * exception is posted to the ExceptionEvent bus.
 */
package account.observer

import app.account.login.AccountRepository
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.DateUtil
import com.oblenor.common.entity.OssCredentials
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.eventbus.EventBus
import app.upload.UploadManager
import transfer.UploadRequest
import java.io.File

/**
 * 上传头像
 */
class UploadAvatarObserver(
    private val presenter: PersonPresenter,
    private val localImage: TypedFile,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as OssCredentials)
        var uploadRequest = UploadRequest()
        uploadRequest.accessKeyId = value.accessKeyId
        uploadRequest.accessKeySecret = value.accessKeySecret
        uploadRequest.securityToken = value.securityToken
        uploadRequest.endpoint = value.endpoint
        uploadRequest.bucket = value.bucket
        // The key is the returned prefix with a timestamp appended and no extension. For example,
        // prefix "avatar/" and timestamp 123 give "avatar/123".
        uploadRequest.objectKey = "${value.objectKeyPrefix}${DateUtil.timestamp()}"
        uploadRequest.file = File(localImage.path)
        AppInfo.ensureApp()
        // The object is marked non-public for this upload.
        uploadRequest.isPublic = false

        // Loading is not hidden here, so it stays on screen while the upload runs and
        // UploadAvatarCallback gets the outcome.
        UploadManager.getInstance().upload(
            uploadRequest,
            UploadAvatarCallback(localImage, uploadRequest, presenter)
        )
    }

    override fun onStart() {
        super.onStart()
        (presenter.personView as PersonActivity).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.personView as PersonActivity).dismissLoading()
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }

}
