/*
 * Turns a char sequence into a String, mapping null or empty input to null.
 */
package unnamed;

import android.text.TextUtils;

public abstract class StringUtils2 {

    public static String toNullableString(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.toString();
    }
}
