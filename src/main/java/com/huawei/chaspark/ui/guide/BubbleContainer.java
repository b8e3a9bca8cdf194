/*
 * An overlay frame that shows one guide bubble next to an anchor and can dim everything around
 * that anchor. showBubble inflates the bubble's layout as the only child and records its
 * controller in bubble. Each onLayout then finds the usable area, the anchor rectangle and the
 * bubble rectangle, places the child through its margins and points the arrow at the anchor.
 * dispatchDraw paints the mask colour with a rounded-rectangle or circle hole over the anchor
 * before drawing the child. A click that reaches the container dismisses the bubble when the
 * controller allows it.
 */
package com.huawei.chaspark.ui.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.BubbleDrawable;
import unnamed.BubbleBase;
import unnamed.DensityUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class BubbleContainer extends FrameLayout {

    /**
     * Shared scratch path for the highlight hole. It is reset after each masked draw so shapes do
     * not pile up from one frame to the next.
     */
    public final Path clipPath = new Path();
    public final Context context;

    public final Rect containerBounds = new Rect();
    public final LayoutInflater inflater;
    /**
     * Corner radius used for the rounded-rectangle highlight, 8dp converted to pixels.
     */
    public final int cornerRadius;
    /**
     * The status bar height becomes the top edge of containerBounds, so bubbles stay below the
     * status bar.
     */
    public final int statusBarHeight;
    /**
     * Subtracted from the bottom of containerBounds, so bubbles stay above the navigation bar.
     */
    public final int navigationBarHeight;

    public final int[] screenLocation = new int[2];
    public final Rect anchorRect = new Rect();
    public final Rect bubbleRect = new Rect();

    /**
     * Controller of the bubble currently shown. It is null until showBubble succeeds, and while it
     * is null drawing and layout do nothing.
     */
    public BubbleBase bubble;

    public BubbleContainer(Context context) {
        super(context);

        this.context = context;
        inflater = LayoutInflater.from(context);
        cornerRadius = DensityUtils.dpToPx(context, 8.0F);
        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);

        setClipChildren(false);
        // showBubble makes the content view clickable, so taps on the bubble itself are consumed
        // there. Only taps outside the bubble reach this listener.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBubble();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A maskColor of 0 means no dimming. highlightShape 1 cuts a rounded rectangle matching
     * anchorRect, and 2 cuts the largest circle that fits it. Any other value fills the whole
     * canvas.
     */
    public final void drawBackground(Canvas canvas) {
        if (bubble == null) {
            return;
        }
        int type = bubble.maskColor;
        if (type == 0) {
            return;
        }

        boolean draw = false;
        switch (bubble.highlightShape) {
            case 1:
                draw = true;
                clipPath.addRoundRect(anchorRect.left, anchorRect.top,
                        anchorRect.right, anchorRect.bottom,
                        cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case 2:
                draw = true;

                // Example: a 200x80 anchor gives a radius of 40, centred on the anchor.
                int radius = Math.min(anchorRect.width(), anchorRect.height()) / 2;
                clipPath.addCircle(anchorRect.centerX(), anchorRect.centerY(), radius, Path.Direction.CW);
                break;
        }

        if (draw) {
            canvas.save();
            canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.clipOutPath(clipPath);
            canvas.drawColor(type);
            canvas.restore();

            // Cleared only after a clipped draw, because only the two shape cases add to the path.
            clipPath.reset();
        } else {
            canvas.drawColor(type);
        }
    }

    /**
     * Returns 0 if the platform defines no config_showNavigationBar boolean or no
     * navigation_bar_height dimension, or if reading the size throws. Otherwise it returns that
     * size in pixels.
     */
    public final int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0) {
            return 0;
        }
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId != 0) {
            try {
                return resources.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Returns the platform status_bar_height in pixels, or 0 if the resource is missing or cannot
     * be read.
     */
    public final int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            try {
                return resources.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public final void dismissBubble() {
        if (bubble != null && bubble.dismissOnClick) {
            bubble.host.dismiss();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        drawBackground(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Adds the arrow height to the padding on the arrow's side: bottom for direction 0 (bubble
     * above the anchor), top otherwise. Example: an arrow of 10 with a bottom padding of 16 gives
     * 26. Content views without a BubbleDrawable background are left as they are.
     */
    public final void applyArrowPadding(BubbleBase controller) {
        View view = controller.contentView;
        Drawable background = view.getBackground();
        if (!(background instanceof BubbleDrawable)) {
            return;
        }

        int arrow = ((BubbleDrawable) background).getArrowHeight();
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        if (controller.direction == 0) {
            paddingBottom += arrow;
        } else {
            paddingTop += arrow;
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Ignores a null controller, the controller already shown, and a controller with no layout id
     * from either itself or its delegate. Its own layoutId wins over the delegate's.
     */
    public void showBubble(BubbleBase controller) {
        if (controller == null) {
            return;
        }
        if (this.bubble == controller) {
            return;
        }
        if (controller.layoutId == 0 && (controller.layoutDelegate == null || controller.layoutDelegate.getLayoutId() == 0)) {
            return;
        }

        // Clearing the old views guarantees the new layout is child 0, which contentView, canShow
        // and layoutBubble all rely on.
        removeAllViews();
        if (controller.layoutId == 0) {
            int layoutId = controller.layoutDelegate.getLayoutId();
            inflater.inflate(layoutId, this, true);
            controller.contentView = getChildAt(0);
            controller.layoutDelegate.onBind(controller.contentView);
        } else {
            inflater.inflate(controller.layoutId, this, true);
            controller.contentView = getChildAt(0);
        }

        // The colour resource is resolved only when no direct mask colour was set, and the result
        // is stored back on the controller.
        if (controller.maskColor == 0 && controller.maskColorRes != 0) {
            controller.maskColor = context.getColor(controller.maskColorRes);
        }
        controller.contentView.setClickable(true);
        applyArrowPadding(controller);

        // Assigned last, so layout and drawing never see a controller whose contentView is not
        // ready yet.
        this.bubble = controller;
    }

    public final boolean canShow(BubbleBase bubble) {
        if (bubble == null) {
            return false;
        }
        if (bubble.anchorRect == null && bubble.anchorView == null) {
            return false;
        }
        return getChildCount() >= 1;
    }

    /**
     * An explicit anchorRect takes precedence. Otherwise the view's on-screen position is used
     * unchanged, which matches this container's coordinates only when the container starts at the
     * screen origin.
     */
    public final void computeAnchorRect(BubbleBase bubble) {
        if (bubble.anchorRect != null) {
            anchorRect.set(bubble.anchorRect);
        } else {
            View anchorView = bubble.anchorView;
            anchorView.getLocationOnScreen(screenLocation);
            int anchorLeft = screenLocation[0];
            int anchorTop = screenLocation[1];
            int anchorRight = anchorLeft + anchorView.getWidth();
            int anchorBottom = anchorTop + anchorView.getHeight();
            anchorRect.set(anchorLeft, anchorTop, anchorRight, anchorBottom);
        }
    }

    /**
     * Arrow x is relative to the bubble's left edge. Example: an anchor centre of 300 and a bubble
     * left of 220 give 80. Arrow y is the bubble height when the bubble sits above the anchor
     * (arrow on the bottom edge), otherwise 0, and offsetY is added in both cases.
     */
    public final void updateArrowOffset(BubbleBase bubble) {
        View content = bubble.contentView;
        if (content == null) {
            return;
        }
        Drawable background = content.getBackground();
        if (!(background instanceof BubbleDrawable)) {
            return;
        }

        BubbleDrawable arrowDrawable = (BubbleDrawable) background;

        int arrowX = anchorRect.centerX() - bubbleRect.left;
        int arrowY = (bubble.direction == 0 ? bubbleRect.height() : 0) + bubble.offsetY;
        arrowDrawable.setAnchor(arrowX, arrowY, bubble.direction);
    }

    /**
     * Alignment 0 (and any unknown value) centres the bubble on the anchor; for example, a centre
     * of 300 and a width of 160 give 220..380. Alignment 1 lines up left edges with the anchor, 2
     * lines up right edges, 3 pins the bubble to x 0, and 4 pins it to this view's right edge.
     */
    public final void layoutBubble(BubbleBase bubble) {
        int anchorLeft = anchorRect.left;
        int anchorTop = anchorRect.top;
        int anchorRight = anchorRect.right;
        int anchorBottom = anchorRect.bottom;

        int bubbleLeft = anchorLeft;
        int bubbleRight = anchorRight;
        int bubbleTop = anchorTop;
        int bubbleBottom = anchorBottom;

        int anchorCenterX = anchorRect.centerX();
        View child = getChildAt(0);
        int bubbleWidth = child.getMeasuredWidth();
        int bubbleHeight = child.getMeasuredHeight();

        switch (bubble.alignment) {
            case 0:
            default:
                bubbleLeft = anchorCenterX - (bubbleWidth / 2);
                bubbleRight = anchorCenterX + (bubbleWidth / 2);
                break;
            case 1:
                bubbleRight = bubbleLeft + bubbleWidth;
                break;
            case 2:
                bubbleLeft = anchorRight - bubbleWidth;
                break;
            case 3:
                bubbleLeft = 0;
                bubbleRight = bubbleWidth;
                break;
            case 4:
                bubbleRight = getMeasuredWidth();
                bubbleLeft = bubbleRight - bubbleWidth;
                break;
        }

        // 加偏移量
        bubbleLeft += bubble.offsetX;
        bubbleRight += bubble.offsetX;
        // 处理水平方向越界
        if (bubbleLeft < containerBounds.left) {
            // 超出左边界
            bubbleLeft = containerBounds.left;
            bubbleRight = bubbleLeft + bubbleWidth;
        } else if (bubbleRight > containerBounds.right) {
            // 超出右边界
            bubbleRight = containerBounds.right;
            bubbleLeft = bubbleRight - bubbleWidth;
        }

        if (bubble.direction == 0) {
            // 上
            bubbleBottom = anchorTop;
            bubbleTop = bubbleBottom - bubbleHeight;
        } else {
            // 下
            bubbleTop = anchorBottom;
            bubbleBottom = bubbleTop + bubbleHeight;
        }

        // 加偏移量
        bubbleTop += bubble.offsetY;
        bubbleBottom += bubble.offsetY;
        // 处理垂直方向越界
        if (bubbleTop < containerBounds.top) {
            // 超出上边界
            bubbleTop = containerBounds.top;
            bubbleBottom = bubbleTop + bubbleHeight;
        } else if (bubbleBottom > containerBounds.bottom) {
            // 超出下边界
            bubbleBottom = containerBounds.bottom;
            bubbleTop = bubbleBottom - bubbleHeight;
        }

        bubbleRect.set(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom);

        // FrameLayout adds its own padding to a child's margins, so the padding is subtracted to
        // land the child exactly at bubbleLeft and bubbleTop.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        layoutParams.leftMargin = bubbleLeft - getPaddingLeft();
        layoutParams.topMargin = bubbleTop - getPaddingTop();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        BubbleBase controller = bubble;
        if (canShow(controller)) {
            // The usable area lies inside the horizontal padding, below the status bar and above
            // the navigation bar. The three steps must run in this order because each one reads
            // the rectangle the previous one fills.
            containerBounds.set(getPaddingLeft(), statusBarHeight, right - getPaddingRight(), bottom - navigationBarHeight);
            computeAnchorRect(controller);
            layoutBubble(controller);
            updateArrowOffset(controller);
        }
        // Runs after the margins are set, so the child is placed at the newly computed position.
        super.onLayout(changed, left, top, right, bottom);
    }
}
