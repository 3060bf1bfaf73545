package app.api.paths

import app.device.model2.GroupItem
import com.google.gson.reflect.TypeToken

/**
 * Carries the generic list type so that Gson can build GroupItem elements.
 */
class GroupTypeToken : TypeToken<List<GroupItem?>?>()
