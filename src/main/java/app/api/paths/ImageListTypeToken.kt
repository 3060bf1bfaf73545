/*
 * Gson type token for a nullable list of nullable TitleItem, used by ImageListParser.
 */
package app.api.paths

import app.device.model2.TitleItem
import com.google.gson.reflect.TypeToken

class ImageListTypeToken : TypeToken<List<TitleItem?>?>()
