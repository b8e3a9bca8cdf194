/*
 * Keeps its alpha in step with its enabled state: full when enabled, 0.4 when disabled. The
 * constructor sets it once for the inflated state and every setEnabled sets it again. Background
 * colors are optional and go in as a tint list keyed on the enabled state.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that looks dimmed while it is disabled, so a form's submit button shows whether it can
 * be pressed yet.
 */
public class StatefulButton extends AppCompatButton {
    private static final float DISABLED_ALPHA = 0.4f;

    private int enabledBackgroundColor;
    private int disabledBackgroundColor;

    public StatefulButton(Context context) {
        this(context, null);
    }

    public StatefulButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public StatefulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAlpha(isEnabled() ? 1f : DISABLED_ALPHA);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    public void setEnabledBackgroundColor(int color) {
        enabledBackgroundColor = color;
        applyBackgroundColors();
    }

    public void setDisabledBackgroundColor(int color) {
        disabledBackgroundColor = color;
        applyBackgroundColors();
    }

    private void applyBackgroundColors() {
        // Order matters: the first matching state wins, so the disabled entry comes before the
        // empty set that matches everything else.
        int[][] states = {{-android.R.attr.state_enabled}, {}};
        // A color not yet set is 0, which is fully transparent.
        int[] colors = {disabledBackgroundColor, enabledBackgroundColor};
        setBackgroundTintList(new ColorStateList(states, colors));
    }
}
