/*
 * One mutable public static flag, false until some code sets it.
 */
package unnamed;

/**
 * Process-wide debug switch; off in a release run, turned on by the web test screen.
 */
public final class DebugConfig {
    public static boolean DEBUG = false;

    private DebugConfig() {
    }
}
