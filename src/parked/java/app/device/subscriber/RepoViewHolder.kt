package app.device.subscriber

import app.callback.RecordListener
import app.device.controller.DeviceRepository

/**
 * Pairs a RecordListener view with the DeviceRepository its steps use.
 */
class RepoViewHolder constructor(private val deviceView: RecordListener, val repository: DeviceRepository)
