/*
 * Upload listener for a cat avatar. Once the file is stored, it sends an update of the cat's
 * avatar field through the settings repository's catApi and hands the reply to
 * CatEntitySubscriber. A failed upload closes the loading dialog of the settings activity and
 * reports the error on the ExceptionEvent bus.
 */
package app.cat.task

import app.parse.ParseAvatarFunction
import callbacks.UploadAdapter
import com.google.gson.JsonArray
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.uploader.UploadException
import functions.DeviceSettingHolder
import network.HttpClient
import transfer.UploadRequest
import transfer.UploadResult

/**
 * After the cat avatar is uploaded, the cat is updated with the new address; the server's avatar
 * then goes to the settings screen.
 */
class AvatarUploadListener(
    private val catInfo: TypedFile,
    private val request: UploadRequest,
    private val presenter: CatSettingsPresenter?,
    private val catId: Long,
) : UploadAdapter() {

    override fun onSuccess(filePath: String, result: UploadResult) {
        // Without a presenter there is no repository to reach, so a success is dropped and no
        // request is sent.
        val settingsPresenter = presenter ?: return
        // Same fallback as the upload result: url when set, otherwise objectKey.
        val avatarUrl = request.url ?: request.objectKey
        LogUtil.d("avatar uploaded:{}", avatarUrl)
        val repository = settingsPresenter.repository
        val api = repository.remoteDatasource.catApi
        val avatar = HashMap<String, Any>(2)
        avatar["url"] = avatarUrl
        catInfo.path?.let { avatar["path"] = it }
        val catParams = HashMap<String, Any>(3)
        catParams["catId"] = catId
        // updateFields lists only avatar, next to the avatar map of url and, when the file has
        // one, its path.
        catParams["updateFields"] = JsonArray().apply { add("avatar") }
        catParams["avatar"] = avatar
        HttpClient.getInstance()
            .request(api.buildUrl(api.updateCatPath), catParams, String::class.java, false, true)
            .map(DeviceSettingHolder<TypedFile>(15, ParseAvatarFunction))
            .subscribe(CatEntitySubscriber(catInfo, avatarUrl, settingsPresenter, repository))
    }

    override fun onFailure(filePath: String, e: UploadException) {
        (presenter?.view as? CatSettingsActivity)?.dismissLoading()
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }
}
