package app.device.subscriber

import app.device.controller.DeviceRepository
import contract.BaseListener
import org.jetbrains.annotations.NotNull

/**
 * Holds the view and repository together as public fields.
 */
class DeviceViewBinder(@NotNull view: BaseListener,
                                @NotNull deviceRepository: DeviceRepository) {
    @JvmField
    val view: BaseListener
    @JvmField
    val deviceRepository: DeviceRepository

    init {
        this.view = view
        this.deviceRepository = deviceRepository
    }
}
