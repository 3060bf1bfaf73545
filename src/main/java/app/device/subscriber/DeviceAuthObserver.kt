/*
 * Reports the result of a device-info request made while adding a device to the DeviceAddService
 * view. Success and failure both end in onDeviceAuthSuccess with the presenter's deviceAuth and
 * the stored key and auth code. Only success passes DeviceManager's current device and the
 * returned entity; failure logs the error message and passes null for both.
 */
package app.device.subscriber

import app.network.DefaultObserver
import app.device.controller.DeviceRepository
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil
import manager.DeviceManager

internal class DeviceAuthObserver(
    private val deviceId: Long,
    private val device: UniBleDevice,
    private val presenter: DeviceAddPresenter,
    private val deviceKey: String,
    private val authCode: String,
    repository: DeviceRepository
) : DefaultObserver<BaseEntity>(repository) {
    /**
     * presenter.deviceAuth must be set before either callback runs, or the !! throws; the last
     * argument is true only when deviceInfo is non-null and its isInit() returns true.
     */
    override fun onNext(t: BaseEntity) {
        super.onNext(t)
        LogUtil.d(
            "requestDeviceListAndDeviceInfo deviceId:{} 获取设备信息成功:{} device:{} deviceInfo:{}",
            deviceId,
            t,
            device,
            presenter.deviceInfo
        )
        (presenter.view as DeviceAddService).onDeviceAuthSuccess(
            presenter.deviceAuth!!,
            deviceKey,
            authCode,
            DeviceManager.getInstance().getCurrentDevice(),
            t,
            presenter.deviceInfo?.isInit() == true
        )
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.e(
            "requestDeviceListAndDeviceInfo deviceId:{}  获取设备信息失败 服务器有问题:{} device:{} deviceInfo:{}",
            deviceId,
            throwable.message,
            device,
            presenter.deviceInfo
        )
        (presenter.view as DeviceAddService).onDeviceAuthSuccess(
            presenter.deviceAuth!!,
            deviceKey,
            authCode,
            null,
            null,
            presenter.deviceInfo?.isInit() == true
        )
    }
}
