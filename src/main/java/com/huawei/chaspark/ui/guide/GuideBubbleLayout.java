/*
 * Draws a guide overlay: a colored mask with a rounded-rectangle or circular hole over a target
 * rectangle, or a full mask, plus a bubble holding a title, a confirm button and an arrow beside
 * the target. setBubbleInfo stores a new GuideInfo, resets margins through updateContent and
 * requests layout. onLayout then rebuilds the safe bounds from padding and system bar heights and
 * calls layoutBubble, which places the bubble and arrow once per info change, guarded by
 * needsLayout. The confirm button and taps seen by the layout's touch listener both call the
 * shared ConfirmListener, and every touch reaching that listener is consumed.
 */
package com.huawei.chaspark.ui.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import unnamed.GuideInfo;
import unnamed.DensityUtils;
import unnamed.TextStyleBase;

import com.huawei.chaspark.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 遮罩气泡布局
 */
public final class GuideBubbleLayout extends FrameLayout {

    // 遮罩背景颜色
    public final int backgroundColor;

    // 镂空区域圆角半径
    public final int cornerRadius;

    // 气泡与目标视图间距
    public final int arrowGap;

    // 边界安全边距
    public final int edgeMargin;

    // 气泡自身的圆角
    public final int backgroundRadius;

    /**
     * Top edge of the safe bounds, taken from the system status_bar_height dimension, or 0 when it
     * can't be read.
     */
    public final int statusBarHeight;

    /**
     * Subtracted from the bottom of the safe bounds, or 0 when the platform navigation bar
     * resources are missing or unreadable.
     */
    public final int navigationBarHeight;

    // 当前引导信息
    public GuideInfo guideInfo;

    // 引导气泡视图
    public final View bubbleContainer;

    // 下箭头
    public final View arrowDown;

    // 上箭头
    public final View arrowUp;

    /**
     * Gets the bubble's rounded fill in the constructor.
     */
    public final View backgroundView;

    public final TextView titleView;

    public final TextView confirmButton;

    /**
     * Rebuilt on each draw and reset afterwards, so hole shapes don't pile up across frames.
     */
    public final Path clipPath = new Path();

    // 屏幕的安全区域
    public final Rect bounds = new Rect();

    /**
     * Shared by the confirm button and the tap gesture, and may be null.
     */
    public ConfirmListener listener;

    // 是否需要重新计算
    public boolean needsLayout = true;

    /**
     * Inflates the bubble layout into this view and looks up its children, then turns dp sizes
     * into pixels and reads both bar heights once, so later bar changes don't move the safe
     * bounds.
     */
    public GuideBubbleLayout(@NonNull Context context) {
        // 布局加载
        super(context);
        LayoutInflater.from(context).inflate(2131558555, this, true);

        bubbleContainer = findViewById(R.id.guide_bubble_container);
        arrowDown = findViewById(R.id.guide_arrow_down);
        arrowUp = findViewById(R.id.guide_arrow_up);
        backgroundView = findViewById(R.id.guide_background_view);
        titleView = findViewById(R.id.guide_bubble_content);
        confirmButton = findViewById(R.id.guide_bubble_confirm);

        confirmButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        backgroundColor = context.getColor(2131099767);

        cornerRadius = DensityUtils.dpToPx(context, 8);

        // The bubble sits one corner radius (8dp) away from the target.
        arrowGap = cornerRadius;

        edgeMargin = DensityUtils.dpToPx(context, 10);

        backgroundRadius = DensityUtils.dpToPx(context, 16);
        // 气泡背景颜色
        int bubbleColor = context.getColor(2131099766);

        backgroundView.setBackground(new TextStyleBase(bubbleColor, backgroundRadius));

        // 内边距防贴边
        int horizontalPadding = DensityUtils.dpToPx(context, 12);
        // This horizontal padding becomes the left and right edges of the safe bounds in onLayout,
        // and top padding stays 0, which layoutBubble relies on.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);

        initGestures(context);
    }


