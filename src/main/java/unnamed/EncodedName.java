package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a name together with whether it is encoded.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedName {

  /**
   * The name to use.
   */
  String value();

  /**
   * Whether {@link #value()} is encoded.
   */
  boolean encoded() default false;
}
