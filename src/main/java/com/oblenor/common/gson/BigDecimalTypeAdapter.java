/*
 * Gson adapter that reads BigDecimal from JSON numbers or numeric strings, reads an empty string
 * as zero, and reads null, booleans and structural tokens as null; writing emits the value as a
 * JSON number.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * gson 支持 BigDecimal 类型
 * 默认值为 {@code 0}
 */
public class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {

  @Override
  public BigDecimal read(JsonReader reader) throws IOException {
    BigDecimal value;
    switch (reader.peek()) {
      case NUMBER:
      case STRING:
        String text = reader.nextString();
        // Empty text gives 0 instead of failing, while non-numeric text such as "abc" makes the
        // BigDecimal constructor throw NumberFormatException.
        if (text == null || "".equals(text)) {
          value = new BigDecimal(0);
        } else {
          value = new BigDecimal(text);
        }
        break;
      case NULL:
        value = null;
        reader.nextNull();
        break;
      case BOOLEAN:
      default:
        value = null;
        // skipValue consumes the whole value, including a nested object or array, so the reader
        // stays positioned at the next field.
        reader.skipValue();
    }
    return value;
  }

  @Override
  public void write(JsonWriter writer, BigDecimal value) throws IOException {
    writer.value(value);
  }
}
