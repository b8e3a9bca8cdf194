/*
 * Shows a guide in one of two ways, chosen in show(). A non-null highlight area in Config builds a
 * full-screen layer on the activity's decor view; otherwise the Builder settings place a
 * PopupWindow bubble next to the anchor. Both paths build their views in code and measure them
 * once to compute a position. Both end in dismiss(), which tears down whichever one exists. One
 * instance keeps the same Builder and Config for its whole life, so settings persist between show
 * calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A one-time guide bubble next to an anchor view: a tip text and a button that closes it. It also
 * closes by itself after the configured duration. Set up through {@link #getConfig()} instead, it
 * dims the whole screen except a highlighted area and shows the tip and button above that area.
 */
public class GuideOverlay {
    /** Bubble above the anchor. */
    public static final int MODE_ABOVE = 0;
    /** Bubble below the anchor. */
    public static final int MODE_BELOW = 1;
    /** Bubble's left edge on the anchor's left edge. */
    public static final int ALIGN_START = 1;
    /** Bubble centred on the anchor. */
    public static final int ALIGN_CENTER = 2;
    /** Bubble's right edge on the anchor's right edge. */
    public static final int ALIGN_END = 4;

    /** Highlighted area drawn as a rectangle with the configured corner radius. */
    public static final int SHAPE_RECT = 1;

