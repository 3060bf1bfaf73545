package app.device.subscriber

import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.fragment.DeviceGuideU99RenameFragment

/**
 * Pairs the rename guide fragment with the DeviceRepository its steps use.
 */
class RepoViewHolder constructor(val view: DeviceGuideU99RenameFragment, val repository: DeviceRepository)
