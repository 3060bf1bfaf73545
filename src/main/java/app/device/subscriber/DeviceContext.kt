/*
 * Bundles a download listener view with the device repository so both travel together.
 */
package app.device.subscriber

import app.callback.DownloadListener
import app.device.controller.DeviceRepository

class DeviceContext(
    val deviceView: DownloadListener,
    val deviceRepository: DeviceRepository
)
