package app.device.subscriber

import entity.DeviceEntity
import com.google.gson.reflect.TypeToken

/**
 * Gson needs this subclass to keep the List<DeviceEntity> generic type for parsing.
 */
internal class DeviceEntityListType : TypeToken<List<DeviceEntity>>()
