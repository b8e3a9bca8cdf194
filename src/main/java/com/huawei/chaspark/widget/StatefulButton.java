package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that looks dimmed while it is disabled, so a form's submit button shows whether it can
 * be pressed yet.
 */
public class StatefulButton extends AppCompatButton {
    private static final float DISABLED_ALPHA = 0.4f;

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
}
