/*
 * Captures the generic type List<Device> so Gson can deserialize a JSON array of devices.
 */
package app.api.paths

import app.device.model.Device
import com.google.gson.reflect.TypeToken

class DeviceListTypeToken : TypeToken<List<Device>>() {

}
