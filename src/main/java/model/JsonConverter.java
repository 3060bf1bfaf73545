/*
 * Conversion contract between request parameter maps, JSON text and typed objects.
 */
package model;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Turns request parameters into a JSON body and response text into objects.
 */
public interface JsonConverter {

    String toJson(Map params);

    Object fromJson(String json, Type type);
}
