package app.device.subscriber

import app.device.model.Device
import com.google.gson.reflect.TypeToken

/**
 * Gson needs this subclass to keep the List<Device> generic type for parsing.
 */
internal class DeviceEntityListType : TypeToken<List<Device>>()
