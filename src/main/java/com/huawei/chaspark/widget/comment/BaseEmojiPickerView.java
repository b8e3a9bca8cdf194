/*
 * Fills a wrapping flexbox with one clickable view per item that the subclass supplies, inside a
 * scroll view. Each item view is built once, during construction, and carries its item as its tag.
 * A click reads that tag back and passes the item to the registered callback. On each measure
 * pass, the first item's width sets how many items fit in a row. That count then gives an even
 * horizontal and vertical gap, which is applied as margins on every item.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.flexbox.FlexboxLayout;

import unnamed.EmojiItemSize;
import unnamed.ResultCallback2;

abstract class BaseEmojiPickerView<T> extends NestedScrollView {
    /**
     * Supplies both the item array and a view builder for each item, and init consumes both.
     */
    public interface ItemFactory<T> {
        T[] getItems();

        View createView(@NonNull Context context,
                        @NonNull T item,
                        @NonNull EmojiItemSize loader,
                        @NonNull ViewGroup.LayoutParams lp);
    }

    public FlexboxLayout flexbox;

    public EmojiItemSize emojiLoader;

    public ResultCallback2<T> emojiListener;

    /**
     * Does nothing until setOnEmojiClickListener has stored a callback, and ignores views whose
     * tag is null.
     */
    public final View.OnClickListener itemClickListener = (v) -> {
        final ResultCallback2<T> listener = emojiListener;
        if (listener == null) {
            return;
        }
        // The tag is the item that init attached, so this unchecked cast matches the type the
        // factory produced.
        T item = (T) v.getTag();
        if (item != null) {
            listener.onResult(item);
        }
    };

    public BaseEmojiPickerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseEmojiPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseEmojiPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public abstract ItemFactory<T> createItems();

    /**
     * Returns the floored number of child widths that fit across the width. For example, 1000 and
     * 120 give 8. A childWidth of 0 with a positive width gives float infinity, which casts to
     * Integer.MAX_VALUE.
     */
    public final int computeRatio(int measuredWidth, int childWidth) {
        return (int) (measuredWidth * 1.0f / childWidth);
    }

    /**
     * Runs from every constructor, so createItems is invoked while the superclass constructor is
     * still in progress. Subclass fields are not yet initialized at that point.
     */
    public final void init(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        emojiLoader = new EmojiItemSize(context);
        flexbox = new FlexboxLayout(context);
        // wrap, flex start, flex start
        flexbox.setFlexWrap(1);
        flexbox.setJustifyContent(0);
        flexbox.setAlignItems(0);
        flexbox.setClipChildren(false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(flexbox, lp);
        setClipChildren(false);
        // Called exactly once per view, so the set of items is fixed after construction.
        final ItemFactory<T> items = createItems();
        final T[] list = items.getItems();
        FlexboxLayout.LayoutParams params;
        for (T item : list) {
            params = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final View v = items.createView(context, item, emojiLoader, params);
            // The tag stored here is what itemClickListener later reads back as the clicked item.
            v.setTag(item);
            v.setOnClickListener(itemClickListener);
            flexbox.addView(v, params);
        }
    }

    /**
     * Margins are computed before super.onMeasure so that the flexbox measures the items with the
     * gaps already in place.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = flexbox.getChildCount();
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;
        if (count > 0) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Only the first child is measured here, and its width stands in for every item's
            // width in the row calculation.
            View child = flexbox.getChildAt(0);
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            // calc gap
            int viewableWidth = parentWidth - getPaddingLeft() - getPaddingRight();
            int viewWidth = child.getMeasuredWidth();
            int itemCountRatio = computeRatio(viewableWidth, viewWidth);
            int gap = 0;
            if (itemCountRatio > 1) {
                // Spreads the leftover width over the spaces between items. For example,
                // viewableWidth 1000 and item width 120 give ratio 8. Then (1000 - 960) / 7 = 5.7,
                // which truncates to 5. A row needs 8×120 + 7×5 = 995 px, so it still fits.
                gap = (int) Math.max(0, (viewableWidth - viewWidth * itemCountRatio) * 1.0f / (itemCountRatio - 1));
            }

            // layout gap
            if (gap > 0) {
                for (int i = 0; i < count; i++) {
                    child = flexbox.getChildAt(i);
                    FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) child.getLayoutParams();
                    // Every item except the first in each row gets a left gap. With ratio 8,
                    // indexes 0, 8, 16 and so on stay flush left.
                    if (i % itemCountRatio != 0) {
                        lp.leftMargin = gap;
                    }
                    // Items from the second row onward get a top gap, so the first row touches the
                    // top edge.
                    if (i >= itemCountRatio) {
                        lp.topMargin = gap;
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnEmojiClickListener(ResultCallback2<T> listener) {
        this.emojiListener = listener;
    }
}
