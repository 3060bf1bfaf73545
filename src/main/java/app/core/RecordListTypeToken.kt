/*
 * Gives Gson the generic List<ImageInfo?> type for decoding image JSON.
 */
package app.core

import media.ImageInfo
import com.google.gson.reflect.TypeToken

class RecordListTypeToken : TypeToken<List<ImageInfo?>?>()
