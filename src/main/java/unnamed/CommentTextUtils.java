/*
 * Static helpers with no state of their own, apart from the shared MENTION pattern.
 * buildCommentText shapes the outgoing text. normalizeQuote and formatText turn stored markup back
 * into readable "@name" text. cleanQuote and styleQuote flatten a quote and show its emoji.
 * formatName and findUserInfo pull a display name or a user out of a name string, accepting either
 * the markup or plain "name id" text. Null input gives "" for the display helpers, but null from
 * buildCommentText, formatName and findUserInfo.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.bean.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the live and feedback comments: the mention markup "\u2060[@name id]" written by
 * AtUserSpan, the quote reference of a sent comment, and the display form of quoted text.
 */
public final class CommentTextUtils {
    /**
     * Invisible character placed before each markup block; buildCommentText adds it, while
     * cleanQuote, formatName and findUserInfo remove it.
     */
    public static final char WORD_JOINER = '\u2060';

    /**
     * A mention as AtUserSpan writes it: an optional word joiner, then "[@name id]"; the id is the
     * text after the last space.
     */
    public static final Pattern MENTION = Pattern.compile("\u2060?\\[@(.+?) ([^\\s\\]]+)\\]");

    private CommentTextUtils() {
    }

    /**
     * The text sent for a comment: the content, preceded by a reference to the quoted comment when
     * there is one, in the same word-joiner markup style as mentions.
     */
    public static String buildCommentText(String content, String extra) {
        // Null content stays null; the display helpers below return "" for null instead.
        if (content == null) {
            return null;
        }
        if (TextUtils.isEmpty(extra)) {
            return content;
        }
        // For example, content "hi" with extra "7" gives the word joiner followed by "[cite 7]hi".
        return WORD_JOINER + "[cite " + extra + "]" + content;
    }

    /**
     * Replaces each mention markup with "@name".
     */
    public static CharSequence normalizeQuote(CharSequence comment) {
        // Null gives an empty string, so callers can set the result on a view directly.
        if (comment == null) {
            return "";
        }
        Matcher matcher = MENTION.matcher(comment);
        StringBuilder sb = new StringBuilder();
        // last marks the end of the previous match, so the text between matches is copied
        // unchanged.
        int last = 0;
        while (matcher.find()) {
            sb.append(comment, last, matcher.start());
            sb.append('@').append(matcher.group(1));
            last = matcher.end();
        }
        // Copies the tail after the last match; when nothing matched, this copies the whole input.
        sb.append(comment, last, comment.length());
        // The result is a plain String, so any spans on the input are not carried over.
        return sb.toString();
    }

    /**
     * Drops stray word joiners and folds line breaks and runs of blanks into single spaces, so the
     * quote fits the two-line strip.
     */
    public static CharSequence cleanQuote(CharSequence content) {
        if (content == null) {
            return "";
        }
        // The word joiner is not part of \s, so it is removed separately: "a\n\n  b " becomes "a
        // b".
        String text = content.toString().replace(String.valueOf(WORD_JOINER), "");
        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * Shows the emoji codes of the quote as their pictures.
     */
    public static CharSequence styleQuote(Context context, CharSequence content) {
        return facesReplace(context, content);
    }

    /**
     * Replaces emoji codes with their pictures; the text is returned unchanged when nothing was
     * converted.
     */
    public static CharSequence facesReplace(Context context, CharSequence content) {
        // Null context or empty content returns the input as it was, so null stays null.
        if (context == null || TextUtils.isEmpty(content)) {
            return content;
        }
        // A new EmojiProcessor is built on each call.
        CharSequence converted = new EmojiProcessor(context).convert(content);
        // An empty conversion result falls back to the original content.
        return TextUtils.isEmpty(converted) ? content : converted;
    }

    /**
     * Unifies line endings and trims the text.
     */
    public static String prepareText(String content) {
        if (content == null) {
            return "";
        }
        // "\r\n" is replaced first so a CRLF becomes a single "\n" and not two: "a\r\nb\r" gives
        // "a\nb\n", trimmed to "a\nb".
        return content.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /**
     * The display form of a comment: mentions as "@name".
     */
    public static CharSequence formatText(String content) {
        // Same as normalizeQuote, so null becomes "".
        return normalizeQuote(content);
    }

    /**
     * The display name in a name given by the page: the name of a mention markup, or the trimmed
     * text itself.
     */
    public static String formatName(String name) {
        if (name == null) {
            return null;
        }
        // matches() needs the whole trimmed name to be a single markup block; a name with other
        // words around it goes to the fallback.
        Matcher matcher = MENTION.matcher(name.trim());
        if (matcher.matches()) {
            return matcher.group(1);
        }
        // Fallback: a plain "Ann " comes back as "Ann".
        return name.replace(String.valueOf(WORD_JOINER), "").trim();
    }

    /**
     * The user a mention stands for, from "[@name id]" or "name id"; null when the text holds no
     * id.
     */
    public static UserInfo findUserInfo(String name) {
        if (name == null) {
            return null;
        }
        String text = name.trim();
        String userName;
        String userId;
        Matcher matcher = MENTION.matcher(text);
        // Markup form: the name and id come straight from the pattern groups.
        if (matcher.matches()) {
            userName = matcher.group(1);
            userId = matcher.group(2);
        } else {
            // Plain form: the joiner and one leading "@" are removed, then the text is split at
            // its last space, so "@Ann Lee 42" gives name "Ann Lee" and id "42".
            text = text.replace(String.valueOf(WORD_JOINER), "");
            if (text.startsWith("@")) {
                text = text.substring(1);
            }
            int space = text.lastIndexOf(' ');
            // No space (-1), a space at index 0, or a trailing space that leaves an empty id all
            // give null; for example, "Ann" alone has no id.
            if (space <= 0 || space == text.length() - 1) {
                return null;
            }
            userName = text.substring(0, space).trim();
            userId = text.substring(space + 1);
        }
        // Catches a name that is empty after trimming, for example "@  42" once it is split.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)) {
            return null;
        }
        // Only the name and nid are set on the new UserInfo.
        UserInfo info = new UserInfo();
        info.setName(userName);
        info.setNid(userId);
        return info;
    }
}
