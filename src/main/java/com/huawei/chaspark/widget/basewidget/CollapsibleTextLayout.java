/*
 * Shows text capped at three lines inside one internal SpanTouchTextView. When the text takes more
 * than three lines, the view shows either a collapsed version ending in "…" and an expand icon, or
 * the full text with a collapse icon. setText only stores the text and sets needsMeasure; the next
 * onLayout reads the text view's Layout to count lines, picks the version and clears the flag.
 * Each icon is an ImageSpan on a trailing placeholder character. SpanTouchTextView finds the
 * ClickableImageSpan under a touch and calls onIconClick on release, and the expand and collapse
 * spans route that to setCollapse through applyCollapse.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;

/**
 * Text that is collapsed to three lines with an expand icon, and shows a collapse icon when expanded.
 */
public final class CollapsibleTextLayout extends FrameLayout {
    public final int textColor;
    public final Context context;

    public final TextView textView;

    /**
     * collapsed is the wanted state; needsMeasure asks the next layout to recheck the line count;
     * collapsible records whether that check found more than three lines.
     */
    public boolean collapsed = true;
    public boolean needsMeasure = true;
    public boolean collapsible = true;

    public int iconSize;
    public Drawable collapseIcon;
    public Drawable expandIcon;
    /**
     * Holds the text as the caller gave it, without ellipsis or icon placeholder; the layout
     * offsets used below index into it.
     */
    public CharSequence text = "";

    public CollapsibleTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public CollapsibleTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        textColor = context.getColor(R.color.column_content);
        collapseIcon = context.getDrawable(R.drawable.ic_collapse_icon);
        expandIcon = context.getDrawable(R.drawable.ic_expand_icon);
        iconSize = DensityUtils.dpToPx(context, 16.0F);
        // Bounds are set once; ClickableImageSpan uses them for both its width and its vertical
        // placement.
        collapseIcon.setBounds(0, 0, iconSize, iconSize);
        expandIcon.setBounds(0, 0, iconSize, iconSize);

