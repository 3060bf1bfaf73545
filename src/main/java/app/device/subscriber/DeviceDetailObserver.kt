/*
 * Drives the detail view from a device-detail stream. A loading dialog appears on subscribe, and
 * each emitted DeviceDetail hides it and is shown. An error hides the dialog and only logs the
 * message.
 */
package app.device.subscriber

import com.oblenor.lib.log.LogUtil
import app.device.model.DeviceDetail as DeviceDetailModel

class DeviceDetailObserver : io.reactivex.observers.DisposableObserver<Any> {

    private val mPresenter: DeviceDetailLoader

    constructor(presenter: DeviceDetailLoader) : super() {
        this.mPresenter = presenter
    }

    override fun onStart() {
        mPresenter.view.showLoadingDialog()
    }

    override fun onNext(value: Any) {
        value as DeviceDetailModel
        mPresenter.view.hideLoadingDialog()
        mPresenter.view.showDetail(value)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        mPresenter.view.hideLoadingDialog()
        LogUtil.d("error--:{}", e.message)
    }

}
