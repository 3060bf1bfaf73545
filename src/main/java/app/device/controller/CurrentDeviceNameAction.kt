/*
 * Renames DeviceManager's current device in place, changing that shared object.
 */
package app.device.controller
import manager.DeviceManager


object CurrentDeviceNameAction : (String) -> Unit {
    override fun invoke(name: String) {
        DeviceManager.getInstance().currentDevice.name = (name)
    }
}
