/*
 * Colors matched text red with ForegroundColorSpan. highlightText and highlightSpannable do a
 * case-insensitive plain search for a keyword and mark every non-overlapping match. highlightText
 * marks a new builder, while highlightSpannable marks the given SpannableString in place.
 * parseMarkup removes the listed tag pairs and colors the text they wrapped, shifting each match's
 * position by the markup removed before it. removeEmTags only deletes em tags.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class KeywordMarkUtils {
    public static final Pattern EM_TAG_PATTERN = Pattern.compile("<em>[^<>]+</em>");

    public static SpannableStringBuilder highlightText(String targetText, String keyword) {
        // A null or empty keyword returns the text unmarked.
        if (targetText != null && keyword != null && !keyword.isEmpty()) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetText);
            Locale locale = Locale.ROOT;
            String lowerText = targetText.toLowerCase(locale);
            String lowerKeyword = keyword.toLowerCase(locale);
            int i = 0;
            while (true) {
                // The search resumes at the end of the last match, so keyword "aa" in "aaaa" marks
                // 0..2 and 2..4 but not 1..3.
                i = lowerText.indexOf(lowerKeyword, i);
                if (i == -1) {
                    break;
                }
                // The span is exclusive at both ends, so text typed at either edge stays unmarked.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), i, keyword.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += keyword.length();
            }
            return spannableStringBuilder;
        }
        return new SpannableStringBuilder(targetText);
    }

    public static void highlightSpannable(SpannableString spannableString, String queryStr) {
        if (spannableString != null && queryStr != null && !queryStr.isEmpty()) {
            String spannableStr = spannableString.toString();
            Locale locale = Locale.ENGLISH;
            String lowerSpannable = spannableStr.toLowerCase(locale);
            String lowerQueryStr = queryStr.toLowerCase(locale);
            int i = 0;
            while (true) {
                // Same non-overlapping scan as highlightText, but with Locale.ENGLISH and on the
                // caller's string; null or empty input leaves it unchanged.
                int index = lowerSpannable.indexOf(lowerQueryStr, i);
                if (index != -1) {
                    i = lowerQueryStr.length() + index;
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    return;
                }
            }
        }
    }

    public static SpannableStringBuilder parseHighlight(String markup) {
        // Only em and h1 pairs are turned into marks.
        return parseMarkup(markup, Arrays.asList("em", "h1"));
    }

    /**
     * Returns null for null input. Only the first 200 chars are parsed, so a tag cut by that limit
     * stays as raw text. Each entry is {tag length, start, end}, with start and end counted in
     * the marked-up text.
     */
    public static SpannableStringBuilder parseMarkup(String input, List tagsList) {
        long startTime = System.currentTimeMillis();
        if (input == null) {
            return null;
        }
        String limitedInput = input.length() > 200 ? input.substring(0, 200) : input;
        List<int[]> tagInfoList = new ArrayList<>();
        Iterator tagIterator = tagsList.iterator();
        while (true) {
            if (!tagIterator.hasNext()) {
                break;
            }
            String tag = (String) tagIterator.next();
            // The reluctant group ends each match at the first closing tag. Because MULTILINE does
            // not let the dot match a line break, a pair whose text spans lines is not found.
            Matcher matcher = Pattern.compile(String.format("<%s>(.+?)</%s>", tag, tag), Pattern.MULTILINE).matcher(limitedInput);
            while (matcher.find()) {
                tagInfoList.add(new int[]{tag.length(), matcher.start(), matcher.end()});
            }
        }

        Iterator strTagIterator = tagsList.iterator();
        while (strTagIterator.hasNext()) {
            String tag = (String) strTagIterator.next();
            // $1 keeps the wrapped text, so this yields the plain string that the spans are later
            // laid onto.
            limitedInput = limitedInput.replaceAll(String.format("<%s>(.+?)</%s>", tag, tag), "$1");
        }
        // A tag nested inside another one shortens the outer range by its own markup and is dropped.
        Iterator overlapIterator = tagInfoList.iterator();
        while (overlapIterator.hasNext()) {
                int[] tagInfo = (int[]) overlapIterator.next();
                boolean overlap = true;
                for (int i = 0; i < tagInfoList.size(); i++) {
                    int[] otherTagInfo = tagInfoList.get(i);
                    // tagInfo lies strictly inside otherTagInfo; tag length plus 2 is the opening
                    // tag's length and plus 3 the closing tag's.
                    if (tagInfo != otherTagInfo && tagInfo[1] > otherTagInfo[1] && tagInfo[2] < otherTagInfo[2]) {
                        // Example: an em pair nested in an h1 pair takes 4 + 5 = 9 chars off the
                        // h1 end.
                        otherTagInfo[2] = ((otherTagInfo[2] - (tagInfo[0] + 2)) - (tagInfo[0] + 3));
                        overlap = false;
                    }
                }
                if (!overlap) {
                    overlapIterator.remove();
                }
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(limitedInput);
            int offset = 0;
        // Matches were gathered tag by tag, so sorting by start is needed for the running offset
        // below to subtract only markup that lies earlier.
        Collections.sort(tagInfoList, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return Integer.compare(a[1], b[1]);
            }
        });
        Iterator<int[]> finalTagIterator = tagInfoList.iterator();
        while (finalTagIterator.hasNext()) {
            int[] finalTagInfo = finalTagIterator.next();
                int startTagLength = 2 + finalTagInfo[0];
                int endTagLength = 3 + finalTagInfo[0];
                // Example: "a<em>b</em>c<em>d</em>" gives {2,1,11} and {2,12,22}. On "abcd" the
                // first becomes 1..2 and raises offset to 9, so the second becomes 3..4.
                int start = finalTagInfo[1] - offset;
                int end = (finalTagInfo[2] - offset) - startTagLength - endTagLength;
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset += startTagLength + endTagLength;
        }
        long endTime = System.currentTimeMillis();
            // Logs the time and the parsed text when parsing took 5 ms or more.
            if (endTime - startTime >= 5) {
                Logger.error("KeywordMarkUtils", "coast time:" + (endTime - startTime));
                Logger.error("KeywordMarkUtils", limitedInput);
            }
            return spannableStringBuilder;
    }

    public static String removeEmTags(String text) {
        // Null or empty input gives an empty string.
        return TextUtils.isEmpty(text) ? "" : text.replaceAll("<em>", "").replaceAll("</em>", "");
    }
}
