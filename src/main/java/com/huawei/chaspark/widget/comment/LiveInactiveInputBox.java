package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.common.base.view.comment.InputState;
import unnamed.LanguageManager;
import unnamed.UserInfoChangeListener;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

/**
 * A single-line text field plus an identity spinner; the text's shown content comes from the
 * current InputState.
 */
public final class LiveInactiveInputBox extends InputBoxBaseLayout {
    public final LanguageManager localizer;
    public final TextView textView;
    public final IdentitySpinner spinner;
    public InputState state;

    public LiveInactiveInputBox(Context context) {
        super(context);
        localizer = new LanguageManager(context);
        textView = new InputBoxTextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the text whatever is left after the spinner and its 12dp
        // margin.
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(0, dpToPx(40));
        textParams.weight = 1;
        spinner = new IdentitySpinner(context);
        LayoutParams spinnerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(40));
        spinnerParams.leftMargin = dpToPx(12);
        addView(textView, textParams);
        addView(spinner, spinnerParams);
        // The field starts null, so DEFAULT always differs and is applied here.
        setState(InputState.DEFAULT);
    }

    /**
     * Null is ignored and leaves the view as it was; this does not record the state, setState
     * does.
     */
    public final void applyState(InputState state) {
        if (state != null) {
            state.localize(localizer);
            textView.setText(state.getText(getContext()));
            textView.setEnabled(state.isEnabled());
        }
    }

    public boolean isDefaultState() {
        return state == InputState.DEFAULT;
    }

    public boolean isLockedState() {
        return state == InputState.LOCKED;
    }

    /**
     * Setting the current state again does nothing, so a text refresh after a language change goes
     * through updateLanguage instead.
     */
    public void setState(InputState state) {
        if (this.state != state) {
            applyState(state);
            this.state = state;
        }
    }

    public void updateLanguage(Language language) {
        localizer.setLanguage(language);
        textView.setHint(localizer.getString(R.string.post_comment_placeholder));
        if (state != null) {
            applyState(state);
        }
    }

    public void setCurrentUser(UserInfo userInfo) {
        spinner.setCurrentUser(userInfo);
    }

    /**
     * Set on the whole bar, not on the text field.
     */
    public void setInputClickListener(View.OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }

    public void setOnUserInfoChangeListener(UserInfoChangeListener listener) {
        spinner.setOnUserInfoChangeListener(listener);
    }

    /**
     * Overrides the state's text without changing state; the next state change or language update
     * replaces it.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
