/*
 * Shows one popup content view in a full-layout overlay, placed above or below an anchor that is
 * either a view or a given rectangle, and can dim everything around a rounded or circular cut-out
 * over the anchor. showItem inflates the item's layout as the only child and makes it currentItem.
 * onLayout then computes the usable area, the anchor rectangle and the content rectangle, sets the
 * child's margins and moves the arrow of an ArrowDrawable background to point at the anchor.
 * dispatchDraw paints the dim layer before the children, and an overlay click asks the item's
 * listener to dismiss it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public final class AnchoredPopupLayout extends FrameLayout {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Corner radius of the rounded cut-out, 8dp converted to pixels.
     */
    public final int cornerRadius;
    public final int statusBarHeight;
    public final int navigationBarHeight;
    /**
     * Reused for every cut-out and reset after each draw, so shapes never pile up between frames.
     */
    public final Path highlightPath = new Path();

    /**
     * Stays null until showItem succeeds; while null, drawing, layout positioning and dismissal
     * all do nothing.
     */
    public PopupItem currentItem;

    /**
     * Scratch state written during onLayout: screenBounds is the usable area, location receives
     * getLocationOnScreen as x then y, anchorRect holds the anchor and contentRect the placed
     * popup.
     */
    public final Rect screenBounds = new Rect();
    public final int[] location = new int[2];
    public final Rect anchorRect = new Rect();
    public final Rect contentRect = new Rect();

    public AnchoredPopupLayout(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cornerRadius = DensityUtils.dpToPx(context, 8.0F);
        this.statusBarHeight = computeStatusBarHeight(context);
        this.navigationBarHeight = computeNavigationBarHeight(context);

        // Lets children draw outside their own bounds.
        setClipChildren(false);

        // Overlay click dismisses current popup if policy allows
        setOnClickListener(this::onOverlayClick);
    }

    // ------------------------------------------------------------------------
    // Scrim / spotlight drawing
    // ------------------------------------------------------------------------

    public final void drawScrim(Canvas canvas) {
        if (currentItem == null) {
            return;
        }

        int bg = currentItem.backgroundColor;
        // A transparent color turns the dim layer off entirely, with no cut-out drawn.
        if (bg == Color.TRANSPARENT) {
            return;
        }

        // Shape 1 cuts out a rounded rectangle, 2 a circle; anything else fills the whole canvas
        switch (currentItem.shape) {
            case 2: {
                // The radius comes from the shorter side, so an anchor of 120x80 gets a circle of
                // radius 40 around its centre and its wider ends stay dimmed.
                int radius = Math.min(anchorRect.width(), anchorRect.height()) / 2;
                highlightPath.addCircle(
                        anchorRect.centerX(), anchorRect.centerY(), radius, Path.Direction.CW
                );
                break;
            }
            case 1: {
                highlightPath.addRoundRect(
                        anchorRect.left,  anchorRect.top,
                        anchorRect.right, anchorRect.bottom,
                        cornerRadius, cornerRadius, Path.Direction.CW
                );
                break;
            }
            default:
                // Unknown shapes dim the whole canvas, anchor included.
                canvas.drawColor(bg);
                return;
        }

        // The clip removes the path from the full canvas, so drawColor covers everything except
        // the hole; save and restore keep that clip from reaching the children drawn afterwards.
        canvas.save();
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.clipOutPath(highlightPath);
        canvas.drawColor(bg);
        canvas.restore();
        highlightPath.reset();
    }

    // --------- Sistem barları ---------

    public final int computeNavigationBarHeight(Context context) {
        Resources r = context.getResources();
        int id = r.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = (id != 0);

        if (!hasNavBar) {
            return 0;
        }

        // Returns 0 when the dimension is not defined or cannot be read; the value is in pixels.
        id = r.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id == 0) {
            return 0;
        }

        try {
            return r.getDimensionPixelSize(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public final int computeStatusBarHeight(Context context) {
        Resources r = context.getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            return 0;
        }
        try {
            return r.getDimensionPixelSize(id);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The dim layer goes first, so the popup content is painted on top of it.
        drawScrim(canvas);
        super.dispatchDraw(canvas);
    }

    // ------------------------------------------------------------------------
    // Internal click handling
    // ------------------------------------------------------------------------

    /**
     * Internal overlay click; dismisses the current item if it allows it.
     */
    public final void onOverlayClick(View v) {
        dismissCurrent();
    }

    // ------------------------------------------------------------------------
    // View handling
    // ------------------------------------------------------------------------

    public final void dismissCurrent() {
        // Only the listener does the dismissing; this view neither clears currentItem nor removes
        // the child, and the listener must be set whenever dismissOnOverlayClick is true.
        if (currentItem == null || !currentItem.dismissOnOverlayClick) {
            return;
        }

        currentItem.dismissListener.onDismiss();
    }

    /**
     * Adds the arrow size of an {@link ArrowDrawable} background to the
     * content view's padding on the side where the arrow is drawn.
     *
     * @param item Item
     */
    public final void applyBackgroundPadding(PopupItem item) {
        View view = item.view;
        Drawable background = view.getBackground();
        if (!(background instanceof ArrowDrawable)) {
            return;
        }

        ArrowDrawable popup = (ArrowDrawable) background;
        int arrow = popup.getArrowSize();
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingButton = view.getPaddingBottom();
        // Side 0 puts the popup above the anchor with the arrow at its bottom edge; with a 12px
        // arrow, a bottom padding of 8 becomes 20. Any other side grows the top padding instead.
        if (item.arrowSide == 0) {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingButton + arrow);
        } else {
            view.setPadding(paddingLeft, paddingTop + arrow, paddingRight, paddingButton);
        }
    }

    /**
     * Can be called multiple times with the same item; it won't inflate content again.
     *
     * @param item Item
     */
    public void showItem(PopupItem item) {
        if (item == null) {
            return;
        }
        // The identity check stops the same item from being inflated again and from having the
        // arrow padding added a second time.
        if (currentItem == item) {
            return; // already displayed
        }
        // Without a direct layout or a binder layout, nothing changes and the previous content
        // stays shown.
        if (item.layoutResId == 0 && (item.binder == null || item.binder.getLayoutResId() == 0)) {
            return;
        }

        // Only one child exists at a time, which is why getChildAt(0) is used throughout.
        removeAllViews();

        // A direct layoutResId takes precedence; the binder is used only when it is 0, and it
        // receives the inflated root.
        if (item.layoutResId == 0) {
            int layoutResId = item.binder.getLayoutResId();
            inflater.inflate(layoutResId, this, true);
            // Inflating with attachToRoot true returns this layout, not the new view, so the child
            // is fetched by index.
            item.view = getChildAt(0);
            item.binder.bind(item.view);
        } else {
            inflater.inflate(item.layoutResId, this, true);
            item.view = getChildAt(0);
        }

        // The resource color is resolved only when no explicit color is set, and it is stored on
        // the item.
        if (item.backgroundColor == Color.TRANSPARENT
                && item.backgroundColorResId != 0) {
            item.backgroundColor = context.getColor(item.backgroundColorResId);
        }

        // A clickable content view consumes its taps, so they do not reach the overlay listener
        // and dismiss the popup.
        item.view.setClickable(true);
        applyBackgroundPadding(item);
        currentItem = item;

    }

    // ------------------------------------------------------------------------
    // Layout
    // ------------------------------------------------------------------------

    public final boolean canShow(PopupItem item) {
        if (item == null) {
            return false;
        }
        // When both are set, anchorBounds wins in computeAnchorBounds.
        if (item.anchorBounds == null && item.anchorView == null) {
            return false;
        }
        // A child exists only after showItem has inflated the content.
        if (getChildCount() < 1) {
            return false;
        }
        return true;
    }

    public final void computeAnchorBounds(PopupItem item) {
        if (item.anchorBounds != null) {
            anchorRect.set(item.anchorBounds);
        } else {
            // View anchor
            item.anchorView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + item.anchorView.getWidth();
            int bottom = top + item.anchorView.getHeight();
            anchorRect.set(left, top, right, bottom);
        }
    }

    public final void drawArrow(PopupItem item) {
        if (item.view == null) {
            return;
        }
        Drawable rawBackground = item.view.getBackground();
        if (!(rawBackground instanceof ArrowDrawable)) {
            return;
        }
        ArrowDrawable background = (ArrowDrawable) rawBackground;

        // Arrow position relative to the content rect
        int arrowX = anchorRect.centerX() - contentRect.left;
        // Side 0 points the arrow at the content's bottom edge, otherwise at its top, shifted by
        // offsetY; height 150 with offsetY 10 gives 160.
        int arrowY = item.offsetY + ((item.arrowSide == 0)
                ? contentRect.height()
                : 0);
        background.setArrowPosition(arrowX, arrowY, item.arrowSide);
    }

    public final void layoutContent(PopupItem item) {
        int left = anchorRect.left;
        int top = anchorRect.top;
        int right = anchorRect.right;
        int bottom = anchorRect.bottom;
        int centerX = anchorRect.centerX();
        View child = getChildAt(0);
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();

        // The modes set the horizontal edges from the measured width; centring on an anchor whose
        // centre is 300 with width 201 gives 200..400, because the integer division drops the odd
        // pixel.
        switch (item.alignment) {
            // Aligned to the anchor's start
            case 1:
                right = left + measuredWidth;
                break;

            // Aligned to the anchor's end
            case 2:
                left = right - measuredWidth;
                break;

            // Aligned to the layout's left edge
            case 3:
                left = 0;
                right = measuredWidth;
                break;

            // Aligned to the layout's right edge
            case 4:
                right = getMeasuredWidth();
                left = right - measuredWidth;
                break;

            // Centered on the anchor
            default:
                left = centerX - measuredWidth / 2;
                right = centerX + measuredWidth / 2;
                break;
        }

        // offsetX moves both horizontal edges.
        left += item.offsetX;
        right += item.offsetX;

        // Clamping shifts the popup and keeps its width; the left edge is checked first, so
        // content wider than the bounds starts at the left edge and overflows on the right.
        if (left < screenBounds.left) {
            left = screenBounds.left;
            right = left + measuredWidth;
        } else if (right > screenBounds.right) {
            right = screenBounds.right;
            left = right - measuredWidth;
        }

        // Side 0 stacks the popup directly on top of the anchor; any other value hangs it below
        // the anchor.
        if (item.arrowSide == 0) {
            bottom = top;
            top -= measuredHeight;
        } else {
            top = bottom;
            bottom += measuredHeight;
        }

        top += item.offsetY;
        bottom += item.offsetY;

        // A popup pushed back inside the vertical bounds may overlap the anchor.
        if (top < screenBounds.top) {
            top = screenBounds.top;
            bottom = top + measuredHeight;
        } else if (bottom > screenBounds.bottom) {
            bottom = screenBounds.bottom;
            top = bottom - measuredHeight;
        }

        // contentRect must be set before drawArrow, which reads it.
        contentRect.set(left, top, right, bottom);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Padding is subtracted because FrameLayout adds it back when it places children; these
        // margins take effect in the super.onLayout call that follows.
        params.leftMargin = left - getPaddingLeft();
        params.topMargin = top - getPaddingTop();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        PopupItem item = currentItem;
        // The usable area runs from the padding on each side and from the status bar down to the
        // navigation bar height above the bottom.
        if (canShow(item)) {

            // Usable area without the system bars
            screenBounds.set(
                    getPaddingLeft(),
                    statusBarHeight,
                    r - getPaddingRight(),
                    b - navigationBarHeight
            );

            // Anchor bounds in screen coordinates
            computeAnchorBounds(item);

            layoutContent(item);
            drawArrow(item);
        }
        // Runs after the margins are set, so the child is placed at the position computed above.
        super.onLayout(changed, l, t, r, b);
    }

}
