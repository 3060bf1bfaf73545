/*
 * Gson TypeToken with the same List<DeviceDetail?>? type as DeviceInfoListType.
 */
package app.device.controller

import app.device.model2.DeviceDetail
import com.google.gson.reflect.TypeToken

class DeviceInfoListTypeAlt : TypeToken<List<DeviceDetail?>?>() {
}
