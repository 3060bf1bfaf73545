/*
 * Starts a file upload from the weight screen once temporary storage credentials arrive. onNext
 * builds an UploadRequest from the credentials and points it at the file at the cat's avatar path.
 * It then passes the request to UploadManager with a WeightUploadListener, which receives the
 * result. onError closes the SetWeightFragment's loading dialog and reports the error through the
 * ExceptionEvent bus. There is no onStart, so this class never opens that dialog.
 */
package app.cat.task

import app.cat.model.CatProfile
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.DateUtil
import app.upload.UploadManager
import transfer.UploadRequest
import com.oblenor.common.entity.OssCredentials
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.cat.presenter.CatWeightPresenter
import com.oblenor.feature.cat.view.fragment.SetWeightFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import java.io.File
import kotlin.jvm.internal.Ref

class CatWeightUploadSubscriber(
        private val presenter: CatWeightPresenter?,
        private val cat: CatProfile?,
        repository: CatMatchRepository?
) : DefaultObserver<OssCredentials>(repository) {
    override fun onNext(credentials: OssCredentials) {
        super.onNext(credentials)
        LogUtil.d("uploadAvatar info:{}", cat)
        // The request lives in a Ref.ObjectRef holder, and the holder itself, not just the
        // request, goes to WeightUploadListener.
        val request = Ref.ObjectRef<UploadRequest?>()
        request.element = UploadRequest()
        val uploadRequest = request.element
        uploadRequest!!.endpoint = credentials.endpoint
        uploadRequest.accessKeyId = credentials.accessKeyId
        uploadRequest.accessKeySecret = credentials.accessKeySecret
        uploadRequest.securityToken = credentials.securityToken
        uploadRequest.bucket = credentials.bucket
        uploadRequest.objectKey = credentials.objectKeyPrefix + DateUtil.getAdjustedSeconds()
        uploadRequest.file = File(cat!!.avatar?.getPath())
        AppInfo.ensureApp()
        uploadRequest.debug = false
        UploadManager.getInstance().upload(request.element, WeightUploadListener(cat, request, presenter!!))
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as SetWeightFragment).dismissLoadingDialog()
        EventBus.get(ExceptionEvent::class.java)!!.onHttpException("", true, e)
    }
}
