/*
 * Fetches the device's init step for the connect fragment and hands it on as a DeviceGuideStep. On
 * success the returned step name becomes the step's currentToNextStep; on error onInitStepResult
 * receives null instead. In both cases the loading shown by onStart is dismissed after the
 * fragment gets the result.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.DeviceGuideStep
import com.oblenor.feature.device.presenter.DeviceConnectPresenter
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil

class InitStepObserver(
    private val presenter: DeviceConnectPresenter,
    private val device: Device,
    private val info: DeviceDetail,
    repository: DeviceRepository
) : DefaultObserver<String>(repository) {

    override fun onNext(initStep: String) {
        super.onNext(initStep)
        LogUtil.d("获取初始化步骤成功 step:{}", initStep)
        val step = DeviceGuideStep()
        // resetCompleted runs on the new step before the next step is set, so the fragment
        // receives a step whose completed state has been cleared.
        step.resetCompleted()
        step.currentToNextStep = initStep
        (presenter.view as DeviceConnectFragment).onInitStepResult(device, info, step)
        (presenter.view as DeviceConnectFragment).dismissLoadingDialog()
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceConnectFragment).showLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.d("获取初始化步骤失败 error:{}", throwable)
        (presenter.view as DeviceConnectFragment).onInitStepResult(device, info, null)
        (presenter.view as DeviceConnectFragment).dismissLoadingDialog()
    }
}
