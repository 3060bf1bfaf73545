package app.device.subscriber

import app.callback.RecordListener
import app.device.controller.DeviceRepository

/**
 * Pairs a RecordListener view with a DeviceRepository; it exposes neither.
 */
class RepoViewHolder constructor(private val deviceView: RecordListener, val repository: DeviceRepository)
