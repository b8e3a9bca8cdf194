/*
 * Comment bar for a signed-in user, laid out as an optional stage tip, a single-line text field
 * that takes the leftover width, and an identity spinner. An InputState drives the field's text
 * and enabled look through applyState, and setState only reapplies when the state object changes.
 * updateLanguage re-localizes the hint, the current state and any tip, so it must run again after
 * a language switch. setInputVisible(false) locks the bar, which makes canStartInput report false.
 */
package com.huawei.chaspark.widget.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.common.base.view.comment.InputState;
import unnamed.LanguageManager;
import unnamed.TipType;
import unnamed.UserInfoChangeListener;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

public final class LiveInactiveInputBox extends InputBoxBaseLayout {
    public final LanguageManager localizer;
    public final TextView textView;
    public final IdentitySpinner spinner;
    /**
     * The live-state tip before the text field; hidden until showTip is called.
     */
    public final TextView tipView;
    /**
     * Starts null, so the constructor's setState(DEFAULT) always passes the inequality check and
     * applies.
     */
    public InputState state;
    public TipType tip;

    public LiveInactiveInputBox(Context context) {
        super(context);
        localizer = new LanguageManager(context);
        textView = new InputBoxTextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(0, dpToPx(40));
        textParams.weight = 1;
        spinner = new IdentitySpinner(context);
        LayoutParams spinnerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(40));
        spinnerParams.leftMargin = dpToPx(12);
        tipView = new AppCompatTextView(context);
        tipView.setSingleLine();
        tipView.setTextColor(context.getColor(R.color.colorPrimary));
        tipView.setVisibility(View.GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.rightMargin = dpToPx(12);
        addView(tipView, tipParams);
        // Added in this order, the tip sits left of the field and the spinner at the right end.
        addView(textView, textParams);
        addView(spinner, spinnerParams);
        setState(InputState.DEFAULT);
    }

    public final void applyState(InputState state) {
        if (state != null) {
            // The state is localized before its text is read, so getText returns wording in the
            // bar's current language.
            state.localize(localizer);
            textView.setText(state.getText(getContext()));
            // Through InputBoxTextView.setEnabled this also switches the field to its dimmed
            // background.
            textView.setEnabled(state.isEnabled());
        }
    }

    public boolean isDefaultState() {
        return state == InputState.DEFAULT;
    }

    public boolean isLockedState() {
        return state == InputState.LOCKED;
    }

    public void setState(InputState state) {
        // Passing the current state again does nothing, which is why updateLanguage calls
        // applyState directly.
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
        applyTip();
    }

    /**
     * Input can start unless the bar is locked.
     */
    public boolean canStartInput() {
        // Any state but LOCKED, including null, allows input.
        return !isLockedState();
    }

    /**
     * A bar whose input is hidden shows the locked state: the "comments disabled" text, not
     * tappable.
     */
    public void setInputVisible(boolean visible) {
        setState(visible ? InputState.DEFAULT : InputState.LOCKED);
    }

    /**
     * Shows the tip of the live's current stage in front of the text field, in the bar's
     * language.
     */
    public void showTip(TipType tip) {
        this.tip = tip;
        // A null tip is stored but leaves the tip view as it was, since applyTip returns early.
        applyTip();
    }

    public boolean isExpanded() {
        // True from the first non-null showTip on; nothing in this class hides the tip again.
        return tipView.getVisibility() == View.VISIBLE;
    }

    private void applyTip() {
        if (tip == null) {
            return;
        }
        tipView.setText(localizer.getString(tipTextRes(tip)));
        tipView.setVisibility(View.VISIBLE);
    }

    private static int tipTextRes(TipType tip) {
        switch (tip) {
            case FIRST:
                return R.string.home_live_state_not_started;
            case SECOND:
                return R.string.home_live_state_in_progress;
            case THIRD:
                return R.string.home_live_state_ongoing;
            case FOURTH:
                return R.string.home_live_state_ended;
            default:
                // Any other TipType value falls back to the playback text.
                return R.string.home_live_state_playback;
        }
    }

    public void setCurrentUser(UserInfo userInfo) {
        spinner.setCurrentUser(userInfo);
    }

    public void setInputClickListener(View.OnClickListener clickListener) {
        // The listener goes on the whole bar, not on the text field.
        this.setOnClickListener(clickListener);
    }

    public void setOnUserInfoChangeListener(UserInfoChangeListener listener) {
        spinner.setOnUserInfoChangeListener(listener);
    }

    public void setText(CharSequence text) {
        // Writes over the state's text; the next applyState, for example from updateLanguage,
        // replaces it.
        textView.setText(text);
    }
}
