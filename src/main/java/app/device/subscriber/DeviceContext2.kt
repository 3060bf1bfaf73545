/*
 * Holds a MapListener view and a DeviceRepository together as one value.
 */
package app.device.subscriber

import app.callback.MapListener
import app.device.controller.DeviceRepository

class DeviceContext2(val deviceView: MapListener, val repository: DeviceRepository)
