/*
 * Static helpers that wrap primitive boolean and int values in objects.
 */
package unnamed;

public abstract class Boxing {

  public static final Boolean boxBoolean(boolean value) {
    return value ? Boolean.TRUE : Boolean.FALSE;
  }

  public static final Integer boxInt(int value) {
    return new Integer(value);
  }
}
