/*
 * Keeps the generic type List<TextMessage> available at runtime so Gson can build typed lists in
 * ParseItemListFunction.
 */
package app.parse

import app.cat.model.TextMessage
import com.google.gson.reflect.TypeToken

class PetListTypeToken:TypeToken<List<TextMessage>>()
