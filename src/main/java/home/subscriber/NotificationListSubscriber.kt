/*
 * Fills the notification activity with inbox messages. A loading dialog is shown on subscribe. The
 * received list replaces the activity's notifyList, the adapter is refreshed and the empty text is
 * toggled. The dialog is dismissed on success or error.
 */
package home.subscriber

import android.view.View
import app.image.loader.MineDataSource
import app.network.DefaultObserver
import app.support.AppInfo
import app.support.CrashReporter
import com.oblenor.common.entity.InboxMessage
import com.oblenor.feature.home.presenter.NotificationPresenter
import com.oblenor.feature.home.view.activity.NotificationActivity
import com.oblenor.lib.log.LogUtil

class NotificationListSubscriber(private val presenter: NotificationPresenter, repository: MineDataSource) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        // This cast is unchecked, because element types are not verified. A wrong element type
        // fails only later, when an item is read.
        val list = t as List<InboxMessage>
        super.onNext(list)
        LogUtil.d("size:{}", list.size)
        val activity = presenter.view as NotificationActivity
        // In beta or special environments the list size is also sent to the crash reporter under a
        // fixed tag.
        if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
            CrashReporter.reportError("app_log_tag", String.format("NotificationActivity list.size:%d", list.size))
        }
        LogUtil.d("size:{}", list.size)
        val notifyList = activity.notifyList
        // Clearing before adding makes each emission replace the shared list instead of appending
        // to it.
        notifyList.clear()
        notifyList.addAll(list)
        if (!list.isEmpty()) {
            activity.emptyText?.visibility = View.GONE
            activity.adapter?.refreshData(notifyList)
        } else {
            activity.emptyText?.visibility = View.GONE
            activity.adapter?.refreshData(notifyList)
            // For an empty list the text ends up visible after the refresh.
            activity.emptyText?.visibility = View.VISIBLE
        }
        (presenter.view as NotificationActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as NotificationActivity).showLoadingDialog()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.e(throwable.message)
        (presenter.view as NotificationActivity).dismissLoading()
    }
}
