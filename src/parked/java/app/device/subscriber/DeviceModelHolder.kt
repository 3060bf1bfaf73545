package app.device.subscriber

import app.callback.AlarmListener
import app.device.controller.DeviceRepository

/**
 * Holds the view and repository together for the code that uses it.
 */
class DeviceModelHolder(
    val deviceView: AlarmListener,
    val deviceRepository: DeviceRepository
)
