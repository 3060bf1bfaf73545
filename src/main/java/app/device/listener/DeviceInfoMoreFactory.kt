/*
 * Builds a fresh DeviceInfoMorePresenter for the given activity on each call. It wires a new
 * DeviceRepository over new RemindManager and RemindRepository instances, so nothing is shared
 * between calls.
 */
package app.device.listener

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository
import com.oblenor.feature.device.presenter.DeviceInfoMorePresenter
import com.oblenor.feature.device.view.activity.DeviceInfoMoreActivity

/**
 * 设备信息更多页面工厂
 *
 * 创建 DeviceInfoMorePresenter 实例
 */
class DeviceInfoMoreFactory(val activity: DeviceInfoMoreActivity) : () -> Any {

    override fun invoke(): Any {
        val remindManager = RemindManager()
        val remindRepository = RemindRepository()
        val deviceRepository = DeviceRepository(remindManager, remindRepository)
        return DeviceInfoMorePresenter(activity, deviceRepository)
    }
}
