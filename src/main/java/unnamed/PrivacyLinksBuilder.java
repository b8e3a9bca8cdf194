/*
 * A fluent builder: with() creates it, addLink and setTemplate can be chained in any order, and
 * applyTo formats the template and puts the styled text and a link movement method on the
 * TextView. Each link is found in the formatted text by searching forward from the end of the
 * previous one, so spans are placed in the order the links were added.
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

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a statement from a string template whose %1$s, %2$s, ... placeholders are filled, in
 * order, with the texts of the added links; each link text is tappable and runs its listener.
 */
public final class PrivacyLinksBuilder {
    private final Context context;
    /**
     * Kept in step with linkListeners: the i-th text pairs with the i-th listener and fills the
     * i-th placeholder.
     */
    private final List<String> linkTexts = new ArrayList<>();
    private final List<View.OnClickListener> linkListeners = new ArrayList<>();
    /**
     * Zero until setTemplate is called; applyTo needs a real string resource here, because
     * getString with id 0 throws Resources.NotFoundException.
     */
    private int templateRes;

    private PrivacyLinksBuilder(Context context) {
        this.context = context;
    }

    public static PrivacyLinksBuilder with(Context context) {
        return new PrivacyLinksBuilder(context);
    }

    public PrivacyLinksBuilder addLink(int textRes, View.OnClickListener listener) {
        linkTexts.add(context.getString(textRes));
        linkListeners.add(listener);
        return this;
    }

    public PrivacyLinksBuilder setTemplate(int templateRes) {
        this.templateRes = templateRes;
        return this;
    }

    public void applyTo(TextView textView) {
        // The link texts become the format arguments in the order they were added; a template with
        // fewer placeholders than links leaves the extra texts out.
        String text = context.getString(templateRes, linkTexts.toArray());
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int linkColor = context.getColor(R.color.colorPrimary);
        int searchFrom = 0;
        for (int i = 0; i < linkTexts.size(); i++) {
            String linkText = linkTexts.get(i);
            // Searching from the end of the previous link keeps two links with the same text in
            // order. Example: with template "%1$s and %2$s" and links "Terms" and "Privacy", the
            // text is "Terms and Privacy"; the first search finds 0 to 5, and the second starts at
            // 5 and finds 10 to 17.
            int start = text.indexOf(linkText, searchFrom);
            // A link text that is not found, such as one whose placeholder the template lacks,
            // gets no span and leaves the search start where it was.
            if (start < 0) {
                continue;
            }
            int end = start + linkText.length();
            final View.OnClickListener listener = linkListeners.get(i);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drawn in the primary colour and without the default link underline.
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchFrom = end;
        }
        textView.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
