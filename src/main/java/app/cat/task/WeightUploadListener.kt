/*
 * Finishes adding a cat once its avatar upload ends. On success the avatar URL is taken from the
 * UploadRequest held in resultRef, and the cat is passed to presenter.addCat. On failure the
 * loading dialog is dismissed and the exception goes to the ExceptionEvent bus.
 */
package app.cat.task

import app.cat.model.CatProfile
import callbacks.UploadAdapter
import transfer.UploadRequest
import transfer.UploadResult
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.cat.presenter.CatWeightPresenter
import com.oblenor.feature.cat.view.fragment.SetWeightFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.uploader.UploadException
import kotlin.jvm.internal.Ref

internal class WeightUploadListener(
    private val cat: CatProfile,
    private val resultRef: Ref.ObjectRef<*>,
    private val presenter: CatWeightPresenter
) : UploadAdapter() {
    override fun onStart() {

    }

    override fun onFailure(key: String, e: UploadException) {
        (presenter.view as SetWeightFragment).dismissLoadingDialog()
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }

    override fun onSuccess(key: String, result: UploadResult) {
        // Throws if the avatar or its local path is null, so addCat is reached only for a cat with
        // a local avatar file.
        cat.avatar?.localPath!!
        // resultRef must hold an UploadRequest by the time success fires, or the cast throws.
        cat.avatar?.setUrl((resultRef.element as UploadRequest).url)
        LogUtil.d("realAddCat")
        presenter.addCat(cat)
    }
}
