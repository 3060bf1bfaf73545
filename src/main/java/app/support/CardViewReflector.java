/*
 * Replaces CardView's static IMPL with a new CardViewApi17Impl built by reflection, then runs that
 * object's initStatic. The initialized flag guards this so it runs once unless the flag is reset.
 * setFieldValue does the write: a Class argument selects a static field, and any other object
 * selects an instance field.
 */
package app.support;

import androidx.cardview.widget.CardView;

import com.oblenor.lib.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class CardViewReflector {

    public static boolean initialized;

    public static void initCardViewImpl() {
        if (initialized) {
            return;
        }
        // Set before the attempt, so a failure is logged once and not retried.
        initialized = true;
        try {
            Class clazz = Class.forName("androidx.cardview.widget.CardViewApi17Impl");
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object impl = constructor.newInstance();
            setFieldValue(CardView.class, "IMPL", impl);

            Method method = impl.getClass().getDeclaredMethod("initStatic");
            method.setAccessible(true);
            method.invoke(impl);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void setFieldValue(Object target,
                                     String fieldName,
                                     Object fieldValue) {
        try {
            // getDeclaredField only finds fields declared by that exact class, not inherited ones.
            if (target instanceof Class) {
                Field declaredField = ((Class<?>) target).getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(null, fieldValue);
            } else {
                Field declaredField = target.getClass().getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(target, fieldValue);
            }
        } catch (Exception e) {
            // Lookup and access errors are only logged; the caller gets no signal.
            LogUtil.e(e);
        }
    }
}
