/*
 * After a cat is saved in settings, closes the loading dialog and shows a long success toast. It
 * then posts a TaskDispatcher to the main handler, carrying the saved cat, the activity, the cat's
 * optional dialog config and the code 11. onError only closes the dialog.
 */
package app.cat.task

import androidx.room.TaskDispatcher
import app.cat.model.CatProfile
import app.support.AppInfo
import app.support.ToastHelper
import app.network.DefaultObserver
import com.oblenor.common.entity.DialogConfig
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

internal class CatSettingsAddSubscriber(private val presenter: CatSettingsPresenter): DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
        (presenter.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(t: Any?) {
        val cat = t as CatProfile
        super.onNext(cat)
        (presenter.view as CatSettingsActivity).dismissLoading()
        val view = presenter.view as CatSettingsActivity
        ToastHelper.showLongToastRes(R.string.cat_settings_add_success)
            val dialogConfig: DialogConfig? = cat.dialog
            // post queues the dispatcher to run after the current main-thread message, so it runs
            // only after this onNext has returned.
            AppInfo.getMainHandler().post(
                TaskDispatcher(
                    cat,
                    view,
                    dialogConfig,
                    11
                )
            )
        LogUtil.d("添加猫咪成功--")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as CatSettingsActivity).dismissLoading()
    }
}
