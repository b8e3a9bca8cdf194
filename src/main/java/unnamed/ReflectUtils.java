/*
 * Writes a static field through reflection and reports success as a boolean instead of throwing.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public final class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /**
     * Sets a static field, private ones too; returns false when the field is missing or can't be
     * set.
     */
    public static boolean setStaticField(Class<?> clazz, String name, Object value) {
        try {
            // getDeclaredField looks only at fields declared by clazz itself, not inherited ones.
            // An instance field makes set(null, ...) throw, and so does a value of the wrong type;
            // both land in the catch and give false.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "setStaticField " + name + " failed: " + e);
            return false;
        }
    }
}
