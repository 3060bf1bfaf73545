/*
 * Shows a loading indicator when a guide-step request starts, then passes the returned
 * DeviceGuideStep to the connect fragment with the device and detail given at construction. On
 * failure the fragment still gets showStep, with a null step, so the fragment must handle a
 * missing step. On both paths the loading dialog is dismissed after showStep.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceGuideStep
import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.feature.device.presenter.DeviceConnectPresenter
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil

internal class DeviceConnectSubscriber2(
        private val presenter: DeviceConnectPresenter,
        private val device: Device,
        private val info: DeviceDetail,
        repository: DeviceRepository
) : DefaultObserver<Any>(repository) {

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceConnectFragment).showLoading()
    }

    override fun onNext(result: Any?) {
        // A null or non-DeviceGuideStep result throws ClassCastException here, before super.onNext
        // runs.
        result as DeviceGuideStep
        super.onNext(result)
        LogUtil.d("获取初始化步骤成功 step:{}", result)
        (presenter.view as DeviceConnectFragment).showStep(device, info, result)
        (presenter.view as DeviceConnectFragment).dismissLoadingDialog()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.d("获取初始化步骤失败 error:{}", throwable)
        (presenter.view as DeviceConnectFragment).showStep(device, info, null)
        (presenter.view as DeviceConnectFragment).dismissLoadingDialog()
    }
}
