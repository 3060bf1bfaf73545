/*
 * Applies a birthday change on the settings screen. onStart shows the loading dialog. onNext
 * closes it and passes the year, month and day of the returned DateTime to updateBirthday. onError
 * only closes the dialog.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.DateTime
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

class CatMeasureSubscriber(
        private val presenter: CatSettingsPresenter?,
        repository: CatMatchRepository?
) : DefaultObserver<DateTime>(repository) {
    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(dateTime: DateTime) {
        super.onNext(dateTime)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        // Dismissed before updateBirthday so the date shows without the dialog over it.
        settingsActivity.dismissLoading()
        // The three parts are read from the server's DateTime rather than from any value held
        // here, so the screen shows the date as returned.
        val year = dateTime.year
        val month = dateTime.month
        val day = dateTime.day
        settingsActivity.updateBirthday(year, month, day)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
