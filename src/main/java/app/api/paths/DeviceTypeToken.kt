/*
 * Gson type token for a nullable list of nullable ActionCard, used by GroupDataParser.
 */
package app.api.paths

import app.device.model2.ActionCard
import com.google.gson.reflect.TypeToken

class DeviceTypeToken : TypeToken<List<ActionCard?>?>()
