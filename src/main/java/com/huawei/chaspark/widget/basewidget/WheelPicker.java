/*
 * Keeps the wheel's position as scrollOffset in pixels, where offset k * itemHeight puts item k in
 * the middle. Drags change the offset directly; on release, a fling, tap or snap hands it to the
 * OverScroller. computeScroll copies the scroller's position each frame, and settle rounds to an
 * item, picks the selected position and notifies the listener when it changed. In cyclic mode the
 * offset may go below 0 or past the end and items repeat by floorMod; otherwise it is clamped to
 * the first and last item.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items (each shown by its toString) that the user scrolls or flings;
 * it settles on one item, drawn in the middle, and reports that item to the listener. Optionally
 * cyclic.
 */
public class WheelPicker extends View {
    /**
     * Number of rows the measured height holds; onDraw also uses it to decide how far from the
     * centre items are drawn.
     */
    public static final int VISIBLE_ITEMS = 5;

    public final List<Object> data = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final OverScroller scroller;
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final int itemHeight;
    public int selectedTextColor = Color.BLACK;
    public int textColor = Color.GRAY;
    public boolean cyclic;
    public int scrollOffset;
    public int selectedPosition;
    public float lastTouchY;
    public float downY;
    public boolean dragging;
    public VelocityTracker velocityTracker;
    public OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, (AttributeSet) null);
    }

    public WheelPicker(Context context, List<?> items) {
        this(context, (AttributeSet) null);
        setData(items);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Row height is 2.2 text sizes, e.g. 79 px for a 36 px text size.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        scroller.forceFinished(true);
        // The old position is kept when still in range and clamped otherwise; an empty list gives
        // position 0 and offset 0.
        int position = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        selectedPosition = position;
        scrollOffset = position * itemHeight;
        // requestLayout because the widest item sets the measured width.
        requestLayout();
        invalidate();
    }

    public List<Object> getData() {
        return data;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Moves the wheel to the item without telling the listener.
     */
    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public Object getSelectedItem() {
        // Null when the list is empty.
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setTextColors(int textColor, int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(item)));
        }
        // Wide enough for the widest item's text and tall enough for VISIBLE_ITEMS rows;
        // resolveSize then applies the parent's limits.
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = data.size();
        if (count == 0) {
            return;
        }
        // Centre of the area inside the padding.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shift from the row centre to the text baseline, so the text is centred vertically on y.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        // Covers a few rows more than are visible on each side; e.g. itemHeight 100 and
        // scrollOffset 250 give rows -1 to 6.
        int first = Math.floorDiv(scrollOffset, itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        for (int i = first; i <= last; i++) {
            int index = i;
            // Cyclic rows wrap, e.g. row -1 of five items shows item 4; non-cyclic rows outside
            // the list are skipped.
            if (cyclic) {
                index = Math.floorMod(i, count);
            } else if (i < 0 || i >= count) {
                continue;
            }
            // Row i sits i rows below the centre at offset 0 and moves up as the offset grows.
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Rows more than three rows from the centre are not drawn.
            if (distance > VISIBLE_ITEMS / 2f + 0.5f) {
                continue;
            }
            boolean centered = distance < 0.5f;
            paint.setColor(centered ? selectedTextColor : textColor);
            // Fades with distance, e.g. 255 at the centre and 109 two rows away, never below 40.
            paint.setAlpha(Math.max(40, (int) (255 * (1f - distance / (VISIBLE_ITEMS / 2f + 1f)))));
            canvas.drawText(String.valueOf(data.get(index)), centerX, y + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Obtained on the first event of a gesture and recycled at its end.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                downY = lastTouchY;
                dragging = false;
                // Keeps parents such as scroll views from taking over the gesture while the wheel
                // is touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                // Movement within the touch slop may still be a tap; lastTouchY stays at the down
                // point until dragging starts, so the first dragged move applies the whole
                // distance since the down.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The finger moving down moves the content down, so the offset decreases.
                    scrollOffset = clampOffset(scrollOffset - (int) dy);
                    lastTouchY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                // Negated so a downward swipe, which has positive velocity, lowers the offset as a
                // drag does.
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    fling(-velocity);
                } else if (!dragging) {
                    // A tap moves by the number of rows between the tap and the centre, e.g. a tap
                    // 1.4 rows below the centre scrolls one item forward.
                    float tapOffset = event.getY() - (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round(tapOffset / itemHeight);
                    smoothScrollTo(clampOffset(snap(scrollOffset) + steps * itemHeight));
                } else {
                    // A slow drag snaps to the nearest item.
                    smoothScrollTo(snap(scrollOffset));
                }
                recycleTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps like a slow release.
                smoothScrollTo(snap(scrollOffset));
                recycleTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw; while the scroller moves, the offset follows it and another frame
        // is requested, and the last frame settles the wheel.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    public final void fling(int velocity) {
        // Cyclic flings have practically no bounds; otherwise they stop at the first and last
        // item.
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * itemHeight;
        scroller.fling(0, scrollOffset, 0, velocity, 0, 0, min, max);
        // Only the fling's end point and duration are kept; the motion is replaced by a plain
        // scroll to the snapped end, so it stops exactly on an item.
        int target = clampOffset(snap(scroller.getFinalY()));
        int duration = scroller.getDuration();
        scroller.forceFinished(true);
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, duration);
        postInvalidateOnAnimation();
    }

    public final void smoothScrollTo(int offset) {
        scroller.forceFinished(true);
        // Already in place: no animation runs, but settle still does, so the listener hears of any
        // change.
        if (offset == scrollOffset) {
            settle();
            return;
        }
        scroller.startScroll(0, scrollOffset, 0, offset - scrollOffset, 200);
        postInvalidateOnAnimation();
    }

    public final void settle() {
        scrollOffset = snap(scrollOffset);
        int count = data.size();
        // After snapping, the offset is a whole number of rows; floorMod maps cyclic offsets into
        // the list, e.g. -200 with five items and itemHeight 100 is row -2, position 3.
        int position = Math.floorMod(scrollOffset / itemHeight, count);
        if (cyclic) {
            // Cyclic offsets are pulled back to the matching row inside the list, so after each
            // settle the offset lies between 0 and the last row.
            scrollOffset = position * itemHeight;
        }
        // The listener hears only of changes, not of landing again on the same item.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
        invalidate();
    }

    public final int snap(int offset) {
        // Rounds to the nearest row, halves upward: with itemHeight 100, 149 gives 100, 150 gives
        // 200 and -150 gives -100.
        return Math.round(offset / (float) itemHeight) * itemHeight;
    }

    public final int clampOffset(int offset) {
        // Cyclic offsets are never clamped; otherwise they stay between the first and last item.
        if (cyclic) {
            return offset;
        }
        return Math.max(0, Math.min(offset, (data.size() - 1) * itemHeight));
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Called from settle only when the settled position differs from the previous one;
     * setSelectedItemPosition and setData do not call it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
