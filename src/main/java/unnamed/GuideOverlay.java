package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-time guide bubble next to an anchor view: a tip text and a button that closes it. It also
 * closes by itself after the configured duration.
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

    private final Activity activity;
    private final Builder builder = new Builder();
    private PopupWindow popup;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
    }

    public Builder builder() {
        return builder;
    }

    public void show() {
        View anchor = builder.anchor;
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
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

        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(false);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bubbleWidth = content.getMeasuredWidth();
        int bubbleHeight = content.getMeasuredHeight();

        int x;
        if (builder.align == ALIGN_END) {
            x = anchor.getWidth() - bubbleWidth;
        } else if (builder.align == ALIGN_CENTER) {
            x = (anchor.getWidth() - bubbleWidth) / 2;
        } else {
            x = 0;
        }
        int y = builder.mode == MODE_ABOVE ? -(anchor.getHeight() + bubbleHeight) : 0;
        popup.showAsDropDown(anchor, x + Math.round(builder.offsetX), y + Math.round(builder.offsetY));

        if (builder.duration > 0) {
            anchor.postDelayed(this::dismiss, builder.duration);
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing() && !activity.isFinishing()) {
            popup.dismiss();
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