        textView = new SpanTouchTextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(3);
        // Calls the superclass because this class's addView override drops children.
        super.addView(textView, -1, generateDefaultLayoutParams());
    }

    // The only child is the internal text view; views added from outside are ignored.
    @Override
    public void addView(@NonNull View child, int index, @Nullable ViewGroup.LayoutParams params) {

    }

    /**
     * Set text.
     *
     * @param text the text to set
     */
    public void setText(@Nullable CharSequence text) {
        // Null is stored as an empty string, so text and getText are never null.
        if (text == null) {
            text = "";
        }
        // An equal text returns early and keeps the current expanded or collapsed state; a
        // different text resets it.
        if (TextUtils.equals(this.text, text)) {
            return;
        }

        setTextInternal(text);
    }

    /**
     * Set text.
     *
     * @param textRes the text resources to set
     */
    public void setText(@StringRes int textRes) {
        String text = context.getString(textRes);
        if (text == null) {
            text = "";
        }
        if (TextUtils.equals(this.text, text)) {
            return;
        }

        setTextInternal(text);
    }

    /**
     * Get text.
     */
    @NonNull
    public CharSequence getText() {
        return text;
    }

    /**
     * Set text color.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Set text size.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    /**
     * Set text size.
     *
     * @param unit unit like sp/dp/px etc
     * @param size size
     */
    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    @NonNull
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Gives full width and wrapped height; used for the internal text view.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (needsMeasure) {
            Layout layout = textView.getLayout();
            // Cleared before setText below, so the layout that setText triggers does not run this
            // block again.
            needsMeasure = false;
            // More than three lines gets the ellipsized text with an expand icon, or the full text
            // with a collapse icon while expanded; otherwise the plain text stays.
            boolean needsCollapse = layout.getLineCount() > 3;
            if (needsCollapse) {
                // Picks the version by collapsed, which setTextInternal sets to true, so fresh
                // text starts collapsed.
                CharSequence collapsedText = collapsed ? getCollapsedText() : getExpandedText();
                textView.setText(collapsedText);
            } else {
                textView.setText(text);
            }
            collapsible = needsCollapse;
        }
    }

    public static void applyCollapse(@NonNull CollapsibleTextLayout textLayout, boolean collapsed) {
        textLayout.setCollapse(collapsed);
    }

    private CharSequence getCollapsedText() {
        // When called from setCollapse, the view shows the expanded text, which begins with the
        // same characters as text, so its line offsets still index into text.
        final Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Line index 2 is the third line; the first two lines are copied whole and the third is
        // cut to fit.
        final int lineCount = 2;
        final int firstLineEnd = 0;
        final int start = layout.getLineStart(lineCount);
        // Any offset outside 0..text.length() returns null instead of a cut string.
        if (start < firstLineEnd || start > text.length()) {
            return null;
        }
        final int end = layout.getLineEnd(lineCount);
        if (end < firstLineEnd || end > text.length()) {
            return null;
        }

        SpannableStringBuilder collapsedText = new SpannableStringBuilder();
        for (int i = firstLineEnd; i < lineCount; i++) {
            collapsedText.append(text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
        }
        final Paint paint = textView.getPaint();
        final int ellipsizeLength = (int) Math.ceil(paint.measureText("…")); // "…" length
        // This is the room left on the third line for its text: for example, a width of 600px, an
        // ellipsis of 12px and an icon of 48px leave 540px.
        final int availableWidth = textView.getWidth() - ellipsizeLength - iconSize;
        final CharSequence lastLineText = text.subSequence(start, end);
        int lengthInclusive = lastLineText.length();
        // Drops one character at a time from the end until the prefix fits; if nothing fits, the
        // length reaches 0.
        while (lengthInclusive > firstLineEnd) {
            final int lineTextFixedWidth = (int) paint.measureText(lastLineText.subSequence(0, lengthInclusive).toString());
            if (lineTextFixedWidth <= availableWidth) {
                break;
            }
            lengthInclusive--;
        }
        CharSequence additionalText = lastLineText.subSequence(firstLineEnd, lengthInclusive).toString();
        // Trimmed at both ends, so trailing spaces or a newline do not sit before the ellipsis.
        additionalText = additionalText.toString().trim();
        if (additionalText.length() > 0) {
            collapsedText.append(additionalText);
        }
        collapsedText.append("…");

        // placeholder character replaced by the expand icon
        collapsedText.append("#");
        int pos = collapsedText.length();
        // The span covers only the last character, the "#", so the icon is drawn in its place.
        collapsedText.setSpan(new ExpandIconSpan(this, expandIcon), pos - 1, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return collapsedText;
    }

    private CharSequence getExpandedText() {
        // Empty text gets no collapse icon.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder expandedText = new SpannableStringBuilder();
        expandedText.append(text);
        // placeholder character replaced by the collapse icon
        expandedText.append("#");
        int pos = expandedText.length();
        expandedText.setSpan(new CollapseIconSpan(this, collapseIcon), pos - 1, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return expandedText;
    }

    private void setCollapse(boolean collapsed) {
        // A repeated request does nothing. A new one is stored even when the text fits in three
        // lines, but the displayed text changes only when collapsible is true.
        if (this.collapsed == collapsed) {
            return;
        }

        this.collapsed = collapsed;
        if (!collapsible) {
            return;
        }

        if (collapsed) {
            // Collapsing restores the three-line limit before computing the cut text from the
            // current layout.
            textView.setMaxLines(3);
            CharSequence collapsedText = getCollapsedText();
            textView.setText(collapsedText);
        } else {
            // Expanding lifts the line limit so the full text and its collapse icon show.
            textView.setMaxLines(Integer.MAX_VALUE);
            CharSequence expandedText = getExpandedText();
            textView.setText(expandedText);
        }
    }

    private void setTextInternal(@NonNull CharSequence text) {
        // Every new text starts collapsed and collapsible until the next onLayout measures it;
        // until then the view shows the plain text.
        collapsible = true;
        collapsed = true;
        needsMeasure = true;
        this.text = text;
        textView.setText(text);
    }

    public abstract class ClickableImageSpan extends ImageSpan {
        public ClickableImageSpan(@NonNull Drawable drawable) {
            super(drawable);
        }

        public abstract void onIconClick();

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fmHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Sets the line metrics to half the font height, centered on the drawable's
                // midline: an icon height of 48 and a font height of 40 give top 14 and bottom 34,
                // so ascent becomes -34 and descent 14.
                int top = drHeight / 2 - fmHeight / 4;
                int bottom = drHeight / 2 + fmHeight / 4;
                fm.top = fm.ascent = -(bottom);
                fm.bottom = top;
                fm.descent = top;
            }
            // The span's width is the drawable's right bound, which is the icon width set in the
            // constructor.
            return rect.right;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int index, int start, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // Centers the drawable vertically in the line: a top of 100, a bottom of 160 and a
            // 48px icon give (60 - 48) / 2 + 100 = 106.
            int transY = ((bottom - top) - rect.bottom) / 2 + top;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public final class SpanTouchTextView extends AppCompatTextView {
        public SpanTouchTextView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            CharSequence text = super.getText();
            if (!(text instanceof Spanned)) {
                // Without spans the touch is not consumed, so the parent handles it.
                return false;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates into layout coordinates by removing the padding and
                // adding the scroll offset.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Looks for an icon span covering the character at the touched offset.
                ClickableImageSpan[] link = ((Spanned) text).getSpans(off, off, ClickableImageSpan.class);
                if (link == null || link.length == 0) {
                    return false;
                } else {
                    // DOWN is consumed as well, so the view receives the matching UP; the icon
                    // action runs only on UP.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onIconClick();
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
