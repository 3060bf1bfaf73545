/*
 * Gson type token for a nullable list of nullable MemberInfo entries.
 */
package app.api.paths

import app.device.model.MemberInfo
import com.google.gson.reflect.TypeToken

class GroupTypeToken : TypeToken<List<MemberInfo?>?>()
