/*
 * Decides whether the device needs calibration from a FillStatus result. When the last empty state
 * is 2, it sends device action 1 through the presenter's repository and gives the reply to
 * CattaCalibrateSubscriber2. Any other state calls prepareApp and goes straight to
 * proceedWithCheck. On error it logs and posts a GuideCattaCheckRunnable with the throwable to the
 * main thread. The info, presenter and device given at construction pass unchanged to whichever
 * next step runs.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import io.reactivex.Observable
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.FillStatus
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.lib.log.LogUtil

class CalibrationCheckSubscriber(
    info: DeviceDetail,
    presenter: DeviceGuideCattaCheckPresenter,
    device: Device,
    repository: DeviceRepository
) : DefaultObserver<FillStatus>(repository) {
    val info: DeviceDetail = info
    val presenter: DeviceGuideCattaCheckPresenter = presenter
    val device: Device = device

    override fun onNext(value: FillStatus) {
        super.onNext(value)
        LogUtil.d("判断历史校准状态:{}", value)
        // Only the exact value 2 starts calibration; every other value, including 0, takes the
        // else branch.
        if (value.getLastEmptyState() == 2) {
            LogUtil.d("需要校准 开始校准")
            (presenter.repository.sendDeviceAction(
                device.id,
                device.groupId, 1, false
            ) as Observable<Void>).subscribe(
                CattaCalibrateSubscriber2(presenter, device, info)
            )
        } else {
            AppInfo.prepareApp()
            LogUtil.d("不需要校准")
            DeviceGuideCattaCheckPresenter.proceedWithCheck(presenter, device, info)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        LogUtil.d("判断历史校准状态失败:{}", e)
        AppInfo.runOnMainThread(
            GuideCattaCheckRunnable(
                presenter,
                device,
                info,
                e,
                1
            )
        )
    }
}
