/*
 * Relays the result of a guide help step request to the presenter's view. Loading is shown on
 * subscribe. A numeric step hides it and goes to onOrderStatusChanged with the device, entity and
 * arguments; an error hides it and goes to onOrderCreateFailed with the same context.
 */
package app.device.subscriber

import android.os.Bundle
import app.network.DefaultObserver
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceGuideHelpPresenter
import app.device.controller.DeviceRepository
import com.oblenor.lib.log.LogUtil
import app.device.model.Device

class GuideHelpStepObserver : DefaultObserver<Any> {

    private val mPresenter: DeviceGuideHelpPresenter

    private val mDevice: Device

    private val mEntity: BaseEntity

    private val mArgs: Bundle

    constructor(presenter: DeviceGuideHelpPresenter,
                device: Device, entity: BaseEntity,
                args: Bundle, repository: DeviceRepository) : super(repository) {
        this.mPresenter = presenter
        this.mDevice = device
        this.mEntity = entity
        this.mArgs = args
    }

    override fun onStart() {
        super.onStart()
        val view = mPresenter.view
        view.showLoading()
    }

    override fun onNext(value: Any) {
        // The emitted value must be a Number; it is narrowed to Int, so 2L becomes 2, before
        // reaching DefaultObserver and the view.
        val step = (value as Number).toInt()
        super.onNext(step)
        LogUtil.d("nextInitStep:{}" , step)
        val view = mPresenter.view
        view.hideLoading()
        mPresenter.view.onOrderStatusChanged(mDevice, mEntity, step, mArgs)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("error:{}", e)
        val view = mPresenter.view
        view.hideLoading()
        mPresenter.view.onOrderCreateFailed(mArgs, mEntity, mDevice, e)
    }

}
