package app.device.subscriber

import app.callback.AudioListener
import app.device.controller.DeviceRepository

/**
 * Pairs an AudioListener view with a DeviceRepository; it exposes neither.
 */
class DeviceViewAndRepoHolder(private val deviceView: AudioListener, private val deviceRepository: DeviceRepository)
