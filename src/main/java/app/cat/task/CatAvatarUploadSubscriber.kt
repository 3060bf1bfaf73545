/*
 * Uploads a cat's avatar once temporary storage credentials arrive. onStart shows the settings
 * screen's loading dialog. onNext copies the credentials into an UploadRequest and hands it to
 * UploadManager. The file, presenter and cat id go along in an AvatarUploadListener, which
 * receives the upload's outcome. onError closes the dialog and reports the failure through the
 * ExceptionEvent bus.
 */
package app.cat.task

import app.network.DefaultObserver
import app.cat.repository.CatMatchRepository
import app.support.AppInfo
import app.support.DateUtil
import app.upload.UploadManager
import transfer.UploadRequest
import com.oblenor.common.entity.OssCredentials
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.eventbus.EventBus
import java.io.File

/**
 * 上传图片身份验证 Subscriber
 */
class CatAvatarUploadSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val catId: Long,
        private val catInfo: TypedFile,
        repository: CatMatchRepository?) : DefaultObserver<OssCredentials>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(credentials: OssCredentials) {
        super.onNext(credentials)
        val request = UploadRequest()
        request.endpoint = credentials.endpoint
        request.accessKeyId = credentials.accessKeyId
        request.accessKeySecret = credentials.accessKeySecret
        request.securityToken = credentials.securityToken
        request.bucket = credentials.bucket
        // The key is the credential prefix followed by DateUtil.getAdjustedSeconds(). For example,
        // prefix "cat/" and value 1700000000 give "cat/1700000000", so two uploads that get the
        // same value share a key.
        request.objectKey = credentials.objectKeyPrefix + DateUtil.getAdjustedSeconds()
        // The file sent is the one at catInfo's local path.
        request.file = File(catInfo.getPath())
        AppInfo.ensureApp()
        request.debug = false
        UploadManager.getInstance().upload(request, AvatarUploadListener(catInfo, request, presenter, catId))
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
        EventBus.get(ExceptionEvent::class.java)!!.onHttpException("", true, e)
    }
}
