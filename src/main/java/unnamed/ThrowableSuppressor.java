/*
 * Adds one exception to another's suppressed list. It calls Throwable.addSuppressed directly when
 * the detected SDK level is 19 or higher or cannot be detected. Otherwise it falls back to the
 * inherited PlatformImplementations behavior. AndroidVersion reads Build.VERSION.SDK_INT once by
 * reflection in its static initializer, so the class also loads where that Android class is
 * absent.
 */
package unnamed;

import java.lang.reflect.Field;
import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

/**
 * SDK 版本未知或不低于 19 时使用 {@link Throwable#addSuppressed} 的实现。
 */
public abstract class ThrowableSuppressor extends PlatformImplementations {

    /**
     * SDK 版本未知或不低于给定级别时返回 true。
     */
    private boolean isAtLeastSdk(int minSdk) {
        Integer sdkInt = AndroidVersion.SDK_INT;
        // Example: level 18 gives false and the inherited path; level 19, or a null level, gives
        // true and the direct call.
        return sdkInt == null || sdkInt.intValue() >= minSdk;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    /**
     * 通过反射读取 Android 的 SDK 版本。
     */
    public static final class AndroidVersion {

        public static final AndroidVersion INSTANCE = new AndroidVersion();

        /**
         * [Build.VERSION.SDK_INT] 的值，读取失败或不大于 0 时为 [null]。
         */
        public static final Integer SDK_INT;

        static {
            Integer sdkInt = null;
            try {
                //反射获取相关类和字段赋值
                Field field = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
                Object value = field.get(null);
                if (value instanceof Integer) {
                    sdkInt = (Integer) value;
                }
            } catch (Throwable e) {
            }
            int sdkIntValue = 0;
            if (sdkInt != null) {
                sdkIntValue = sdkInt.intValue();
            }
            // sdkIntValue stays 0 when the read failed, so the single > 0 test maps both a failed
            // read and a non-positive value to null.
            SDK_INT = sdkIntValue > 0 ? sdkInt: null;
        }
    }
}
