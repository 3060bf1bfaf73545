/*
 * Gson exclusion rule that drops any field named source, change or itemType from every class it
 * serialises or deserialises.
 */
package app.support;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class FieldSkipStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Compares the fully qualified class name, so only a class whose whole name is one of
        // these three words would be skipped.
        return ("source".equals(clazz.getName())) || ("change".equals(clazz.getName())) || "itemType".equals(clazz.getName());
    }

    @Override
    public boolean shouldSkipField(FieldAttributes attributes) {
        return ("source".equals(attributes.getName())) || ("change".equals(attributes.getName())) || ("itemType".equals(attributes.getName()));
    }
}
