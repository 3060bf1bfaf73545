/*
 * Gson adapter that reads Long from JSON numbers or strings and falls back to BigDecimal when a
 * value is not a plain long. An empty string reads as 0, null stays null, and booleans and
 * structural tokens are consumed and then rejected.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * gson 支持 long 类型
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

  @Override
  public Long read(JsonReader reader) throws IOException {
    Object value;
    switch (reader.peek()) {
      case NUMBER:
        try {
          // For a number that is not an exact long, such as 12.5 or 1e20, the same token is read
          // again as text. BigDecimal.longValue then drops the fraction, giving 12, and keeps only
          // the low 64 bits of an out-of-range value.
          value = reader.nextLong();
        } catch (NumberFormatException e) {
          value = new BigDecimal(reader.nextString()).longValue();
        }
        break;
      case STRING:
        String text = reader.nextString();
        if (text == null || "".equals(text)) {
          value = 0L;
        } else {
          try {
            value = Long.parseLong(text);
          } catch (NumberFormatException e) {
            // The same truncating fallback as for numbers: "7.9" gives 7, and non-numeric text
            // throws from the BigDecimal constructor.
            value = new BigDecimal(text).longValue();
          }
        }
        break;
      case NULL:
        value = null;
        reader.nextNull();
        break;
      case BOOLEAN:
      default:
        reader.skipValue();
        throw new IllegalArgumentException();
    }
    // value only ever holds a boxed long or null here.
    return (Long) value;
  }

  @Override
  public void write(JsonWriter writer, Long value) throws IOException {
    writer.value(value);
  }
}
