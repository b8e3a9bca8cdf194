/*
 * Provides pre-API-29 fallbacks for two ViewGroup calls that are public from API 29: the child
 * drawing order and layout suppression. On older versions the drawing order is found once through
 * reflection and cached in static fields, falling back to the child's own index. Layout
 * suppression is attempted directly, and after the first NoSuchMethodError it is disabled for all
 * later calls.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewGroupCompat {
    /**
     * Static caches shared by all callers; methodResolved stays true even after a failed lookup,
     * so the lookup is never retried and the method stays null.
     */
    public static Method childDrawingOrderMethod;
    public static boolean methodResolved = false;
    public static boolean suppressLayoutSupported = true;

    public static int getChildDrawingOrderCompat(@NonNull ViewGroup viewGroup, int index) {
        if (Build.VERSION.SDK_INT >= 29) {
            return ViewGroupApi29.getChildDrawingOrder(viewGroup, index);
        }
        // before API 29 the method is not public, so it is looked up once by reflection
        if (!methodResolved) {
            try {
                childDrawingOrderMethod = ViewGroup.class.getDeclaredMethod("getChildDrawingOrder",
                        new Class[]{ int.class, int.class });
                childDrawingOrderMethod.setAccessible(true);
            } catch (NoSuchMethodException nse) {
                // not available; the given index is used instead
            }
            methodResolved = true;
        }
        if (childDrawingOrderMethod != null) {
            try {
                // The non-public method takes the child count and the index; any invocation
                // failure falls back to the given index, meaning drawing order equals child order.
                return (int) childDrawingOrderMethod.invoke(viewGroup, viewGroup.getChildCount(), index);
            } catch (IllegalAccessException
                    | InvocationTargetException e) {
                return index;
            }
        }
        return index;
    }

    /**
     * On API 29 and later suppressLayout is called directly; earlier versions go through
     * suppressLayoutCompat.
     */
    public static void setLayoutSuppressed(@NonNull ViewGroup viewGroup, boolean suppressed) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupApi29.suppressLayout(viewGroup, suppressed);
        } else {
            suppressLayoutCompat(viewGroup, suppressed);
        }
    }

    public static void suppressLayoutCompat(@NonNull ViewGroup viewGroup, boolean b) {
        if (suppressLayoutSupported) {
            try {
                ViewGroupApi29.suppressLayout(viewGroup, b);
            } catch (NoSuchMethodError e) {
                // Once false, the flag is never reset, so every later call on this process does
                // nothing.
                suppressLayoutSupported = false;
            }
        }
    }

    /**
     * Direct calls to API 29 methods are kept in this nested class, separate from the version
     * checks in the outer class.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public abstract static class ViewGroupApi29 {

        public static int getChildDrawingOrder(@NonNull ViewGroup viewGroup, int index) {
            return viewGroup.getChildDrawingOrder(index);
        }

        public static void suppressLayout(@NonNull ViewGroup viewGroup, boolean b) {
            viewGroup.suppressLayout(b);
        }
    }
}
