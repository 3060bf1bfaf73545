/*
 * Applies a nickname change on the settings screen. onStart shows the loading dialog. onNext
 * closes it and calls updateNickname with the value given at construction. onError only closes the
 * dialog.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

class CatStringSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val value: String,
        repository: CatMatchRepository?
) : DefaultObserver<String>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    /**
     * The returned String is ignored; success alone triggers the update.
     */
    override fun onNext(aVoid: String) {
        super.onNext(aVoid)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        settingsActivity.dismissLoading()
        settingsActivity.updateNickname(value)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
