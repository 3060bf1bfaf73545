/*
 * Gson type token for the nullable CategoryList type, used when deserializing.
 */
package app.cat.repository

import app.cat.model.CategoryList
import com.google.gson.reflect.TypeToken

class BreedTypeToken : TypeToken<CategoryList?>()
