/*
 * Gson type token that captures CatSelection as a deserialization target.
 */
package cat.ui

import app.cat.model.CatSelection
import com.google.gson.reflect.TypeToken

class CatListTypeToken : TypeToken<CatSelection>()
