package app.device.subscriber

import app.callback.PetListener
import app.device.controller.DeviceRepository

/**
 * Holds only the listener and repository and has no behaviour of its own.
 */
class DeviceViewModel(
    val deviceView: PetListener,
    val repository: DeviceRepository
) {

}
