/*
 * Captures the MessageType type for Gson when decoding message-type JSON.
 */
package app.core

import com.google.gson.reflect.TypeToken
import com.oblenor.common.entity.MessageType

class TagConfigTypeToken : TypeToken<MessageType>()
