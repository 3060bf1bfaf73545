/*
 * Gson type token that captures CatProfile as a deserialization target.
 */
package cat.ui

import app.cat.model.CatProfile
import com.google.gson.reflect.TypeToken

class CatDetailTypeToken : TypeToken<CatProfile>()
