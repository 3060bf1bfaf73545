/*
 * Gson adapter that reads Integer from JSON numbers or strings and forces values that are not
 * plain ints into int by truncation. An empty string reads as 0, null stays null, and booleans and
 * structural tokens are consumed and then rejected.
 */
package com.oblenor.common.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * gson 支持 int 类型
 */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {

  @Override
  public Integer read(JsonReader reader) throws IOException {
    Object value;
    switch (reader.peek()) {
      case NUMBER:
        try {
          // When nextInt throws, the catch reads the same token again as a double and truncates it
          // toward zero, so 2.9 becomes 2 and 1e10 clamps to Integer.MAX_VALUE.
          value = reader.nextInt();
        } catch (NumberFormatException e) {
          // 避免int溢出报错
          value = (int) reader.nextDouble();
        }
        break;
      case STRING:
        String text = reader.nextString();
        if (text == null || "".equals(text)) {
          value = 0;
        } else {
          try {
            // Text such as "12.7" or "3000000000" fails parseInt. The fallback goes through
            // floatValue, so "12.7" gives 12 and "3000000000" clamps to 2147483647, while text
            // that is not numeric still throws from BigDecimal.
            value = Integer.parseInt(text);
          } catch (NumberFormatException e) {
            // 避免int溢出（小数点）或进制转换等问题
            value = (int) new BigDecimal(text).floatValue();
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
    // Every branch stores a boxed int or null, or throws, so this cast cannot fail.
    return (Integer) value;
  }

  @Override
  public void write(JsonWriter writer, Integer value) throws IOException {
    writer.value(value);
  }
}
