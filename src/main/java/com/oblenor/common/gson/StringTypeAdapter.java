/*
 * Gson adapter that reads a String from any JSON scalar: booleans become "true" or "false",
 * numbers keep their literal text, and null stays null, while objects, arrays and other tokens are
 * skipped and then rejected with IllegalArgumentException.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * gson 支持 string 类型
 */
public class StringTypeAdapter extends TypeAdapter<String> {

  @Override
  public String read(JsonReader reader) throws IOException {
    String value;
    switch (reader.peek()) {
      case BOOLEAN:
        boolean b = reader.nextBoolean();
        value = String.valueOf(b);
        break;
      case NUMBER:
      case STRING:
        // For a number token, nextString returns the text as written, so 1.50 stays "1.50" and is
        // not reparsed into 1.5.
        value = reader.nextString();
        break;
      case NULL:
        value = null;
        reader.nextNull();
        break;
      case NAME:
      case END_OBJECT:
      case BEGIN_OBJECT:
      case END_DOCUMENT:
      case BEGIN_ARRAY:
      case END_ARRAY:
      default:
        reader.skipValue();
        throw new IllegalArgumentException();
    }
    return value;
  }

  @Override
  public void write(JsonWriter writer, String value) throws IOException {
    writer.value(value);
  }
}
