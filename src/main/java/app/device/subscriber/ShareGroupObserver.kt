/*
 * Fetches share content for DeviceGroupActivity. A loading dialog opens on start. The emitted
 * ShareContent is logged, the dialog closed and the content handed to shareInfo. Errors only close
 * the dialog.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.ShareContent
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.feature.device.view.activity.DeviceGroupActivity
import com.oblenor.lib.log.LogUtil

class ShareGroupObserver(presenter: DeviceGroupPresenter, deviceRepository: DeviceRepository) : DefaultObserver<Any>(deviceRepository) {
    var presenter: DeviceGroupPresenter = presenter

    override fun onNext(t: Any) {
        super.onNext(t)
        // A value that is not ShareContent fails at this cast, before the dialog is dismissed or
        // shareInfo is called.
        val info = t as ShareContent
        LogUtil.d("share info:{}",info)
        (presenter.view as DeviceGroupActivity).dismissLoading()
        (presenter.view as DeviceGroupActivity).shareInfo(info)
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGroupActivity).showLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceGroupActivity).dismissLoading()
    }
}
