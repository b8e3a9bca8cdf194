/*
 * Text view that shows a string with icon images before and after it, fitted to at most two lines.
 * onMeasure lays out the stored text plus one placeholder character per IconSpan, trims it with a
 * trailing ellipsis when the second line overflows, and applyIcons then covers each placeholder
 * with an ImageSpan. Callers set the icons with setSpanResList and the text with setContent, which
 * requests a new layout pass.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.AnalyticsTracker;
import androidx.core.content.ContextCompat;
import unnamed.VerticalImageSpan;

public class IconTextView extends AppCompatTextView {

    /**
     * Icon entries in order; prefix entries map to the first characters of the text and the others
     * to the last ones.
     */
    public List<IconSpan> spanResList = new ArrayList<>();
    /**
     * Raw text without placeholders; onMeasure rebuilds the displayed string from it on each pass.
     */
    public String text;

    /**
     * Half the width of one placeholder character, rounded; used as the gap beside each icon and
     * taken off the available width once per icon.
     */
    public int iconWidth = Math.round(getPaint().measureText("空")) / 2;


    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays content out the way the view would draw it: same paint and break strategy, two lines,
     * end ellipsis, so getEllipsisCount reflects the real overflow.
     */
    public final StaticLayout buildLayout(StringBuilder content, int availableWidth) {
        return StaticLayout.Builder
                .obtain(content.toString(), 0, content.length(), getPaint(), availableWidth)
                .setBreakStrategy(getBreakStrategy())
                .setEllipsize(TextUtils.TruncateAt.END)
                .setMaxLines(2)
                .build();
    }

    /**
     * Measures once to get the width, then builds the string to show and measures again only if
     * that string differs from the current text. The equality check ends the cycle: applyIcons
     * calls setText, which requests another layout, and the next pass finds the same string and
     * stops.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (TextUtils.isEmpty(getText())) {
            return;
        }

        int availableWidth = getMeasuredWidth();

        StringBuilder content = new StringBuilder();
        content.append(text);
        // Each icon adds one placeholder at its end of the text and takes iconWidth off the layout
        // width, leaving room for the icon margins.
        for (IconSpan iconSpan : spanResList) {
            if (iconSpan.prefix) {
                content.insert(0, "空");
            } else {
                content.append("空");
            }
            availableWidth -= iconWidth;
        }
        StaticLayout layout = buildLayout(content, availableWidth);

        // Characters that the end ellipsis cuts from the second line (index 1); 0 means the text
        // fits.
        int ellipsisCount = layout.getEllipsisCount(1);

        String text = content.toString();

        if (ellipsisCount > 0) {
            // The replacement tail is an ellipsis plus one placeholder per trailing icon, because
            // trimming removes the trailing placeholders along with the text; its width gets one
            // extra iconWidth for the margin.
            StringBuilder placeholder = new StringBuilder();
            placeholder.append("…");

            spanResList.stream()
                    .filter(IconTextView::isTrailing)
                    .forEach((span) -> appendPlaceholder(placeholder, span));

            float placeholderWidth = getPaint().measureText(placeholder.toString()) + iconWidth;

            // When the ellipsis would remove the whole string, the error path shows the raw text
            // without icons.
            if (content.length() - ellipsisCount <= 0) {
                reportEllipsisError(ellipsisCount, spanResList.size());
                return;
            }

            String truncatedText = content.substring(0, content.length() - ellipsisCount);
            int i = 1;
            // Widens the cut from the end one character at a time until the removed segment is
            // wider than the tail. Example: 40 px characters, a 20 px ellipsis, one trailing icon
            // and iconWidth 20 give a tail of 80 px; i = 2 measures exactly 80, so i = 3 at 120 px
            // is the first cut, and three characters are replaced.
            while (true) {
                if (TextUtils.isEmpty(truncatedText) || truncatedText.length() - i < 0) {
                    reportEllipsisError(ellipsisCount, spanResList.size());
                    return;
                }
                String lastSegment = truncatedText.substring(truncatedText.length() - i, truncatedText.length());
                float segmentWidth = getPaint().measureText(lastSegment);

                if (segmentWidth > placeholderWidth) {
                    if (truncatedText.length() - i < 0) {
                        reportEllipsisError(ellipsisCount, spanResList.size());
                        return;
                    }
                    text = truncatedText.substring(0, truncatedText.length() - i) + placeholder.toString();
                    break;
                }
                i++;
            }
        }
        if (!text.equals(getText().toString())) {
            applyIcons(text, spanResList);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty value is shown as given and the stored text is not updated. Otherwise the text is
     * stored for onMeasure; with the flag set, the shown string carries two extra placeholders
     * until the next measure pass replaces it.
     */
    public void setContent(String text, boolean isRequiredVendorIncomeDesc) {
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        this.text = text;
        if (isRequiredVendorIncomeDesc) {
            setText(text + "空空");
        } else {
            setText(text);
        }
        requestLayout();
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list have no
     * effect here.
     */
    public void setSpanResList(List<IconSpan> spanResList) {
        this.spanResList.clear();
        this.spanResList.addAll(spanResList);
    }

    /**
     * Fallback when trimming finds no cut: sends the text and counts as an analytics exception
     * event, then shows the raw text with no icons; a JSON failure is only logged.
     */
    public final void reportEllipsisError(int ellipsisCount, int spanResSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag", "IconTextView");
            jsonObject.put("text", text);
            jsonObject.put("ellipsisCount", ellipsisCount);
            jsonObject.put("spanResSize", spanResSize);
            AnalyticsTracker.getInstance().sendEvent("Exception", jsonObject);
        } catch (JSONException e) {
            Logger.info("IconTextView", e.getMessage());
        }
        setText(text);
    }

    /**
     * The span argument is ignored; each trailing icon adds exactly one placeholder.
     */
    public static void appendPlaceholder(StringBuilder builder, IconSpan span) {
        builder.append("空");
    }

    public static class IconSpan {
        public int resId;
        public boolean prefix;

        public IconSpan(int resId, boolean prefix) {
            this.resId = resId;
            this.prefix = prefix;
        }
    }

    public static boolean isPrefix(IconSpan span) {
        return span.prefix;
    }

    /**
     * isSuffix and isTrailing both select the entries that are not prefixes.
     */
    public static boolean isSuffix(IconSpan span) {
        return !span.prefix;
    }

    public static boolean isTrailing(IconSpan span) {
        return !span.prefix;
    }

    /**
     * Covers span characters from startIndex with the drawable at its intrinsic size; a missing
     * resource is logged and the character stays as text. ALIGN_CENTER exists only from Android Q
     * (API 29), so older versions align to the baseline.
     */
    public final void setIconSpan(Context context, SpannableStringBuilder imageSpanSb, int icResId, int startIndex, int span, int marinLeft, int marinRight) {
        Drawable drawable = ContextCompat.getDrawable(context, icResId);
        if (drawable == null) {
            Log.e(getClass().getName(), "Resource is loss: " + icResId);
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        VerticalImageSpan imageSpan = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageSpan = new VerticalImageSpan(drawable, ImageSpan.ALIGN_CENTER, marinLeft, marinRight);
        } else {
            imageSpan = new VerticalImageSpan(drawable, ImageSpan.ALIGN_BASELINE, marinLeft, marinRight);
        }
        imageSpanSb.setSpan(imageSpan, startIndex, startIndex + span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Prefix icons take positions 0, 1 and so on in list order, with the gap on their right;
     * suffix icons count back from the last character, with the gap on their left, so the first
     * suffix entry lands at the very end. Example: "AB" plus two suffix placeholders has length 4;
     * the first suffix goes to index 3, the second to index 2.
     */
    public final void applyIcons(String text, List<IconSpan> spanResList) {
        SpannableStringBuilder imageSpanSb = new SpannableStringBuilder(text);

        List<IconTextView.IconSpan> prefixSpans = spanResList.stream().filter(IconTextView::isPrefix).collect(Collectors.toList());
        for (int i = 0; i < prefixSpans.size(); ++i) {
            IconSpan iconSpan = prefixSpans.get(i);
            setIconSpan(getContext(), imageSpanSb, iconSpan.resId, i, 1, 0, iconWidth);
        }

        List<IconTextView.IconSpan> suffixSpans = spanResList.stream().filter(IconTextView::isSuffix).collect(Collectors.toList());
        for (int i = 0; i < suffixSpans.size(); ++i) {
            IconSpan iconSpan = suffixSpans.get(i);
            setIconSpan(getContext(), imageSpanSb, iconSpan.resId, text.length() - 1 - i, 1, iconWidth, 0);
        }
        setText(imageSpanSb);
    }
}
