/*
 * Applies a label change on the settings screen after the server confirms it. onStart shows the
 * loading dialog. onNext closes it and passes the code and label to updateGenitalState, ignoring
 * the returned Int. onError only closes the dialog.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

class CatLabelSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val code: Int,
        private val label: String,
        repository: CatMatchRepository?
) : DefaultObserver<Int>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(id: Int) {
        super.onNext(id)
        val catSettingsActivity = presenter!!.view as CatSettingsActivity
        // Dismissed before updateGenitalState so the screen reacts without the dialog.
        catSettingsActivity.dismissLoading()
        // code and label come from the constructor, so the screen shows what was requested, not
        // anything read back from the response.
        catSettingsActivity.updateGenitalState(code, label)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
