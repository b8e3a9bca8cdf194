/*
 * Static helpers for null-tolerant equality and varargs hashing, added on top of the inherited
 * objects helper class.
 */
package unnamed;

import com.google.common.base.ExtraObjectsMethodsForWeb;

import java.util.Arrays;

public abstract class ObjectUtils extends ExtraObjectsMethodsForWeb {

    public static boolean equalsNullSafe(Object a, Object b) {
        // The identity test makes two nulls equal; a null a with a non-null b is unequal.
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashAll(Object... objects) {
        return Arrays.hashCode(objects);
    }

}
