/*
 * Observes the load of a StepDialog for the connect screen, showing loading on start. Success and
 * failure both call onInitStepLoaded with the device and detail, then hide loading. Success passes
 * the dialog and failure passes null, so the fragment continues either way and must accept a null
 * dialog.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceConnectPresenter
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil
import app.device.model2.StepDialog

class DeviceConnectSubscriber(
    presenter: DeviceConnectPresenter,
    val device: Device,
    val info: DeviceDetail,
    deviceRepository: DeviceRepository
) : DefaultObserver<StepDialog>(deviceRepository) {

    val presenter: DeviceConnectPresenter = presenter

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceConnectFragment).showLoading()
    }

    override fun onNext(dialog: StepDialog) {
        super.onNext(dialog)
        LogUtil.d("获取初始化步骤成功 step:{}", dialog)

        val view = presenter.view as DeviceConnectFragment
        view.onInitStepLoaded(device, info, dialog)
        view.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.e(e)
        LogUtil.d("获取初始化步骤失败 error:{}", e)

        val view = presenter.view as DeviceConnectFragment
        // A failed load is reported through the same callback as a null dialog, not through a
        // separate error path.
        view.onInitStepLoaded(device, info, null)
        view.hideLoading()
    }
}
