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
        // Copies fields one by one into catProfile rather than replacing it, so fields not listed
        // here keep their old values; catProfile is never null.
        settingsActivity.catProfile.avatar = catProfile.avatar
        settingsActivity.catProfile.nickname = catProfile.nickname
        settingsActivity.catProfile.birthday = catProfile.birthday
        settingsActivity.catProfile.sex = catProfile.sex
        settingsActivity.catProfile.state = catProfile.state
        settingsActivity.catProfile.breed = catProfile.breed
        settingsActivity.catProfile.realWeight = catProfile.realWeight
        settingsActivity.catProfile.isOwner = catProfile.isOwner
        // Runs after catProfile is updated, so the screen and catProfile agree when the dialog
        // closes.
        settingsActivity.showCatProfile(catProfile)
        (presenter.view as CatSettingsActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}
