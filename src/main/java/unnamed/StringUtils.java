/*
 * Stateless static text helpers. Two length measures exist: getDisplayLength weighs each UTF-16
 * unit, while getTextLength counts code points. The two badge helpers share FloatUtils.parseInt
 * with different fallback values. The HTML helpers either flatten markup through HtmlCompat or
 * strip tags by regex while keeping em and h1.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: display lengths (a full-width character counts 2), counts and badges, HTML to
 * plain text, and icons inserted into titles.
 */
public final class StringUtils {
    /**
     * The negative lookahead spares exactly <em>, </em>, <h1> and </h1>. Any other tag is matched
     * and removed, including <em class=x> and <emphasis>, because "em" there is not followed
     * directly by ">".
     */
    private static final Pattern NON_HIGHLIGHT_TAG = Pattern.compile("<(?!/?(em|h1)>)[^>]+>");
    private static final int MAX_BADGE_COUNT = 99;

    private StringUtils() {
    }

    /**
     * Formats with the root locale; a pattern the arguments don't fit is returned as it is.
     */
    public static String format(String msg, Object... args) {
        // No arguments means no formatting, so a message containing a literal % is returned
        // untouched.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            // Locale.ROOT keeps digits and separators the same whatever the device language.
            return String.format(Locale.ROOT, msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    /**
     * Display length: characters up to U+00FF count 1, every other character counts 2.
     */
    public static int getDisplayLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counted per UTF-16 unit, so an emoji (two surrogate units) counts 4. For example,
            // "ab中" gives 1 + 1 + 2 = 4.
            length += text.charAt(i) <= 0xFF ? 1 : 2;
        }
        return length;
    }

    /**
     * Length in characters as the user sees them: an emoji or other surrogate pair counts 1.
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        // codePointCount merges surrogate pairs, so an emoji gives 1 where length() gives 2. A
        // sequence of several code points shown as one symbol still counts more than 1.
        return text.codePointCount(0, text.length());
    }

    /**
     * Cuts text longer than maxLength characters to maxLength and appends "...".
     */
    public static String truncate(String text, int maxLength) {
        // maxLength must not be negative, or substring throws. Length is measured in UTF-16 units,
        // and "..." comes on top, so the result can be maxLength + 3 long.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * Same rule as the home cards: 100000 and above gives "10w+", 12000 gives "1w+", 1500 gives
     * "1k+", 999 gives "999". Text that is not a whole number is returned as it is; null gives "0".
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        long value;
        try {
            // trim allows surrounding blanks. Decimals such as "1.5" and values beyond the long
            // range fail to parse and are returned unchanged.
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        // Every value from 100000 up collapses to one label.
        if (value >= 100000) {
            return "10w+";
        } else if (value >= 10000) {
            // Integer division: 12000 gives 1 with remainder 2000, so "1w+". Exactly 20000 gives
            // "2w" without the plus.
            return String.format(Locale.ROOT, "%dw%s", value / 10000, value % 10000 == 0 ? "" : "+");
        } else if (value >= 1000) {
            // 1500 gives 1 with remainder 500, so "1k+"; 3000 gives "3k".
            return String.format(Locale.ROOT, "%dk%s", value / 1000, value % 1000 == 0 ? "" : "+");
        }
        // Negative numbers pass every check and are printed as they are.
        return String.valueOf(value);
    }

    /**
     * Badge text: counts above 99 show "99+"; text that is not a number shows as it is.
     */
    public static void setCountText(TextView view, String count) {
        if (view == null) {
            return;
        }
        // -1 is passed as the fallback, and any result below 0 shows the raw text in the last
        // branch.
        int value = FloatUtils.parseInt(count, -1);
        if (value > MAX_BADGE_COUNT) {
            // Every count from 100 up shows "99+".
            view.setText(MAX_BADGE_COUNT + "+");
        } else if (value >= 0) {
            view.setText(String.valueOf(value));
        } else {
            view.setText(count);
        }
    }

    /**
     * Shows the badge with the count while it is above zero and hides it otherwise.
     */
    public static void showUnreadCount(TextView view, String count) {
        if (view == null) {
            return;
        }
        // With 0 as the fallback, only a positive parsed count shows the badge; zero, negative or
        // unparsed text hides it.
        if (FloatUtils.parseInt(count, 0) > 0) {
            setCountText(view, count);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The text of an HTML fragment: tags dropped, entities decoded. Null gives "".
     */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        // Compact mode separates block elements with single newlines, and toString drops the
        // spans.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
    }

    /**
     * Plain text without surrounding blanks (no-break spaces included), for emptiness checks.
     */
    public static String cleanText(String html) {
        // fromHtml turns &nbsp; into U+00A0, which trim() keeps because it strips only characters
        // up to U+0020. Replacing it with a space first lets trim remove it.
        return toPlainText(html).replace('\u00A0', ' ').trim();
    }

    /**
     * Drops HTML tags but keeps the search highlight tags em and h1 for KeywordMarkUtils.
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return null;
        }
        // For example, "<p>a <em>b</em></p>" becomes "a <em>b</em>".
        return NON_HIGHLIGHT_TAG.matcher(html).replaceAll("");
    }

    /**
     * Inserts the drawable as an image at index, sized to its intrinsic size.
     */
    public static void insertDrawable(SpannableStringBuilder builder, int index, Drawable drawable) {
        if (builder == null || drawable == null || index < 0 || index > builder.length()) {
            return;
        }
        // ImageSpan draws within the drawable's bounds, so the bounds are set before the span is
        // attached.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The space is a placeholder character that the span draws over. An index equal to the
        // length appends it at the end.
        builder.insert(index, " ");
        // EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after the icon out of the span.
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
