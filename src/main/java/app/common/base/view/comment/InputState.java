/*
 * Two fixed input-bar states, each pairing a string resource, where 0 means none, with whether the
 * bar takes taps. The resolved text is cached on the constant itself: localize refreshes it for a
 * language, and getText fills it from a Context only when nothing is cached yet.
 */
package app.common.base.view.comment;

import android.content.Context;

import com.huawei.chaspark.R;

import unnamed.LanguageManager;

/**
 * The state of an inactive comment input bar: DEFAULT is empty and tappable (the hint shows),
 * LOCKED shows the "comments disabled" text and cannot be tapped.
 */
public enum InputState {
    DEFAULT(0, true),
    LOCKED(R.string.home_comment_disabled, false);

    private final int textRes;
    private final boolean enabled;
    /**
     * Shared by every user of the constant, since enum constants are single instances; an old
     * value stays until localize runs again.
     */
    private CharSequence text;

    InputState(int textRes, boolean enabled) {
        this.textRes = textRes;
        this.enabled = enabled;
    }

    /** Resolves this state's text in the localizer's current language. */
    public void localize(LanguageManager localizer) {
        text = textRes == 0 || localizer == null ? null : localizer.getString(textRes);
    }

    public CharSequence getText(Context context) {
        // DEFAULT has no resource, so it always yields the empty string and never caches anything.
        if (textRes == 0) {
            return "";
        }
        if (text == null && context != null) {
            text = context.getString(textRes);
        }
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
