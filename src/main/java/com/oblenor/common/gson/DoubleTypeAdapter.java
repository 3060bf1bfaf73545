/*
 * Gson adapter that reads Double from JSON numbers or numeric strings, with an empty string read
 * as 0.0 and null kept as null; booleans and structural tokens are consumed and then rejected with
 * IllegalArgumentException.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * gson 支持 double 类型
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

  @Override
  public Double read(JsonReader reader) throws IOException {
    Double value;
    switch (reader.peek()) {
      case NUMBER:
        value = reader.nextDouble();
        break;
      case STRING:
        String text = reader.nextString();
        if (text == null || "".equals(text)) {
          value = 0.0;
        } else {
          // parseDouble accepts forms such as "1e3" or "NaN"; any other non-numeric text throws
          // NumberFormatException.
          value = Double.parseDouble(text);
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
  public void write(JsonWriter writer, Double value) throws IOException {
    writer.value(value);
  }
}
