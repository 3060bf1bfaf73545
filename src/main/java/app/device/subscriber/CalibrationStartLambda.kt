/*
 * Decides from a device's reported detail whether to start calibration. When the work state says
 * calibration is already running, it returns an empty stream. Otherwise it returns the
 * repository's device action request for this device. It is a function object, so it can be passed
 * straight to an Rx operator that turns each DeviceDetail into an Observable.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

class CalibrationStartLambda(
    private val device: Device,
    private val mDeviceGuidePresenter: DeviceGuideCattaInitPresenter
) :
    (DeviceDetail) -> Observable<Any?> {
    override fun invoke(info: DeviceDetail): Observable<Any?> {
        LogUtil.d("测试模式 device:{} info:{}", device, info)
        val result: Observable<Any?>
        // A null workState counts as "not calibrating", so the action is sent.
        val warningInfo = info.workState
        // status 7: the device is already calibrating
        if (warningInfo != null && warningInfo.status == 7) {
            LogUtil.d("测试模式 设备校准中 device:{} info:{}", device, info)
            // An empty Observable completes without emitting, so nothing downstream receives an
            // item for this detail.
            result = Observable.empty()
        } else {
            LogUtil.d("测试模式 发起校准 device:{} info:{}", device, info)
            // Sends the action with the device's id and groupId and the fixed arguments 1 and
            // false.
            result = mDeviceGuidePresenter.repository.sendDeviceAction(
                device.id, device.groupId,
                1, false
            ) as Observable<Any?>
        }
        return result
    }
}
