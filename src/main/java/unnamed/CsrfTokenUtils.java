/*
 * Reads the token from shared preferences on every call, so each request sees the latest value.
 */
package unnamed;

import com.huawei.chaspark.base.Constant;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * The CSRF token the server last set in its X-CSRF-TOKEN cookie, as kept by RetrofitManager; the
 * value every request sends in the X-CSRF-TOKEN header.
 */
public final class CsrfTokenUtils {

    private CsrfTokenUtils() {
    }

    /**
     * The stored token, or "" when none has been received yet (a header value may not be null).
     */
    public static String getToken() {
        Object token = SharedPreferencesUtils.getParam(Constant.TOKEN_KEY, "");
        // The stored value may be any object; toString turns it into the header text.
        return token == null ? "" : token.toString();
    }
}
