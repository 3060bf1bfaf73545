/*
 * Holds a view and a device repository together as public Java-visible fields, set once in the
 * constructor and never reassigned.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.base.BaseView
import org.jetbrains.annotations.NotNull

class DeviceViewBinder(@NotNull view: BaseView,
                                @NotNull deviceRepository: DeviceRepository) {
    @JvmField
    val view: BaseView
    @JvmField
    val deviceRepository: DeviceRepository

    init {
        this.view = view
        this.deviceRepository = deviceRepository
    }
}
