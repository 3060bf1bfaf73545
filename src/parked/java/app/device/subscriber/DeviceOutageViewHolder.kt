package app.device.subscriber

import app.callback.OtaListener
import app.device.controller.DeviceRepository

/**
 * Pairs an OtaListener view with its repository. SealDoorOutageSubscriber casts this view to the
 * outage activity.
 */
class DeviceOutageViewHolder(val view: OtaListener, val repository: DeviceRepository)
