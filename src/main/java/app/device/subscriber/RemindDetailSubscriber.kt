/*
 * Updates the reminder detail screen after a notice request. A loading dialog shows on start. On a
 * result, the notice's message is shown as a toast and its status and title are applied before
 * loading is dismissed; an error only dismisses loading. The holder's view must be a
 * DeviceRemindDetailActivity.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.NoticeEntity
import app.network.DefaultObserver
import app.support.ToastHelper
import com.oblenor.feature.device.view.activity.DeviceRemindDetailActivity

class RemindDetailSubscriber(
    private val holder: DeviceViewDeps,
    repository: DeviceRepository
) :
    DefaultObserver<NoticeEntity>(repository) {

    override fun onNext(o: NoticeEntity) {
        super.onNext(o)
        val activity: DeviceRemindDetailActivity = holder.view as DeviceRemindDetailActivity
        ToastHelper.showShortToast(o.message)
        activity.updateTitle(o.status, o.title)
        (holder.view as DeviceRemindDetailActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (holder.view as DeviceRemindDetailActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (holder.view as DeviceRemindDetailActivity).dismissLoading()
    }
}
