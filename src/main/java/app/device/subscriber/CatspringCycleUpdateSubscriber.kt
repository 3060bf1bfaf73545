/*
 * Passes a freshly loaded DeviceDetail to the catspring cycle settings activity, wrapped in that
 * activity's loading dialog. onStart shows the dialog, onNext refreshes the screen with the
 * received detail and then dismisses it, and onError only dismisses it.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceCatspringCyclePresenter
import com.oblenor.feature.device.view.activity.DeviceSettingCatspringCycleActivity

class CatspringCycleUpdateSubscriber(
    presenter: DeviceCatspringCyclePresenter,
    repository: DeviceRepository
) : DefaultObserver<DeviceDetail>(repository) {
    /**
     * presenter.view is cast to DeviceSettingCatspringCycleActivity at each use, so the presenter
     * must hold that activity or each callback throws ClassCastException.
     */
    val presenter: DeviceCatspringCyclePresenter = presenter

    /**
     * The received detail is passed as it is; nothing is merged into another detail, unlike
     * CatspringCycleSettingSubscriber, which edits the detail it was built with.
     */
    override fun onNext(value: DeviceDetail) {
        super.onNext(value)
        (presenter.view as DeviceSettingCatspringCycleActivity).onDeviceInfoUpdated(value)
        (presenter.view as DeviceSettingCatspringCycleActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as DeviceSettingCatspringCycleActivity).dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceSettingCatspringCycleActivity).showLoadingDialog()
    }
}
