/*
 * Applies a weight change on the settings screen. onStart shows the loading dialog. onNext closes
 * it and shows the returned CatSummary's realWeight. If the summary carries a dialog, onNext then
 * opens it with showConfirmDialog. onError only closes the dialog.
 */
package app.cat.task

import app.cat.model.CatSummary
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil

/**
 * 上传体重数据  Subscriber
 */
class CatWeightSubscriber(
        private val presenter: CatSettingsPresenter?,
        repository: CatMatchRepository?
) : DefaultObserver<CatSummary>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(catSummary: CatSummary) {
        super.onNext(catSummary)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        settingsActivity.dismissLoading()
        LogUtil.d("updateWeight weight:{}", catSummary)
        settingsActivity.updateWeight(catSummary.realWeight)
        // A null dialog skips the confirm step; the loading dialog is already closed before this
        // one opens.
        catSummary.dialog?.run {
            settingsActivity.showConfirmDialog(this)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
