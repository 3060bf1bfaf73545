/*
 * Holds a location listener view together with the device repository, as two read-only properties.
 */
package app.device.subscriber

import app.callback.LocationListener
import app.device.controller.DeviceRepository

class DeviceViewBundle(val deviceView: LocationListener, val repository: DeviceRepository)
