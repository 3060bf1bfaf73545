/*
 * Receives the result of sending registration data to a device being added. On success it tells
 * the add-service view to continue with presenter.deviceAuth and the Wi-Fi credentials. It then
 * posts a MultiTaskRunnable on the shared pool executor with a delay of 8 * 1000 = 8000. On
 * failure it runs a bind-status check when deviceAuth is set, and otherwise reports an other-error
 * to the view. deviceAuth must be filled before onNext runs, because it is force-unwrapped there.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.AppInfo
import app.upload.MultiTaskRunnable
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.feature.device.view.service.DeviceAddService
import com.oblenor.lib.log.LogUtil

class DeviceAuthObserver2(
    private val presenter: DeviceAddPresenter,
    private val ssid: String,
    private val passwd: String,
    private val plan: Int,
    private val device: UniBleDevice,
    repository: DeviceRepository
) : DefaultObserver<Any>(repository) {
    override fun onNext(entity: Any) {
        // A null emission, or anything other than a String, throws here before the view is told
        // anything.
        val data = entity as String
        super.onNext(data)
        LogUtil.d("发送设备注册信息成功 {}", data)
        (presenter.view as DeviceAddService).onDeviceAuthContinue(
            presenter.deviceAuth!!, ssid, passwd
        )
        AppInfo.getExecutors().poolExecutor
            .postDelayed(MultiTaskRunnable(ssid, passwd, presenter, plan, device), (8 * 1000).toLong())
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        LogUtil.e(
            "注册设备/发送设备注册信息失败 error:{} deviceAuth:{}", error, presenter.deviceAuth
        )
        // A non-null deviceAuth supplies the device id, converted with toLong, for the bind check.
        // Without it there is no id to query, so the error goes straight to the view.
        if (presenter.deviceAuth != null) {
            presenter.checkBindStatus(
                device, presenter.deviceAuth!!.deviceId.toLong(), ssid, passwd
            )
        } else {
            (presenter.view as DeviceAddService).onDeviceAuthOtherError(ssid, passwd, error)
        }
    }
}
