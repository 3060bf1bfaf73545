/*
 * A singleton factory that returns a new DeviceRepository with new remind dependencies on each
 * call.
 */
package app.device.callback

import app.device.controller.DeviceRepository
import app.remind.RemindManager
import app.remind.RemindRepository

object SandPresenterModelFactory : Function0<DeviceRepository> {

    override fun invoke(): DeviceRepository {
        return DeviceRepository(
            RemindManager(),
            RemindRepository()
        )
    }

}
