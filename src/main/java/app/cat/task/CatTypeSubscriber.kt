/*
 * Applies a gender change on the settings screen. onStart shows the loading dialog. onNext closes
 * it and calls updateGender with the type and label given at construction. onError only closes the
 * dialog.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

class CatTypeSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val type: Int,
        private val label: String,
        repository: CatMatchRepository?
) : DefaultObserver<Void>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    /**
     * The response carries no data; type and label are the values the caller asked for.
     */
    override fun onNext(vo: Void) {
        super.onNext(vo)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        // Dismissed before updateGender so any UI it opens is not covered.
        settingsActivity.dismissLoading()
        settingsActivity.updateGender(type, label)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
