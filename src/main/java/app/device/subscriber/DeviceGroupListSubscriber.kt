/*
 * Shows DeviceManager's cached device list on DeviceInfoFragment both before and after a
 * group-list request; the emitted value itself is only logged. On start, cached devices, if any,
 * are shown at once with the last flag true. After the request they are shown again with false. If
 * the cache holds no device after the request, a DeviceRemoveEvent is fired with null arguments.
 * No repository is passed to the base observer.
 */
package app.device.subscriber

import manager.DeviceManager
import app.network.DefaultObserver
import com.oblenor.common.event.DeviceRemoveEvent
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil

internal class DeviceGroupListSubscriber(
        private val presenter: DeviceInfoPresenter
) : DefaultObserver<Any>() {

    override fun onStart() {
        super.onStart()
        // 从缓存中取设备列表，如果有就先直接显示
        if (DeviceManager.getInstance().hasDevice()) {
            val deviceList = DeviceManager.getInstance().deviceList
            val currentDevice = DeviceManager.getInstance().getCurrentDevice()
            LogUtil.d("requestDeviceGroupList from cache  deviceList size:{} device:{}", deviceList.size, currentDevice)
            (presenter.view as DeviceInfoFragment).refreshDevices(deviceList, currentDevice, true)
        }
    }

    override fun onNext(t: Any) {
        super.onNext(t)
        LogUtil.d("requestDeviceGroupList data:{}", t)
        // 从缓存中获取当前设备的实时数据
        if (DeviceManager.getInstance().hasDevice()) {
            val deviceList = DeviceManager.getInstance().deviceList
            val currentDevice = DeviceManager.getInstance().getCurrentDevice()
            (presenter.view as DeviceInfoFragment).refreshDevices(deviceList, currentDevice, false)
        } else {
            //设备被删除
            EventBus.get(DeviceRemoveEvent::class.java).onDeviceRemove(null, null)
        }
        presenter.view.hideLoading()
    }

    /**
     * onComplete also hides loading, so a request that completes without emitting still clears the
     * indicator.
     */
    override fun onComplete() {
        super.onComplete()
        presenter.view.hideLoading()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        presenter.view.hideLoading()
    }
}
