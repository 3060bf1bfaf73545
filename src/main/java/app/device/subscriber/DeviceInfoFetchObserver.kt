/*
 * Delivers a device-info fetch to the connect fragment through onDeviceInfoResult. Success passes
 * DeviceManager's current device along with the fetched detail; failure logs the error message and
 * passes null for both arguments.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceConnectPresenter
import com.oblenor.feature.device.view.fragment.DeviceConnectFragment
import com.oblenor.lib.log.LogUtil
import manager.DeviceManager

internal class DeviceInfoFetchObserver(
    private val presenter: DeviceConnectPresenter,
    repository: DeviceRepository
) : DefaultObserver<DeviceDetail>(repository) {

    override fun onNext(t: DeviceDetail) {
        super.onNext(t)
        LogUtil.d("获取设备信息成功:{}", t)
        (presenter.view as DeviceConnectFragment).onDeviceInfoResult(DeviceManager.getInstance().getCurrentDevice(), t)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.e("获取设备信息失败 服务器有问题:{}", throwable.message)
        (presenter.view as DeviceConnectFragment).onDeviceInfoResult(null, null)
    }
}
