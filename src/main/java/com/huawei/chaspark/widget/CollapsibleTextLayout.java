/*
 * Shows text in a TextView capped at three lines and, when the text needs more, swaps in a
 * collapsed or an expanded version that ends in a tappable icon. setText stores the raw text and
 * sets a flag. The next onLayout counts the rendered lines and, if there are more than three,
 * shows the collapsed version: the first two lines, a shortened third line, an ellipsis and the
 * icon. InnerTextView turns a tap on the icon into the span's onClick, and setCollapse then
 * switches the line limit and rebuilds the text. Both versions are cut from the raw text held in
 * the text field.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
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
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;

/**
 * 可折叠文本布局，默认展示3行
 */
public final class CollapsibleTextLayout extends FrameLayout {
    /**
     * Kept so setText(int) can resolve string resources.
     */
    public final Context context;
    /**
     * Default colour given to the inner TextView; setTextColor changes only the TextView, not this
     * field.
     */
    public final int textColor;

    /**
     * The only child; every version of the text is shown here.
     */
    public final TextView textView;

    /**
     * Chooses which version onLayout and setCollapse build; setTextInternal resets it to true.
     */
    public boolean collapsed = true; // 是否折叠
    /**
     * Set by onLayout to whether the raw text needs more than three lines; setCollapse swaps text
     * only while it is true.
     */
    public boolean expandable = true; // 是否可以折叠或者展开
    /**
     * Makes onLayout measure the line count once for each new text; onLayout clears it before
     * swapping the text.
     */
    public boolean needsLayoutCheck = true; // 是否需要布局检查

    /**
     * Used both as the icon bounds and as the width kept free at the end of the collapsed third
     * line.
     */
    public int iconSize; // 图标大小
    public Drawable expandIcon;
    public Drawable collapseIcon;

    /**
     * Raw text without ellipsis or icon; the setters never store null here.
     */
    public CharSequence text = "";

    public CollapsibleTextLayout(Context context) {
        this(context, null);
    }

    public CollapsibleTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both icon bounds are set here because ClickableImageSpan sizes and draws from the drawable
     * bounds, not from its intrinsic size.
     */
    public CollapsibleTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.textColor = context.getColor(R.color.color_1a1a1a);

        expandIcon = context.getDrawable(R.drawable.ic_expanded);
        collapseIcon = context.getDrawable(R.drawable.ic_collapse);

        iconSize = DensityUtils.dp2px(context, 16.0F);
        expandIcon.setBounds(0, 0, iconSize, iconSize);
        collapseIcon.setBounds(0, 0, iconSize, iconSize);

