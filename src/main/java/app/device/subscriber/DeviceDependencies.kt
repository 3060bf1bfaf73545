/*
 * Groups a NotifyListener view and a DeviceRepository into one read-only pair.
 */
package app.device.subscriber

import app.callback.NotifyListener
import app.device.controller.DeviceRepository

class DeviceDependencies(
    val deviceView: NotifyListener,
    val repository: DeviceRepository
) {
}
