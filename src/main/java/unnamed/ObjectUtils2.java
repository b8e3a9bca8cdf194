package unnamed;

import java.util.Objects;

public abstract class ObjectUtils2 {
  /**
   * Compares the two object instances use the equals API. Handles instance null cases.
   *
   * @param object1 The first instance to compare
   * @param object2 The second instance to compare
   * @return If the two objects are equal
   */
  public static boolean areEqual(Object object1, Object object2) {
    return Objects.equals(object1, object2);
  }

  public static int hashOf(Object... objects) {
    // The objects are hashed as one array. For example, hashOf() with no arguments returns 1, and
    // passing a null array returns 0.
    return Objects.hash(objects);
  }

  public static Object requireNonNullClass(Object object) {
    // getClass() throws NullPointerException on null, so this is a null check with no message.
    object.getClass();
    return object;
  }

  /**
   * Returns the object, throwing a NullPointerException with the given message if it is null.
   */
  public static Object requireNonNull(Object obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
