/*
 * Gson adapter that reads Float from JSON numbers or numeric strings, with an empty string read as
 * 0 and null kept as null, while booleans and structural tokens are consumed and then rejected
 * with IllegalArgumentException.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * gson 支持 float 类型
 */
public class FloatTypeAdapter extends TypeAdapter<Float> {

  @Override
  public Float read(JsonReader reader) throws IOException {
    Float value;
    switch (reader.peek()) {
      case NUMBER:
        double aDouble = reader.nextDouble();
        // Narrowing to float keeps about seven significant digits, so 0.1234567891 becomes about
        // 0.12345679, and a value such as 1e40 becomes infinity.
        value = (float) aDouble;
        break;
      case STRING:
        String text = reader.nextString();
        if (text == null || "".equals(text)) {
          value = 0f;
        } else {
          value = Float.parseFloat(text);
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
    return value;
  }

  @Override
  public void write(JsonWriter writer, Float value) throws IOException {
    writer.value(value);
  }
}
