/*
 * Gson type token for a nullable list of nullable ValueCell entries.
 */
package app.image.loader

import com.google.gson.reflect.TypeToken
import app.home.entity.ValueCell

class CreditListType : TypeToken<List<ValueCell?>?>()
