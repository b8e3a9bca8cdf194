/*
 * SmartRefreshLayout that shares touches with its parent depending on the drag direction and on
 * whether the touch began inside a registered banner view. Every dispatch updates the banner's
 * screen rectangle. ACTION_DOWN records raw coordinates and blocks the parent. ACTION_MOVE outside
 * the banner gives clearly horizontal drags to the parent and takes other drags back. ACTION_UP
 * and ACTION_CANCEL release the parent and reset the flags. The event is always passed on to the
 * superclass afterwards.
 */
package com.huawei.chaspark.ui.main.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class MasterRefreshLayout extends SmartRefreshLayout {
    public final int touchSlop;
    /**
     * Kept in screen coordinates so it can be compared with getRawX and getRawY.
     */
    public final Rect bannerRect = new Rect();
    public float downRawX, downRawY;
    /**
     * Until this is set, bannerRect stays empty and no touch counts as inside the banner.
     */
    public View bannerAreaView;
    public boolean isTouchInBanner;
    public boolean isHorizontalScroll;

    public MasterRefreshLayout(Context context) { this(context, null); }
    public MasterRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBannerAreaView(@NonNull View view) {
        this.bannerAreaView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 同步Banner屏幕坐标
        if (bannerAreaView != null) {
            // Recomputed on each event because the banner's position on screen can change as
            // content scrolls.
            int[] location = new int[2];
            bannerAreaView.getLocationOnScreen(location);
            bannerRect.set(
                    location[0], location[1],
                    location[0] + bannerAreaView.getWidth(),
                    location[1] + bannerAreaView.getHeight()
            );
        }

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                // A touch that starts in the banner leaves the parent blocked for the whole
                // gesture, since the move branch skips it.
                isTouchInBanner = bannerRect.contains((int) ev.getRawX(), (int) ev.getRawY());
                getParent().requestDisallowInterceptTouchEvent(true);
                isHorizontalScroll = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isTouchInBanner) {
                    float dx = ev.getRawX() - downRawX;
                    float dy = ev.getRawY() - downRawY;
                    // Example with touchSlop 8: dx=30 and dy=15 is horizontal because 30 > 22.5
                    // and 30 > 8. dx=20 and dy=15 is not, because 20 < 22.5.
                    boolean isHorizontal = Math.abs(dx) > Math.abs(dy) * 1.5f && Math.abs(dx) > touchSlop;
                    if (isHorizontal) {
                        // The flag lets requestDisallowInterceptTouchEvent run only when the
                        // direction changes, not on every move.
                        if (!isHorizontalScroll) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            isHorizontalScroll = true;
                        }
                    } else {
                        if (isHorizontalScroll) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            isHorizontalScroll = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 强制解锁，恢复主层滚动
                getParent().requestDisallowInterceptTouchEvent(false);
                isHorizontalScroll = false;
                isTouchInBanner = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // 触摸意外中断，必须解锁，避免状态残留
                getParent().requestDisallowInterceptTouchEvent(false);
                isHorizontalScroll = false;
                isTouchInBanner = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
