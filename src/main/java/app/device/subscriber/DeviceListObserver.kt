/*
 * Binds one DesiccantPage of supply information to the view. It extends RxJava's
 * DisposableObserver directly: it shows a loading dialog on start and dismisses it on data or
 * error. Errors are only logged.
 */
package app.device.subscriber

import app.device.model2.DesiccantPage
import com.oblenor.lib.log.LogUtil
import io.reactivex.observers.DisposableObserver

class DeviceListObserver(private val presenter: DeviceSupplyDeps) : DisposableObserver<Any>() {
    override fun onStart() {
        presenter.view.showLoadingDialog()
    }

    override fun onNext(data: Any) {
        val page = data as DesiccantPage
        presenter.view.dismissLoading()
        presenter.view.bindSupplyInfo(page)
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        presenter.view.dismissLoading()
        LogUtil.d("error--:{}", e.message)
    }
}
