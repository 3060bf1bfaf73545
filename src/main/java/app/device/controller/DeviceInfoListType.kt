/*
 * Gson TypeToken that captures List<DeviceDetail?>?, so JSON lists parse with their element type.
 */
package app.device.controller

import app.device.model2.DeviceDetail
import com.google.gson.reflect.TypeToken

class DeviceInfoListType : TypeToken<List<DeviceDetail?>?>() {
}
