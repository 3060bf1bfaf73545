package app.cat.task

import app.cat.model.CatProfile
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil

/**
 * Pushes a server-returned profile back into the settings screen; presenter is nullable but every
 * callback dereferences it with !!, so it must be non-null before subscription.
 */
class CatSettingsUpdateSubscriber(
        private val presenter: CatSettingsPresenter?
) : DefaultObserver<CatProfile>() {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(catProfile: CatProfile) {
        super.onNext(catProfile)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        LogUtil.d("updateData:{}", catProfile)
        // Copies fields one by one into currentCat rather than replacing it, so fields not listed
        // here keep their old values; currentCat must be non-null.
        settingsActivity.currentCat!!.avatar = catProfile.avatar
        settingsActivity.currentCat!!.nickname = catProfile.nickname
        settingsActivity.currentCat!!.birthday = catProfile.birthday
        settingsActivity.currentCat!!.sex = catProfile.sex
        settingsActivity.currentCat!!.state = catProfile.state
        settingsActivity.currentCat!!.breed = catProfile.breed
        settingsActivity.currentCat!!.realWeight = catProfile.realWeight
        settingsActivity.currentCat!!.isOwner = catProfile.isOwner
        // Runs after currentCat is updated, so the screen and currentCat agree when the dialog
        // closes.
        settingsActivity.showCatInfo(catProfile)
        (presenter.view as CatSettingsActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
