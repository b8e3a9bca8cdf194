/*
 * Collects pairs of string resource and click listener through a chained builder. applyTo then
 * rewrites the TextView's current text once: each label is found or appended and covered by a
 * ClickableSpan that forwards to its listener. addLink always adds to both lists together, which
 * keeps them index-aligned for that loop.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns named parts of a TextView's text into click targets. Each link is a string resource; where
 * the text already contains that string it becomes the link, otherwise the string is appended.
 * Links are drawn in the link color without underline.
 */
public final class TextLinker {
    public final Context context;
    public final List<Integer> linkTexts = new ArrayList<>();
    public final List<View.OnClickListener> listeners = new ArrayList<>();
    /**
     * Stays 0, a fully transparent color, until setLinkColor is called.
     */
    public int linkColor;

    private TextLinker(Context context) {
        this.context = context;
    }

    public static TextLinker with(Context context) {
        return new TextLinker(context);
    }

    public TextLinker setLinkColor(int color) {
        this.linkColor = color;
        return this;
    }

    public TextLinker addLink(int textRes, View.OnClickListener listener) {
        linkTexts.add(textRes);
        listeners.add(listener);
        return this;
    }

    public void applyTo(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        for (int i = 0; i < linkTexts.size(); i++) {
            String label = context.getString(linkTexts.get(i));
            // Only the first occurrence is linked; for example, text "Read the terms" with label
            // "terms" gives start 9 and a span over characters 9 to 14.
            int start = builder.toString().indexOf(label);
            if (start < 0) {
                // A space separates an appended label from existing text. On empty text, the label
                // goes in at position 0 with no space.
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                start = builder.length();
                builder.append(label);
            }
            final View.OnClickListener listener = listeners.get(i);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(linkColor);
                    paint.setUnderlineText(false);
                }
            }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // ClickableSpans react to taps only with this movement method, and the transparent
        // highlight hides the pressed-link background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}
