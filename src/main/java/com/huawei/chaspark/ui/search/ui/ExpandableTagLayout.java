/*
 * Lays out tag text views left to right in wrapped rows, limited to a set number of rows, with an
 * expand icon that switches between a shorter collapsed limit and a longer expanded one. setTags
 * rebuilds the children and always adds the icon last. onMeasure flows the tags, stores each
 * child's position and visibility in its LayoutParams, and places the icon after the last shown
 * tag. onLayout then only applies those stored values. Tapping a tag hands its text to the
 * OnTagClickListener, and tapping the icon flips the expanded state and lays the tags out again.
 */
package com.huawei.chaspark.ui.search.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;


public class ExpandableTagLayout extends ViewGroup {
    /**
     * Row limit used while collapsed; setShrinkLineCount ignores values below 2.
     */
    public int shrinkLineCount = 2;
    /**
     * Row limit used while expanded; setMaxLineCount rejects values below 2 or below the current
     * shrinkLineCount.
     */
    public int maxLineCount = 3;
    public int horizontalSpacing;
    public int verticalSpacing;
    public boolean expanded;
    public final List<String> tags = new ArrayList<>();
    public final LayoutInflater inflater;
    public final AppCompatImageView expandIcon;
    public final Context context;
    public OnTagClickListener tagClickListener;
    /**
     * One listener is shared by every tag view; it reads the text back from the view tag that
     * setTags stores, so the callback receives the displayed string.
     */
    public final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tagClickListener != null) {
                tagClickListener.onTagClick((String) v.getTag());
            }
        }
    };

    public ExpandableTagLayout(Context context) {
        this(context, null);
    }

    /**
     * Used when children are inflated with this layout as root, so XML margins land in this
     * class's LayoutParams, which onMeasure and onLayout cast to.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    public ExpandableTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated once and reused, because each setTags removes it and adds it again as the last
        // child; passing this as root without attaching gives it this layout's LayoutParams from
        // the XML.
        expandIcon = (AppCompatImageView) inflater.inflate(R.layout.search_history_expand_icon, this, false);

        // Both spacings default to 0 pixels when the attributes are absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagLayout);
        horizontalSpacing = ta.getDimensionPixelOffset(R.styleable.ExpandableTagLayout_etl_horizontalSpacing, 0);
        verticalSpacing = ta.getDimensionPixelOffset(R.styleable.ExpandableTagLayout_etl_verticalSpacing, 0);
        ta.recycle();
    }

    /**
     * The icon must stay the last child, since onMeasure treats index childCount - 1 as the icon;
     * a null or empty list leaves only the icon, which onMeasure then hides because lineCount
     * stays 1.
     */
    public void setTags(List<String> tags) {
        this.tags.clear();
        removeAllViews();
        if (tags != null && tags.size() > 0) {
            this.tags.addAll(tags);
            for (String tag : tags) {
                AppCompatTextView tagView = (AppCompatTextView) inflater.inflate(
                        R.layout.search_history_item_layout, this, false);
                tagView.setText(tag);
                tagView.setTag(tag);
                tagView.setOnClickListener(itemClickListener);
                this.addView(tagView);
            }
        }
        expandIcon.setOnClickListener(this::toggleExpanded);
        this.addView(expandIcon);
        requestLayout();
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof LayoutParams;
    }

    /**
     * While expanded the icon is turned 180 degrees about its centre, and requestLayout makes
     * onMeasure reflow the tags with the other row limit.
     */
    public final void toggleExpanded(View ignored) {
        expanded = !expanded;
        if (expanded) {
            expandIcon.setPivotX(expandIcon.getWidth() / 2.f);
            expandIcon.setPivotY(expandIcon.getHeight() / 2.f);
            expandIcon.setRotation(180);
        } else {
            expandIcon.setRotation(0);
        }
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp.visible) {
                view.layout(lp.x + lp.leftMargin, lp.y + lp.topMargin,
                        lp.x + lp.leftMargin + view.getMeasuredWidth(), lp.y + lp.topMargin + view.getMeasuredHeight());
            } else {
                view.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Children are measured against the full spec size, padding included, while right is the
        // last usable x before the right padding.
        final int childMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int childWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int childMaxHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int childHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int left = getPaddingLeft();
        int right = childMaxWidth - getPaddingRight();
        int top = getPaddingTop();
        // Rows are counted from 1; lineCount passes the active limit only when a tag is dropped,
        // or when expanded rows go beyond shrinkLineCount, and that is what later shows the icon.
        int lineCount = 1;

        // The icon is measured before the tags because its width, with margins, must be kept free
        // at the end of the last allowed row.
        measureChild(expandIcon, childMaxWidth, childWidthMode, childMaxHeight, childHeightMode);
        LayoutParams lp = (LayoutParams) expandIcon.getLayoutParams();
        int expandWidth = expandIcon.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        int expandHeight = expandIcon.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // With the defaults 2 and 3, collapsed: tags fill row 1, and a wrapping tag starts row 2
        // with lineCount 2. Later tags stay on row 2 only while they fit before right -
        // expandWidth. The first one that does not fit is hidden, and lineCount becomes 3, which
        // is greater than 2, so the icon shows.
        int childLineCount = expanded ? maxLineCount : shrinkLineCount;
        int measuredMaxWidth = 0;
        int lineHeight = 0;

        // The last child is the expand icon, which is placed after the tags.
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            measureChild(view, childMaxWidth, childWidthMode, childMaxHeight, childHeightMode);
            lp = (LayoutParams) view.getLayoutParams();
            int width = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // On rows before the last allowed one, a tag that does not fit wraps to a new row, and
            // that new row may itself be the last allowed one.
            if (lineCount < childLineCount) {
                if (left + width > right) {
                    top = top + lineHeight + verticalSpacing;
                    left = getPaddingLeft();
                    lineHeight = 0;
                    lineCount ++;
                }
                lp.x = left;
                lp.y = top;
                lp.visible = true;
                lineHeight = Math.max(height, lineHeight);
                left = left + width + horizontalSpacing;
            } else  if (lineCount == childLineCount) {
                // On the last allowed line, keep room for the expand icon.
                if (left + width <= right - expandWidth) {
                    lp.x = left;
                    lp.y = top;
                    lp.visible = true;
                    lineHeight = Math.max(height, lineHeight);
                    left = left + width + horizontalSpacing;
                } else {
                    lp.x = 0;
                    lp.y = 0;
                    lp.visible = false;
                    // The first tag that does not fit beside the icon pushes lineCount past the
                    // limit, so every later tag takes the final branch and is hidden, even one
                    // short enough to fit.
                    lineCount ++;
                }
            } else {
                lp.x = 0;
                lp.y = 0;
                lp.visible = false;
            }
            // Hidden tags are counted from the current cursor, so dropped tags can still widen the
            // measured width.
            measuredMaxWidth = Math.max((lp.visible ? lp.x : left) + width, measuredMaxWidth);
        }


        // If the icon would cross the right edge after the last shown tag, it moves to a new row;
        // lineCount does not change.
        if (left + expandWidth > right) {
            top = top + lineHeight + verticalSpacing;
            left = getPaddingLeft();
            lineHeight = 0;
        }

        lineHeight = Math.max(expandHeight, lineHeight);
        measuredMaxWidth = Math.max(left + expandWidth, measuredMaxWidth);
        // top already includes the top padding, so only the bottom padding is added when the spec
        // is rebuilt.
        int measuredMaxHeight = top + lineHeight;

        lp = (LayoutParams) expandIcon.getLayoutParams();
        // When expanded, a layout that uses 3 rows gives lineCount 3, which is greater than 2, so
        // the icon stays visible to collapse again; with at most 2 rows and nothing dropped it is
        // hidden.
        lp.x = left;
        lp.y = top;
        // The expand icon is only shown when the tags overflow the shrunk line count.
        lp.visible = lineCount > shrinkLineCount;
        // Only AT_MOST specs are replaced by the content size, with the width capped at the
        // available size; View.onMeasure adopts that spec size, while EXACTLY and UNSPECIFIED
        // specs pass through unchanged.
        if (childWidthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(childMaxWidth, measuredMaxWidth + getPaddingRight()), childWidthMode);
        }
        if (childHeightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    measuredMaxHeight + getPaddingBottom(), childHeightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap content, which measureChild turns into AT_MOST
        // limits.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    /**
     * A WRAP_CONTENT dimension gets an AT_MOST limit of the parent's full spec size, and any other
     * dimension is measured EXACTLY at its value in lp; a child with no params is measured with
     * the parent's own sizes and modes.
     */
    public final void measureChild(View view, int childMaxWidth, int childWidthMode, int childMaxHeight, int childHeightMode) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.measure(MeasureSpec.makeMeasureSpec(childMaxWidth, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childMaxHeight, childHeightMode));
        } else {
            int itemWidthSpec = lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.AT_MOST) :
                    MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int itemHeightSpec = lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.AT_MOST) :
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            view.measure(itemWidthSpec, itemHeightSpec);
        }
    }

    /**
     * The new value is not checked against maxLineCount, and a relayout is requested only when the
     * value really changes.
     */
    public void setShrinkLineCount(int shrinkLineCount) {
        if (shrinkLineCount < 2) {
            return;            
        }
        if (this.shrinkLineCount != shrinkLineCount) {
            this.shrinkLineCount = shrinkLineCount;
            requestLayout();
        }
    }

    /**
     * When lowering both limits, set shrinkLineCount first, or a new max below the old shrink
     * value is ignored.
     */
    public void setMaxLineCount(int maxLineCount) {
        if (maxLineCount < 2 || maxLineCount < this.shrinkLineCount) {
            return;
        }
        if (this.maxLineCount != maxLineCount) {
            this.maxLineCount = maxLineCount;
            requestLayout();
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * x and y are the child's top-left corner before margins, in this layout's coordinates, and
     * visible tells whether the last measure pass placed it; onMeasure writes all three and
     * onLayout only reads them.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int x, y;

        public boolean visible;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
