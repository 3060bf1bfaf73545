/*
 * Reacts to a successful device list load by choosing the next Observable. With a current device
 * in DeviceManager, it fetches that device's detail and resumes with a DeviceDataSource if the
 * fetch fails. With no current device, it emits from a FixedValueSource instead.
 */
package app.device.controller

import com.oblenor.lib.log.LogUtil
import devicedata.DeviceDataSource
import manager.DeviceManager
import io.reactivex.Observable

class DeviceListFunction(private val repository: DeviceRepository) :
    Function1<Any, Any> {
    override fun invoke(list: Any): Any {
        LogUtil.d("获取设备列表成功:{}", list)
        return if (DeviceManager.getInstance().hasCurrentDevice()) {
            LogUtil.d(
                "获取设备信息 deviceId:{}",
                DeviceManager.getInstance().currentDevice!!.id
            )
            val buildFrom = repository.getDeviceDetail(DeviceManager.getInstance().currentDevice!!) as Observable<Any>
            val fallback =
                DeviceDataSource(15)
            // onExceptionResumeNext switches to the fallback only on an Exception; Errors such as
            // OutOfMemoryError still reach the subscriber.
            buildFrom.onExceptionResumeNext(fallback)
        } else {
            LogUtil.d("设备删除成功后获取设备列表为空！")
            Observable.create(androidx.constraintlayout.core.state.FixedValueSource(16))
        }
    }
}
