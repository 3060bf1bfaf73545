/*
 * Handles the response to deleting a cat from the settings screen. onStart shows the loading
 * dialog. onNext closes it, logs the id, shows a success toast and posts a CatSettingsRunnable
 * with argument 1. onError only closes the dialog.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.ToastHelper
import cat.ui.CatSettingsRunnable
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class CatDeleteSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val catId: Long,
        repository: CatMatchRepository?
) : DefaultObserver<Void>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(vo: Void) {
        super.onNext(vo)
        val activity = presenter!!.view as CatSettingsActivity
        activity.dismissLoading()
        LogUtil.d("删除猫咪成功 id:{}", catId)
        ToastHelper.showLongToastRes(R.string.cat_settings_delete_success)
        // Posted to the main handler, so the runnable runs as a later message on the main thread
        // rather than inside this callback.
        AppInfo.mainHandler.post(CatSettingsRunnable(activity, 1))
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
