/*
 * Gson adapter that converts JSON booleans, integers and strings into Boolean: a nonzero integer
 * is true, a string is true only for "true" in any letter case, null stays null, and any other
 * token is consumed and then rejected.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * gson 支持 Boolean 类型
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

  @Override
  public Boolean read(JsonReader reader) throws IOException {
    Boolean value;
    switch (reader.peek()) {
      case BOOLEAN: {
        value = reader.nextBoolean();
        break;
      }
      case NUMBER: {
        // nextInt throws for values such as 1.5 or ones beyond int range, so those numbers fail
        // instead of becoming true.
        int i = reader.nextInt();
        value = i != 0;
        break;
      }
      case STRING: {
        String text = reader.nextString();
        value = Boolean.parseBoolean(text);
        break;
      }
      case NULL:
        value = null;
        reader.nextNull();
        break;
      default:
        // The value is skipped before throwing so that the reader does not stay on the rejected
        // token.
        reader.skipValue();
        throw new IllegalArgumentException();
    }
    return value;
  }

  @Override
  public void write(JsonWriter writer, Boolean value) throws IOException {
    writer.value(value);
  }
}
