/*
 * One global mutable switch, false until some code sets enabled.
 */
package unnamed;

public abstract class FeatureFlags {
  public static boolean enabled = false;

  public static boolean isEnabled() {
    return enabled;
  }
}
