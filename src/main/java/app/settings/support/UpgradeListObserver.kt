/*
 * Shows the upgrade list on the upgrade settings activity. The activity's list is cleared and
 * refilled in place, and the empty view and the upgrade-all button follow whether the result has
 * entries. The adapter is then redrawn.
 */
package app.settings.support

import android.view.View
import app.network.DefaultObserver
import com.oblenor.feature.settings.presenter.SettingsUpgradePresenter
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.lib.log.LogUtil

class UpgradeListObserver(val presenter: SettingsUpgradePresenter) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any?) {
        value as List<Any?>
        super.onNext(value)
        val view = presenter.upgradeView as SettingsUpgradeActivity
        LogUtil.d("refreshUpgradeData list:{}",  value.size)
        @Suppress("UNCHECKED_CAST")
        val datasList: MutableList<Any?> = view.upgradeList as MutableList<Any?>
        datasList.clear()
        if (!value.isEmpty()) {
            view.emptyView?.visibility = View.GONE
            datasList.addAll(value)
        } else {
            view.emptyView?.visibility = View.VISIBLE
        }
        // Example: a 3-item result hides the empty view and enables the button, while an empty
        // result shows the empty view and disables the button.
        view.upgradeAllButton?.isEnabled = !value.isEmpty()
        view.recyclerView?.getAdapter()?.notifyDataSetChanged()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }
}
