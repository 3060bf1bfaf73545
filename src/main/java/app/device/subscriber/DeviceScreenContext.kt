/*
 * Bundles a scan listener view with the device repository so both travel together.
 */
package app.device.subscriber

import app.callback.ScanListener
import app.device.controller.DeviceRepository

internal class DeviceScreenContext(
    val deviceView: ScanListener,
    val repository: DeviceRepository
)