    private final Activity activity;
    private final Builder builder = new Builder();
    private final Config config = new Config();
    /**
     * Set by each bubble show and kept after dismiss; dismiss checks isShowing before closing it.
     */
    private PopupWindow popup;
    /**
     * Non-null only while the mask layer is attached; dismiss clears it after removing the layer.
     */
    private View maskLayer;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
    }

    public Builder builder() {
        return builder;
    }

    public Config getConfig() {
        return config;
    }

    public void show() {
        // The mask path wins whenever a highlight area is set, and then no Builder field is read,
        // including the anchor.
        if (config.highlightRect != null) {
            showMask();
            return;
        }
        View anchor = builder.anchor;
        // A detached anchor has no window token, which the popup needs in order to attach. In that
        // case nothing is shown and no auto-dismiss is scheduled.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // This is 12dp in pixels. At density 3 it gives 36 px of left padding and 18 px on the
        // other sides.
        int padding = Math.round(12 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding / 2, padding / 2, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6000000"));
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        TextView tip = new TextView(activity);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A resource id of 0 leaves the text empty rather than looking up a resource.
        if (builder.textResId != 0) {
            tip.setText(builder.textResId);
        }
        content.addView(tip);

        Button button = new Button(activity);
        if (builder.buttonTextResId != 0) {
            button.setText(builder.buttonTextResId);
        }
        button.setOnClickListener(v -> dismiss());
        content.addView(button);

        // The popup is not focusable and outside touches do not close it. Only the button, the
        // timer or an explicit dismiss closes it.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(false);
        // Measured before showing so its width and height are known for the offset arithmetic
        // below. UNSPECIFIED lets it take its natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bubbleWidth = content.getMeasuredWidth();
        int bubbleHeight = content.getMeasuredHeight();

        // showAsDropDown puts the bubble's top-left at the anchor's bottom-left, so x shifts it
        // sideways. For an anchor 100 px wide and a bubble 200 px wide, centring gives x = (100 -
        // 200) / 2 = -50. Any align value other than END or CENTER falls back to start alignment.
        int x;
        if (builder.align == ALIGN_END) {
            x = anchor.getWidth() - bubbleWidth;
        } else if (builder.align == ALIGN_CENTER) {
            x = (anchor.getWidth() - bubbleWidth) / 2;
        } else {
            x = 0;
        }
        // Above means moving up by the anchor's height plus the bubble's. With an anchor of 40 px
        // and a bubble of 60 px, y = -100, so the bubble's bottom meets the anchor's top. Any mode
        // other than MODE_ABOVE stays below.
        int y = builder.mode == MODE_ABOVE ? -(anchor.getHeight() + bubbleHeight) : 0;
        popup.showAsDropDown(anchor, x + Math.round(builder.offsetX), y + Math.round(builder.offsetY));

        // The timer calls dismiss even if the button already closed the bubble; dismiss then finds
        // nothing showing.
        if (builder.duration > 0) {
            anchor.postDelayed(this::dismiss, builder.duration);
        }
    }

    /**
     * Closes whichever of bubble and mask exists and may be called repeatedly. The popup is left
     * alone while the activity is finishing.
     */
    public void dismiss() {
        if (popup != null && popup.isShowing() && !activity.isFinishing()) {
            popup.dismiss();
        }
        // A layer with no parent is skipped. After removal the field is cleared, so a second call
        // does nothing.
        if (maskLayer != null && maskLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskLayer.getParent()).removeView(maskLayer);
            maskLayer = null;
        }
    }

    /**
     * Needs a non-null highlight area, which show() checks before calling. The layer covers the
     * whole decor view, so the MaskView dims everything around the cutout.
     */
    private void showMask() {
        if (activity.isFinishing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        FrameLayout layer = new FrameLayout(activity);
        layer.addView(new MaskView(activity, config), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The dimmed screen takes every touch; only the button closes it.
        layer.setClickable(true);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(activity);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setText(config.tips);
        content.addView(tip);
        Button button = new Button(activity);
        button.setText(config.buttonText);
        button.setOnClickListener(v -> dismiss());
        content.addView(button);

        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = config.highlightRect.left;
        // Places the tip right above the highlight. With top 500, tip height 180 and offset 20,
        // the top margin is 340. It is clamped at 0, so a highlight near the top edge pins the tip
        // to the screen top.
        params.topMargin = Math.max(0, config.highlightRect.top - content.getMeasuredHeight() + config.tipOffset);
        layer.addView(content, params);

        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskLayer = layer;
    }

    /**
     * Draws the mask colour over the screen with the highlighted area left clear.
     */
    private static final class MaskView extends View {
        private final Config config;
        private final int maskColor;

        MaskView(Context context, Config config) {
            super(context);
            this.config = config;
            // A mask colour resource of 0 means unset and falls back to the built-in colour.
            this.maskColor = config.maskColorRes != 0 ? ContextCompat.getColor(context, config.maskColorRes) : Color.parseColor("#99000000");
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Rebuilt on every draw from the shared Config, which this view reads directly.
            Path hole = new Path();
            RectF area = new RectF(config.highlightRect);
            // SHAPE_RECT uses cornerRadius, in pixels, for both corner radii. Every other shape
            // value draws an oval inscribed in the area, which is a circle when the area is
            // square.
            if (config.highlightShape == SHAPE_RECT) {
                hole.addRoundRect(area, config.cornerRadius, config.cornerRadius, Path.Direction.CW);
            } else {
                hole.addOval(area, Path.Direction.CW);
            }
            canvas.save();
            canvas.clipOutPath(hole);
            canvas.drawColor(maskColor);
            canvas.restore();
        }
    }

    /**
     * What the full-screen guide shows: the tip and button texts, the highlighted area (in window
     * coordinates) and how it is drawn.
     */
    public static final class Config {
        private String tips;
        private String buttonText;
        private Rect highlightRect;
        /**
         * In pixels. Positive values move the tip down toward the highlight, negative values up.
         */
        private int tipOffset;
        private int maskColorRes;
        private int cornerRadius;
        /**
         * Defaults to the rectangle shape; with cornerRadius left at 0, its corners are sharp.
         */
        private int highlightShape = SHAPE_RECT;

        public Config setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Config setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Config setHighlightRect(Rect highlightRect) {
            this.highlightRect = highlightRect;
            return this;
        }

        /** Moves the tip vertically from its place right above the highlighted area. */
        public Config setTipOffset(int tipOffset) {
            this.tipOffset = tipOffset;
            return this;
        }

        /** A colour resource. */
        public Config setMaskColor(int maskColorRes) {
            this.maskColorRes = maskColorRes;
            return this;
        }

        public Config setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Config setHighlightShape(int highlightShape) {
            this.highlightShape = highlightShape;
            return this;
        }
    }

    /**
     * What the bubble shows and where.
     */
    public static final class Builder {
        private int textResId;
        private int buttonTextResId;
        private View anchor;
        private float offsetX;
        private float offsetY;
        /**
         * Defaults: below the anchor, start-aligned, and no auto-dismiss while duration stays 0.
         */
        private int mode = MODE_BELOW;
        private int align = ALIGN_START;
        private long duration;

        public Builder setText(int resId) {
            this.textResId = resId;
            return this;
        }

        public Builder setButtonText(int resId) {
            this.buttonTextResId = resId;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        public Builder setDuration(long durationMs) {
            this.duration = durationMs;
            return this;
        }
    }
}
