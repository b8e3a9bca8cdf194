// Stand-in for the zhpan indicator library's IndicatorView (not served by Maven Central): a row
// of page marks under a ViewPager2, the current page's mark drawn wider and darker.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/** Page indicator for a ViewPager2. */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int normalWidth;
    private int checkedWidth;
    private int sliderHeight;
    private int gap;
    private int normalColor = Color.parseColor("#33000000");
    private int checkedColor = Color.parseColor("#99000000");
    private int pageSize;
    private int current;
    private ViewPager2 pager;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshPageSize();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshPageSize();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshPageSize();
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        normalWidth = Math.round(8 * density);
        checkedWidth = normalWidth;
        sliderHeight = Math.round(4 * density);
        gap = Math.round(4 * density);
    }

    /** Widths of a mark: normal pages and the current page. */
    public IndicatorView setSliderWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        requestLayout();
        return this;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
        return this;
    }

    /** Follows the pager's pages and its adapter's item count. */
    public void setupWithViewPager(ViewPager2 viewPager) {
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageCallback);
            if (pager.getAdapter() != null) {
                try {
                    pager.getAdapter().unregisterAdapterDataObserver(dataObserver);
                } catch (IllegalStateException ignored) {
                    // was not registered
                }
            }
        }
        pager = viewPager;
        viewPager.registerOnPageChangeCallback(pageCallback);
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerAdapterDataObserver(dataObserver);
        }
        current = viewPager.getCurrentItem();
        refreshPageSize();
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPosition() {
        return current;
    }

    private void refreshPageSize() {
        pageSize = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize == 0 ? 0 : (pageSize - 1) * (normalWidth + gap) + checkedWidth;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(sliderHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft();
        float top = getPaddingTop();
        float radius = sliderHeight / 2f;
        for (int i = 0; i < pageSize; i++) {
            int w = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            rect.set(x, top, x + w, top + sliderHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += w + gap;
        }
    }
}
