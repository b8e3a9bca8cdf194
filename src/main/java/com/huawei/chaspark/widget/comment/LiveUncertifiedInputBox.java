/*
 * Bar for a user who is signed in but not authenticated: a fixed-width field shows a localized
 * message whose colored part is a link, beside an identity spinner. updateLanguage sets the
 * language, builds the message through buildMessage, then configures auto-sizing. buildMessage
 * turns the first font-color tag into a ColorLinkSpan and falls back to plain HTML parsing when
 * that fails; taps on the span reach the listener from setClickListener.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.TextViewCompat;

import unnamed.LanguageManager;

import com.huawei.chaspark.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LiveUncertifiedInputBox extends InputBoxBaseLayout {
    public final Pattern colorPattern;
    public final LanguageManager localizer;
    public final TextView textView;

    public LiveUncertifiedInputBox(Context context) {
        super(context);
        // Group 1 captures a '#'-prefixed alphanumeric color and group 2 the tag's text, which may
        // hold no angle brackets.
        colorPattern = Pattern.compile("<font color=\"(#[a-zA-Z0-9]+)\">([^<>]+)</font>");
        localizer = new LanguageManager(context);
        textView = new InputBoxTextView(context);
        // Without a LinkMovementMethod the ClickableSpan would never receive taps; the transparent
        // highlight hides the press flash.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMaxLines(1);
        // The field is a fixed 200dp wide while the spinner, with zero width and weight 1, takes
        // the rest.
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(dpToPx(200), dpToPx(40));
        IdentitySpinner spinner = new IdentitySpinner(context);
        LayoutParams spinnerParams = new LayoutParams(0, dpToPx(40));
        spinnerParams.weight = 1;
        spinnerParams.leftMargin = dpToPx(12);
        addView(textView, textParams);
        addView(spinner, spinnerParams);
    }

    public final CharSequence buildMessage() {
        String message = localizer.getString(R.string.post_api_auth_failed);
        Matcher matcher = colorPattern.matcher(message);
        // Only the first match is turned into a span.
        if (matcher.find()) {
            CharSequence spanned = buildSpannedText(message, matcher);
            // An empty result means buildSpannedText caught an exception, for instance from
            // Color.parseColor on a group like '#xyz', so the whole message is parsed as HTML
            // instead.
            if (!TextUtils.isEmpty(spanned)) {
                return spanned;
            }
        }
        return Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT);
    }

    // Replaces the matched <font color> tag with a clickable span in that color.
    public final CharSequence buildSpannedText(String message, Matcher matcher) {
        try {
            int start = matcher.start();
            int end = matcher.end();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (start > 0) {
                builder.append(message.substring(0, start));
            }
            String richText = matcher.group(2);
            int spanStart = builder.length();
            // Example: for 'Tap <font color="#0000FF">here</font> now', start is 4, the builder
            // holds 'Tap ', the span covers 4 to 8 over 'here', and ' now' is appended after it.
            builder.append(richText);
            int color = Color.parseColor(matcher.group(1));
            builder.setSpan(
                    new ColorLinkSpan(color),
                    spanStart,
                    spanStart + richText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (end < message.length()) {
                builder.append(message.substring(end));
            }
            return builder;
        } catch (Exception e) {

        }
        return "";
    }

    // Auto-sizes the text between 10sp and 16sp in 1px steps.
    public final void applyTextPadding() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With density 2 and font scale 1 this gives 20px and 32px; the int casts drop any
        // fraction.
        int ps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);
        int pe = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, ps, pe, 1, TypedValue.COMPLEX_UNIT_PX);
    }

    public void setClickListener(View.OnClickListener listener) {
        // The span reads this field at click time, so a listener set after the text was built
        // still takes effect.
        this.clickListener = listener;
    }

    public void updateLanguage(Language language) {
        localizer.setLanguage(language);
        textView.setText(buildMessage());
        applyTextPadding();
    }

    public View.OnClickListener clickListener;

    public final class ColorLinkSpan extends ClickableSpan {
        public final int color;

        public ColorLinkSpan(int color) {
            this.color = color;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // Analytics tracking runs after the listener, and even when no listener is set.
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super is not called, so the link is drawn in the tag's color without the default
            // underline.
            ds.setColor(color);
        }
    }

}
