/*
 * Keeps the generic type List<SelectableCat> available at runtime for Gson in
 * ParseRecordListFunction.
 */
package app.parse

import app.cat.model.SelectableCat
import com.google.gson.reflect.TypeToken

class RecordListTypeToken: TypeToken<List<SelectableCat>>()
