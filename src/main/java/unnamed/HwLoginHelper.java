/*
 * Static check for whether to offer password-free HarmonyOS sign-in, decided by AppVersion.
 */
package unnamed;

/**
 * HarmonyOS sign-in without a password (鸿蒙免登) is offered only on HarmonyOS devices.
 */
public final class HwLoginHelper {
    private HwLoginHelper() {
    }

    public static boolean isSupported() {
        return AppVersion.isHarmonyOs();
    }
}