    /**
     * getIdentifier returns 0 for a missing name, so both platform resources must exist. Any
     * exception while reading the dimension also gives 0.
     */
    public final int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier == 0) {
            return 0;
        }
        identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier == 0) {
            return 0;
        }
        try {
            return resources.getDimensionPixelSize(identifier);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same lookup as the navigation bar: 0 if the dimension is missing or can't be read.
     */
    public final int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier == 0) {
            return 0;
        }
        try {
            return resources.getDimensionPixelSize(identifier);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Paints the mask before the children, so the bubble draws on top of it. With no info or no
     * target, only the children are drawn.
     */
    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // 自定义绘制遮罩和镂空效果
        if (guideInfo == null) {
            super.dispatchDraw(canvas);
            return;
        }
        Rect target = guideInfo.target;
        if (target == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // A full-screen mask covers the target too, with no hole.
        if (guideInfo.fullScreenMask) {
            canvas.drawColor(backgroundColor);
        } else {
            // 镂空区域
            if (guideInfo.shape != 1) {
                clipPath.addRoundRect(target.left, target.top, target.right, target.bottom, cornerRadius,
                        cornerRadius, Path.Direction.CW);
            } else {
                int radius = Math.min(target.width(), target.height()) / 2;
                clipPath.addCircle(target.centerX(), target.centerY(), radius, Path.Direction.CW);
            }
            // 镂空部分，镂空区域以外部分绘制颜色
            canvas.save();
            // clipOutPath takes the hole out of the full-canvas clip, so drawColor fills only
            // outside it. save and restore keep this clip from reaching the children drawn
            // afterwards.
            canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.clipOutPath(clipPath);
            canvas.drawColor(backgroundColor);
            canvas.restore();

            // 清除已画路径，避免影响后续绘制
            clipPath.reset();
        }

        super.dispatchDraw(canvas);
    }

    // 点击返回true，拦截消费所有事件
    public final void initGestures(Context context) {
        // A tap confirms only when both a GuideInfo and a listener are set. Otherwise it is still
        // consumed.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // guideInfo为空直接退出
                if (guideInfo == null) {
                    return true;
                }
                // listener为空直接退出
                ConfirmListener lis = listener;
                if (lis == null) {
                    return true;
                }
                lis.onConfirm();

                // 消费事件
                return true;
            }
        });

        // 触摸事件交给手势
        setOnTouchListener((v, event) -> {
            // Every event goes to the detector so it sees the whole down/up sequence. Returning
            // true consumes each touch, so views beneath the overlay never get it.
            detector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Passing the same instance again does nothing, so changing a GuideInfo in place won't refresh
     * it. A new object sets needsLayout, rewrites the content and requests the layout pass that
     * reaches layoutBubble through onLayout.
     */
    public void setBubbleInfo(GuideInfo info) {
        // info为空或未变化时不更新
        if (info == null || this.guideInfo == info) {
            return;
        }
        this.guideInfo = info;
        this.needsLayout = true;

        updateContent();
        requestLayout();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    // 计算气泡位置，边界安全，箭头精确
    public final void layoutBubble() {
        int bubbleW = bubbleContainer.getMeasuredWidth();
        int bubbleH = bubbleContainer.getMeasuredHeight();
        GuideInfo info = this.guideInfo;
        if (info == null || !needsLayout) {
            return;
        }
        // 只计算一次，直到内容更新
        needsLayout = false;

        // The bubble starts centered on the target. Position 0 puts it arrowGap above the target,
        // and any other value puts it arrowGap below.
        Rect target = info.target;
        int centerX = target.centerX();
        int bubbleLeft = centerX - bubbleW / 2;
        int bubbleRight = centerX + bubbleW / 2;
        int bubbleTop;
        int bubbleBottom;
        if (info.position == 0) {
            bubbleTop = target.top - arrowGap - bubbleH;
            bubbleBottom = bubbleTop + bubbleH;
        } else {
            bubbleTop = target.bottom + arrowGap;
            bubbleBottom = bubbleTop + bubbleH;
        }
        // 边界修正（左右）
        if (info.align == 0) {
            if (bubbleLeft < bounds.left) {
                bubbleLeft = bounds.left;
            } else if (bubbleRight > bounds.right) {
                bubbleLeft = bounds.right - bubbleW;
            }
        } else if (info.align == 1) {
            bubbleLeft = target.left;
        } else {
            bubbleLeft = target.right - bubbleW;
        }

        // 边界修正（上下）
        if (bubbleTop < bounds.top) {
            bubbleTop = bounds.top;
        } else if (bubbleBottom > bounds.bottom) {
            bubbleTop = bounds.bottom - bubbleH;
        }

        // 设置气泡位置
        LayoutParams bubbleParams = (LayoutParams) bubbleContainer.getLayoutParams();
        // Margins are measured from the padded content area, so left padding is subtracted.
        // topMargin needs no adjustment because top padding is 0.
        bubbleParams.leftMargin = bubbleLeft - getPaddingLeft();
        bubbleParams.topMargin = bubbleTop;
        // Setting layout params triggers another layout pass. needsLayout, already cleared, stops
        // this method from repeating it.
        bubbleContainer.setLayoutParams(bubbleParams);

        // 调整箭头精确指向目标中心
        View arrow;
        if (info.position == 0) {
            arrow = arrowUp;
        } else {
            arrow = arrowDown;
        }
        int arrowW = arrow.getWidth();
        // arrowX is relative to the bubble. Then it is kept edgeMargin from either side: with
        // bubbleW 300, arrowW 20 and edgeMargin 30, an arrowX of 280 ends at 300, past 270, so it
        // becomes 250.
        int arrowX = centerX - arrowW / 2 - bubbleLeft;

        // 防止箭头被裁切
        int arrowEnd = arrowX + arrowW;
        if (arrowX < edgeMargin) {
            arrowX = edgeMargin;
        } else if (arrowEnd > bubbleW - edgeMargin) {
            arrowX = bubbleW - edgeMargin - arrowW;
        }

        MarginLayoutParams arrowLp = (MarginLayoutParams) arrow.getLayoutParams();
        arrowLp.leftMargin = arrowX;
        arrow.setLayoutParams(arrowLp);
    }

    /**
     * Needs a non-null guideInfo, which setBubbleInfo guarantees. It zeroes the bubble and arrow
     * margins so the next layoutBubble starts clean, and relies on the following requestLayout to
     * apply them.
     */
    public final void updateContent() {
        GuideInfo info = this.guideInfo;
        titleView.setText(info.title);
        confirmButton.setText(info.confirmText);
        if (info.position == 0) {
            arrowDown.setVisibility(INVISIBLE);
            arrowUp.setVisibility(VISIBLE);
        } else {
            arrowDown.setVisibility(VISIBLE);
            arrowUp.setVisibility(INVISIBLE);
        }

        MarginLayoutParams bubbleParams = (MarginLayoutParams) bubbleContainer.getLayoutParams();
        bubbleParams.leftMargin = 0;
        bubbleParams.topMargin = 0;

        MarginLayoutParams arrowDownParams = (MarginLayoutParams) arrowDown.getLayoutParams();
        arrowDownParams.leftMargin = 0;

        MarginLayoutParams arrowUpParams = (MarginLayoutParams) arrowUp.getLayoutParams();
        arrowUpParams.leftMargin = 0;
    }

    /**
     * Bounds are refreshed on every layout, before layoutBubble clamps against them.
     */
    @Override
    public void onLayout(boolean changed, int left,
                            int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 安全区域
        bounds.set(getPaddingLeft(), statusBarHeight,
                right - getPaddingRight(), bottom - navigationBarHeight);
        layoutBubble();
    }

    /**
     * Called on confirm clicks and on handled single taps.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
