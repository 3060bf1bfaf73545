/*
 * Reads Android's Build.VERSION.SDK_INT once by reflection, at class initialization, and exposes
 * it as sdkInt, or as null when it is unavailable.
 */
package app.compat;

import java.lang.reflect.Field;

public final class SdkVersion {

    private SdkVersion() {
    }

    public static final Integer sdkInt = readSdkInt();

    private static Integer readSdkInt() {
        // Any reflection failure, such as a missing class or field, falls through to null.
        try {
            Class<?> versionClass = Class.forName("android.os.Build$VERSION");
            Field field = versionClass.getField("SDK_INT");
            Object raw = field.get(null);
            Integer num = null;
            if (raw instanceof Integer) {
                num = (Integer) raw;
            }
            // For example, a raw value of 0, or one that is not an Integer, yields null.
            if (num != null && num > 0) {
                return num;
            }
        } catch (Throwable ignore) {
            // No Android SDK available; treat as non-Android runtime.
        }
        // SDK_INT missing or not positive
        return null;
    }
}
