/*
 * Lays out tag views on a single row and replaces the tags that do not fit with a trailing count
 * label such as "+3...". The label is created in init and kept as the last child: addTag inserts
 * before it, and onMeasure treats every child except the last as a tag. onMeasure decides how many
 * tags fit, stores that in visibleCount and calls updateMoreView to size or hide the label.
 * onLayout relies on visibleCount and the label's visibility from the latest measure pass, so it
 * must follow onMeasure.
 */
package com.huawei.chaspark.ui.main.process;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.chaspark.R;


public class SingleLineTagLayout extends ViewGroup {
    /**
     * Horizontal gap in pixels between neighbouring tags and before the count label.
     */
    public int spacing;
    public TextView moreView;
    /**
     * Number of leading tags shown in the last measure pass; written by onMeasure and read by
     * updateMoreView and onLayout.
     */
    public int visibleCount = 0;


    public SingleLineTagLayout(Context context) {
        this(context, null);
    }

    public SingleLineTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // The sltl_spacing attribute gives spacing in pixels, defaulting to 0 when it is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineTagLayout);
        spacing = (int) typedArray.getDimension(R.styleable.SingleLineTagLayout_sltl_spacing, 0f);

        moreView = new TextView(context);
        // Pads the label 6dp left and right and 4dp top and bottom, converted to pixels for the
        // current screen density.
        moreView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        context.getResources().getDisplayMetrics()));
        moreView.setTextSize(14);
        moreView.setTextColor(Color.GRAY);
        moreView.setBackgroundResource(R.drawable.bg_round_4);
        // Added with wrap-content size as the final child; tag insertion and the child loops in
        // onMeasure depend on that position.
        addView(moreView, -2, -2);
    }

    public void addTag(View tag) {
        addView(tag, getChildCount() - 1);  // 插入到 moreView 前
        tagCount++;
        requestLayout();
    }

    public void removeTag(View tag) {
        int index = indexOfChild(tag);
        // A view that is not a child gives -1, so nothing is removed and tagCount stays the same.
        if (index >= 0) {
            removeView(tag);
            tagCount--;
            requestLayout();
        }
    }

    /**
     * Called only from onMeasure, with hasRemaining true and after visibleCount is known. Sets the
     * label to the real hidden count, for example 5 tags with 2 visible gives "+3...", and
     * measures it within the available size.
     */
    public final void updateMoreView(int childCount, int widthSize, int heightSize,
                                int usedWidth, boolean hasRemaining, int maxChildHeight) {
        int remaining = childCount - visibleCount;
        String text = "+" + remaining + "...";
        moreView.setText(text);
        moreView.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
        );

        int moreWidth = moreView.getMeasuredWidth();

        // With visible tags, the label first tries to fit after the used width plus spacing; if
        // that overflows and dropping the spacing still cannot fit it, the text shrinks to "..."
        // and the label is hidden when even that does not fit.
        if (visibleCount > 0) {
            int projected = usedWidth + spacing + moreWidth;
            if (projected > widthSize) {
                if (usedWidth + moreWidth <= widthSize) {
                    // fits without the spacing, keep the full text
                } else {
                    moreView.setText("...");
                    moreView.measure(
                            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                    );
                    if (usedWidth + moreView.getMeasuredWidth() > widthSize) {
                        moreView.setVisibility(GONE);
                        return;
                    }
                }
            }
        } else {
            // With no visible tag the label stands alone and is hidden only when it is wider than
            // the whole width.
            if (moreWidth > widthSize) {
                moreView.setVisibility(GONE);
                return;
            }
        }

        // Reached only when the label passed the fit checks above; the early returns leave it
        // GONE.
        if (hasRemaining) {
            moreView.setVisibility(VISIBLE);
            maxChildHeight = Math.max(maxChildHeight, moreView.getMeasuredHeight());
        }
    }

    public int tagCount = 0;


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int currentLeft = paddingLeft;

        // Places the first visibleCount children left to right along the top padding, advancing by
        // each width plus spacing.
        for (int i = 0; i < visibleCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            child.layout(currentLeft, paddingTop,
                    currentLeft + w, paddingTop + h);

            currentLeft += w + spacing;
        }

        // The label starts where the next tag would have gone, one spacing after the last visible
        // tag.
        if (moreView.getVisibility() == VISIBLE) {
            int moreWidth = moreView.getMeasuredWidth();
            int moreHeight = moreView.getMeasuredHeight();
            moreView.layout(currentLeft, paddingTop,
                    currentLeft + moreWidth, paddingTop + moreHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Excludes the count label, which is the last child.
        int childCount = getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // "+99..." is measured as the width to reserve for the label while deciding how many tags
        // fit; updateMoreView later sets the real text.
        moreView.setText("+99...");
        moreView.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
        );
        int moreWidth = moreView.getMeasuredWidth();
        int moreHeight = moreView.getMeasuredHeight();

        // usedWidth starts with the horizontal padding, so the fit tests below compare widths that
        // include padding against widthSize.
        int usedWidth = getPaddingLeft() + getPaddingRight();
        int maxChildHeight = 0;
        visibleCount = 0;
        boolean hasRemaining = false;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int spaceNeeded = visibleCount > 0 ? spacing : 0;

            int afterAdding = usedWidth + spaceNeeded + childWidth;
            // Space for the label is reserved only when more children follow, so the last child
            // may use the full width. Example: width 300, no padding, spacing 8, label 50, three
            // tags of 100: the first needs 100+58 and the second 208+58, both fit; the third needs
            // 316 with nothing reserved and exceeds 300, so visibleCount is 2 and the label shows
            // "+1...".
            int reservedForMore = (i + 1 < childCount) ? spacing + moreWidth : 0;

            if (afterAdding + reservedForMore <= widthSize) {
                usedWidth = afterAdding;
                maxChildHeight = Math.max(maxChildHeight, childHeight);
                visibleCount++;
            } else {
                hasRemaining = true;
                // Stops at the first tag that does not fit, so later narrower tags are never
                // pulled forward.
                break;
            }
        }

        // hasRemaining ends up true whenever fewer tags were counted than there are children,
        // which also covers children skipped because they are GONE.
        if (!hasRemaining && visibleCount >= childCount) {
            hasRemaining = false;
        } else {
            hasRemaining = true;
        }

        // With no tags at all the label is hidden.
        if (hasRemaining && childCount > 0) {
            updateMoreView(childCount, widthSize, heightSize, usedWidth, hasRemaining, maxChildHeight);
        } else {
            moreView.setVisibility(GONE);
        }

        // In non-EXACTLY modes the width is what the visible tags used plus the count view when it
        // is shown.
        int moreExtra = moreView.getVisibility() == VISIBLE
                ? (visibleCount > 0 ? spacing : 0) + moreView.getMeasuredWidth()
                : 0;
        // EXACTLY uses the given size; other modes use the width computed above, and the height of
        // the tallest visible tag plus vertical padding.
        int measureWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + moreExtra;
        int measureHeight = heightMode == MeasureSpec.EXACTLY
                ? heightSize
                : maxChildHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Takes dp and converts to pixels, for example 8 at density 2.0 gives 16, then requests a new
     * measure and layout.
     */
    public void setSpacingDp(int spacing) {
        this.spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                spacing,
                getContext().getResources().getDisplayMetrics()
        );
        requestLayout();
    }

}
