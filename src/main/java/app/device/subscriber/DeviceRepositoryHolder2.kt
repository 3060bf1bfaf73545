/*
 * Holds a DeviceRepository and exposes it as a read-only property.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository

class DeviceRepositoryHolder2(val repository: DeviceRepository)
