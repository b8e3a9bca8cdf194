package unnamed;

public abstract class Boxing {

  public static final Boolean boxBoolean(boolean value) {
    Boolean boxed = value ? Boolean.TRUE : Boolean.FALSE;
    return boxed;
  }

  public static final Integer boxInt(int value) {
    // Always allocates a new instance. Compare results with equals, not ==.
    return new Integer(value);
  }
}
