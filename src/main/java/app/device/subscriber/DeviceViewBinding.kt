/*
 * Holds an OnlineListener and a DeviceRepository as replaceable vars. It has no behavior of its
 * own.
 */
package app.device.subscriber

import app.callback.OnlineListener
import app.device.controller.DeviceRepository

class DeviceViewBinding(deviceView: OnlineListener, repository: DeviceRepository) {
    var deviceView: OnlineListener = deviceView
    var repository: DeviceRepository = repository

}
