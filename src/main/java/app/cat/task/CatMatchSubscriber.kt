/*
 * Handles the response to changing the match state. onStart shows the loading dialog. On success
 * the settings activity returns RESULT_OK to its caller and finishes. On failure it may show a
 * toast, then schedules a CatSettingsRunnable with argument 0 on the main handler. Both outcomes
 * close the dialog as their last step.
 */
package app.cat.task

import android.app.Activity
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.ToastHelper
import cat.ui.CatSettingsRunnable
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.melvilia.R

/**
 * 修改匹配状态 Subscriber
 */
class CatMatchSubscriber(
        private val presenter: CatSettingsPresenter?,
        private val showFailureToast: Boolean,
        repository: CatMatchRepository?
) : DefaultObserver<Boolean>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter!!.view as CatSettingsActivity).showLoadingDialog()
    }

    override fun onNext(aBoolean: Boolean) {
        super.onNext(aBoolean)
        val settingsActivity = presenter!!.view as CatSettingsActivity
        // setResult comes before finish so the caller receives RESULT_OK when the activity closes.
        settingsActivity.setResult(Activity.RESULT_OK)
        settingsActivity.finish()
        (presenter.view as CatSettingsActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Stays 0 when showFailureToast is false, so the runnable is posted with no delay; when
        // the toast is shown the delay becomes 3000 ms.
        var delayDuration: Long = 0
        val settingsActivity = presenter!!.view as CatSettingsActivity
        if (showFailureToast) {
            ToastHelper.showShortToast(settingsActivity.getString(R.string.cat_setting_match_close_fail))
            delayDuration = 3000
        }
        AppInfo.mainHandler.postDelayed(CatSettingsRunnable(settingsActivity, 0), delayDuration)
        (presenter.view as CatSettingsActivity).dismissLoading()
    }
}
