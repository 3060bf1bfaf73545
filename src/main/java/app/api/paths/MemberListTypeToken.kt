/*
 * Gson type token for a nullable list of UserProfile, used by GroupMembersParser.
 */
package app.api.paths

import app.device.model.UserProfile
import com.google.gson.reflect.TypeToken

class MemberListTypeToken : TypeToken<List<UserProfile?>?>()
