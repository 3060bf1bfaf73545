/*
 * Handles the request for the next initialization step in the device help guide. onStart shows
 * loading. onNext logs the step string, hides loading and hands guideInfo, device, the step and
 * args to the view's onOrderResult. onError hides loading and calls onOrderCreateFailed with the
 * same context plus the error. args may be null and is passed through unchanged on both paths.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import com.oblenor.common.entity.BaseEntity
import com.oblenor.feature.device.presenter.DeviceGuideHelpPresenter
import com.oblenor.lib.log.LogUtil
import app.network.DefaultObserver

class DeviceGuideHelpObserver2(
    private val presenter: DeviceGuideHelpPresenter,
    private val guideInfo: Device,
    private val device: BaseEntity,
    private val args: Bundle?,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(entity: Any) {
        val nextInitStep = entity as String
        super.onNext(nextInitStep)
        LogUtil.d("nextInitStep:{}", nextInitStep)
        val view = presenter.view
        view.hideLoading()
        view.onOrderResult(guideInfo, device, nextInitStep, args)
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        LogUtil.d("error:{}", error)
        val view = presenter.view
        view.hideLoading()
        view.onOrderCreateFailed(
            args, device, guideInfo, error
        )
    }
}