        textView = new InnerTextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(3);
        // Uses super.addView because this class's own addView override ignores every child.
        super.addView(textView, -1, generateDefaultLayoutParams());

    }


    /**
     * Returns null when there is no layout yet or when the third line's offsets fall outside the
     * raw text; otherwise it returns the first two lines as laid out, then as much of the third as
     * fits, then the ellipsis and a collapse-to-expand icon span.
     */
    private CharSequence getCollapsedText() {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Index 2 is the third line, so the layout must have at least three lines; callers reach
        // here only after onLayout has seen more than three.
        int limitEnd = layout.getLineStart(2);
        // The offsets come from whatever text the TextView currently shows, which can be longer
        // than the raw text, so they are range-checked before subSequence would throw.
        if (limitEnd < 0 || limitEnd > text.length()) {
            return null;
        }
        int realEnd = layout.getLineEnd(2);
        if (realEnd < 0 || realEnd > text.length()) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < 2; i++) {
            builder.append(text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)));
        }
        TextPaint paint = textView.getPaint();
        // Rounded up so that the fit check leaves room for the whole ellipsis glyph.
        int dotWidth = (int) Math.ceil(paint.measureText("…"));
        // Example: a 300 px wide TextView with an 11 px ellipsis and a 48 px icon leaves 241 px
        // for the third line's text.
        int maxTextWidth = textView.getWidth() - dotWidth - iconSize;
        CharSequence textContent = text.subSequence(limitEnd, realEnd);
        // The loop below drops one character at a time from the end and measures the remaining
        // prefix again; it stops at zero characters if nothing fits.
        int lastEnd = textContent.length();

        // 截短第三行，直到能放下省略号和图标
        while (lastEnd > 0 && (int) paint.measureText(textContent.subSequence(0, lastEnd).toString()) > maxTextWidth) {
            lastEnd--;
        }
        // Trimming removes a trailing line break or spaces that the line end includes, so the
        // ellipsis follows visible text.
        textContent = textContent.subSequence(0, lastEnd).toString().trim();

        if (textContent.length() > 0) {
            builder.append(textContent);
        }

        // The "#" is a placeholder character that the icon span draws over; the span covers
        // exactly this last character.
        builder.append("…");
        builder.append("#");
        int iconPosition = builder.length();
        // Tapping this icon switches to the expanded version.
        builder.setSpan(new ClickableImageSpan(collapseIcon) {
            @Override
            public void onClick() {
                setCollapse(false);
            }
        }, iconPosition - 1, iconPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The TextView still has a three-line limit, so the width kept free above ensures the icon
        // lands on the third line.
        return builder;
    }

    /**
     * Returns the whole raw text followed by a placeholder covered by the expand-to-collapse icon;
     * empty text gives "" with no icon.
     */
    private CharSequence getExpandedText() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.append("#");
        int iconPosition = builder.length();
        builder.setSpan(new ClickableImageSpan(expandIcon) {
            @Override
            public void onClick() {
                setCollapse(true);
            }
        }, iconPosition - 1, iconPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Does nothing when the state is unchanged. The flag changes even when the text does not need
     * collapsing, but the shown text is replaced only while expandable.
     */
    private void setCollapse(boolean collapse) {
        if (collapsed != collapse) {
            collapsed = collapse;
            if (expandable) {
                CharSequence content;
                if (collapse) {
                    textView.setMaxLines(3);
                    content = getCollapsedText();
                } else {
                    // Removes the line limit so the full text plus icon can show.
                    textView.setMaxLines(Integer.MAX_VALUE);
                    content = getExpandedText();
                }
                textView.setText(content);
            }
        }
    }

    /**
     * Any new text starts collapsed, with a pending line check, and is shown raw until onLayout
     * decides whether to collapse it.
     */
    private void setTextInternal(CharSequence text) {
        this.expandable = true;
        this.collapsed = true;
        this.needsLayoutCheck = true;
        this.text = text;
        textView.setText(this.text);
    }

    /**
     * Ignores every child added from XML or from callers, so the inner TextView stays the only
     * child.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

    }

    /**
     * Children take the full width and wrap their height.
     */
    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Runs once after each new text: the layout of the raw text gives the line count, and the text
     * is then replaced. Replacing it causes another layout pass, which the cleared flag keeps from
     * repeating the work.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsLayoutCheck) {
            needsLayoutCheck = false;
            boolean expandable = textView.getLayout().getLineCount() > 3;
            if (expandable) {
                // The flag is true after setTextInternal, so a fresh text of four or more lines
                // starts collapsed.
                final CharSequence collapsedText = collapsed ? getCollapsedText() : getExpandedText();
                textView.setText(collapsedText);
            } else {
                // Three lines or fewer: the raw text is shown with no icon.
                textView.setText(text);
            }
            this.expandable = expandable;
        }
    }

    /**
     * The same-text check keeps the current expanded state and skips the layout check when the
     * string has not changed.
     */
    public void setText(int resId) {
        String text = context.getString(resId);
        if (text == null) {
            text = "";
        }
        CharSequence oldText = this.text;
        if (!TextUtils.equals(oldText, text)) {
            setTextInternal(text);
        }
    }

    /**
     * Null becomes ""; setting text equal to the current text leaves the state untouched.
     */
    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        CharSequence t = this.text;
        if (!TextUtils.equals(t, text)) {
            setTextInternal(text);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The one-argument TextView overload takes the size in sp.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /**
     * Consumes only touches that land on a ClickableImageSpan; all other touches return false and
     * go to the parent views.
     */
    public final class InnerTextView extends AppCompatTextView {
        public InnerTextView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            CharSequence text = getText();
            // Plain text has no spans to hit.
            if (!(text instanceof Spanned)) {
                return false;
            }
            int action = event.getAction();
            // DOWN over the icon returns true so that this view also receives the UP event, and
            // the click fires only on UP; MOVE and other actions fall through and return false.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into layout coordinates by removing padding and adding
                // the scroll offset.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                // Maps the point to the nearest character offset on the touched line.
                int off = layout.getOffsetForHorizontal(line, x);

                // The spans found at that offset decide the hit; when more than one is found, only
                // the first gets the click.
                ClickableImageSpan[] link = ((Spanned) text).getSpans(off, off, ClickableImageSpan.class);
                if (link != null && link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick();
                    }
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Image span whose click is provided by the subclass; it draws the icon centred vertically in
     * its line instead of on the baseline.
     */
    public abstract class ClickableImageSpan extends ImageSpan {

        public ClickableImageSpan(@NonNull Drawable b) {
            super(b);
        }

        public abstract void onClick();

        /**
         * Example: a line with top 0 and bottom 60 and a 48 px icon gives transY (60 − 48) / 2 + 0
         * = 6, so the icon sits 6 px below the line top.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();

            int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        /**
         * The advance width is bounds.right, which equals the icon width because the bounds start
         * at 0. The font metrics are set so that the icon's centre lies a quarter of the font
         * height above the baseline. Example: a 48 px icon and a 40 px font height give ascent −34
         * and descent 14, a 48 px span centred 10 px above the baseline.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2;

                int offsetY = (centerY - fontHeight / 4);

                fm.top = fm.ascent = -(centerY + fontHeight / 4);
                fm.bottom = fm.descent = offsetY;
            }
            return rect.right;
        }
    }
}
