/*
 * On a TimeSettings result, flips the cached business push flag, shows the matching switch image
 * on the notification settings activity and stores the new value. The result's own fields are not
 * read.
 */
package app.settings.support

import app.network.DefaultObserver
import app.settings.repository.SettingsRepository
import app.support.CacheHolder
import com.oblenor.common.entity.TimeSettings
import com.oblenor.feature.settings.presenter.NotifyPresenter
import com.oblenor.feature.settings.view.activity.SettingNotifyActivity
import com.oblenor.melvilia.R

class NotifySwitchObserver(val presenter: NotifyPresenter, repository: SettingsRepository)
    : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any?) {
        value as TimeSettings
        super.onNext(value)
        val view = presenter.notifyView as SettingNotifyActivity

        // A missing key reads as true, so the first toggle turns the flag off: true inverts to
        // false and common_switch_unallow is shown.
        val switchValue = !CacheHolder.cache.getBoolean("notification_push_flag_business", true)
        if (switchValue) {
            view.notifySwitch?.setImageResource(R.drawable.common_switch_yellow)
        } else {
            view.notifySwitch?.setImageResource(R.drawable.common_switch_unallow)
        }
        CacheHolder.cache.putBoolean("notification_push_flag_business", switchValue, false)
    }

    override fun onComplete() {
        super.onComplete()
    }
}
