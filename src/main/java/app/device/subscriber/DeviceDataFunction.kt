/*
 * Picks the observable that supplies a device's details; its input is only logged. When
 * DeviceManager is ready, it looks up the device and its cached detail and stores both on the
 * presenter. It then fetches from the repository if only the device is known, replays the cached
 * detail through CachedDetailSource if both are known, and otherwise returns an empty observable.
 */
package app.device.subscriber

import manager.DeviceManager
import com.oblenor.feature.device.presenter.DeviceDataPresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.log.LogUtil

class DeviceDataFunction(private val mDeviceId: Long, private val mGroupId: Long, private val mPresenter: DeviceDataPresenter) : Function1<Any?, Any?> {

    override fun invoke(deviceList: Any?): Any {
        LogUtil.d("requestData deviceId:{} groupId:{} device list:{}", mDeviceId, mGroupId, deviceList)
        var source: Any
        // Before DeviceManager is ready, nothing is looked up and the presenter is left untouched.
        if (DeviceManager.getInstance().isReady()) {
            val device = DeviceManager.getInstance().getDevice(mDeviceId, mGroupId)
            val info = DeviceManager.getInstance().getDeviceDetail(mDeviceId, mGroupId, DeviceDetailEntity::class.java)
            mPresenter.deviceInfo = device
            mPresenter.deviceConfig = info
            LogUtil.d("requestData deviceId:{} groupId:{} device:{} info:{}", mDeviceId, mGroupId, device, info)
            source = if (device != null && info == null) {
                // 还没加载过,就获取详情数据
                mPresenter.repository.getDeviceDetail(device)
            } else if (device != null && info != null) {
                // 有缓存数据,就直接返回详情
                io.reactivex.Observable.create(CachedDetailSource(info, 0))
            } else {
                io.reactivex.internal.operators.observable.ObservableEmpty.INSTANCE
            }
        } else {
            source = io.reactivex.internal.operators.observable.ObservableEmpty.INSTANCE
        }
        return source
    }
}
