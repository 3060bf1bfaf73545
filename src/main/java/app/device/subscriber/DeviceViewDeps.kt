/*
 * Bundles a ClockListener view with a DeviceRepository so they can be passed as one value.
 */
package app.device.subscriber

import app.callback.ClockListener
import app.device.controller.DeviceRepository

class DeviceViewDeps(
        val view: ClockListener,
        val deviceRepository: DeviceRepository
)
