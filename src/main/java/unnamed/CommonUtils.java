/*
 * Stateless helpers for null and empty checks, for building a resource-based tint filter, for
 * counting numbered format placeholders, and for checking and partly masking emails and phone
 * numbers for display.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CommonUtils {
    public static boolean hasElements(int[] arr) {
        return arr != null && arr.length > 0;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static ColorFilter createTintFilter(Context context, int colorResId) {
        int color = ContextCompat.getColor(context, colorResId);
        // SRC_ATOP paints the color only over pixels that are already opaque, so the drawable
        // keeps its own transparency.
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP);
    }

    public static int countFormatArgs(String format) {
        // Each match is a '%' followed by non-'%' characters up to a digit. "%1$s and %2$d" yields
        // "%1" and "%2", so the count is 2, while a plain "%d" with no digit after it counts 0.
        Pattern pattern = Pattern.compile("%[^%]*\\d");
        int count = 0;
        Matcher matcher = pattern.matcher(format);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Pattern.matches("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
    }

    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        // A value with no '@', or one that starts with '@', is returned unchanged.
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        int keep = Math.min(3, Math.max(1, name.length() / 2));
        return name.substring(0, keep) + "****" + email.substring(at);
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and the last 4 characters: "13812345678" becomes "138****5678". Input
        // shorter than 7 characters is returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
