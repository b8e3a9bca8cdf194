/*
 * Drives the dropdown arrow at the end of a text field backed by an AutoCompleteTextView. Taps on
 * the icon, ACTION_UP touches on the field and some accessibility events all go through
 * toggleDropdown, which flips dropdownPopupShown and shows or dismisses the popup. A change of
 * that flag runs a fade-out whose end refreshes the icon and starts a fade-in, so the icon swaps
 * while invisible. dropdownTouched and lastTouchTime let one recorded touch, from a dismiss or an
 * earlier toggle, swallow the next toggle if it comes within 300 ms. setUp must run before
 * onEditTextAttached and before any toggle, since it creates the animators and the accessibility
 * manager those read.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.textfield.EndCompoundLayout;
import com.google.android.material.textfield.EndIconDelegate;

public class DropdownEndIconDelegate extends EndIconDelegate {
    /**
     * A constant true, so the branches that use the popup's dismiss listener are the ones taken.
     */
    public static final boolean USE_DISMISS_LISTENER = true;
    public AutoCompleteTextView autoCompleteTextView;
    public final int fadeInDuration;
    public final int fadeOutDuration;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;
    public final TimeInterpolator easeInterpolator;
    /**
     * What the icon reports as checked; it can lag the real popup until updateDropdownState copies
     * isPopupShowing into it.
     */
    public boolean dropdownPopupShown;
    /**
     * Set by recordTouch; while set and the touch is under 300 ms old, the next toggleDropdown
     * only clears it instead of toggling.
     */
    public boolean dropdownTouched;
    public AccessibilityManager accessibilityManager;
    /**
     * For fields without an input type, turning touch exploration on hides the icon from
     * accessibility and turning it off makes the icon important again.
     */
    public final AccessibilityManagerCompat.TouchExplorationStateChangeListener onCheckedChangeListener = checked -> updateEndIconFocus(checked);
    public boolean isEditTextFocused;
    /**
     * Losing focus marks the popup as not shown and clears dropdownTouched, so the first tap after
     * refocusing is not swallowed.
     */
    public final View.OnFocusChangeListener onFocusChangeListener =
            (view, hasFocus) -> {
                isEditTextFocused = hasFocus;
                refreshIconState();
                if (!hasFocus) {
                    setPopupShown(false);
                    dropdownTouched = false;
                }
            };
    /**
     * Before any touch, now minus Long.MAX_VALUE is negative, so isRecentTouch returns true and a
     * stale dropdownTouched is cleared.
     */
    public long lastTouchTime = Long.MAX_VALUE;
    public final View.OnClickListener onIconClickListener = view -> toggleDropdown();

    public DropdownEndIconDelegate(@NonNull EndCompoundLayout endLayout) {
        super(endLayout);
        // Both durations read the same theme attribute, falling back to 67 ms for the fade-in and
        // 50 ms for the fade-out only when the theme does not set it.
        fadeInDuration =
                MotionUtils.resolveThemeDuration(endLayout.getContext(), R.attr.motionDurationShort3, 67);
        fadeOutDuration =
                MotionUtils.resolveThemeDuration(endLayout.getContext(), R.attr.motionDurationShort3, 50);
        easeInterpolator =
                MotionUtils.resolveThemeInterpolator(
                        endLayout.getContext(),
                        R.attr.motionEasingLinearInterpolator,
                        AnimationUtils.LINEAR_INTERPOLATOR);
    }

    /**
     * Throws a RuntimeException for any other EditText, so attaching this delegate to a plain
     * field fails at once.
     */
    @NonNull
    public static AutoCompleteTextView asAutoCompleteTextView(EditText editText) {
        if (editText instanceof AutoCompleteTextView) {
            return (AutoCompleteTextView) editText;
        }
        throw new RuntimeException(
                "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }

    private void initAnimators() {
        this.fadeInAnimator = this.createFadeAnimator(this.fadeInDuration, 0.0F, 1.0F);
        this.fadeOutAnimator = this.createFadeAnimator(this.fadeOutDuration, 1.0F, 0.0F);
        // The fade-out animates alpha from 1 to 0; only after it ends is the icon state refreshed
        // and the 0-to-1 fade-in started.
        this.fadeOutAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        refreshIconState();
                        fadeInAnimator.start();
                    }
                });
    }

    @NonNull
    public final ValueAnimator createFadeAnimator(int duration, float... values) {
        // Each frame copies the animated float into the icon's alpha through updateAlpha.
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setInterpolator(this.easeInterpolator);
        animator.setDuration((long) duration);
        animator.addUpdateListener(animation -> updateAlpha(animation));
        return animator;
    }

    // True when the last touch is more than 300 ms old or lies in the future.
    public final boolean isRecentTouch() {
        long inactive = System.currentTimeMillis() - lastTouchTime;
        return inactive < 0L || inactive > 300L;
    }

    /**
     * Copies the real popup state into dropdownPopupShown, running the fade when it changes, and
     * sets dropdownTouched to the same value.
     */
    public final void updateDropdownState() {
        boolean showing = autoCompleteTextView.isPopupShowing();
        setPopupShown(showing);
        dropdownTouched = showing;
    }

    public final void updateAlpha(@NonNull ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        endIconView.setAlpha(value);
    }

    public final void updateEndIconFocus(boolean flag) {
        // Acts only once a field is attached and hasInputType reports false for it.
        if (autoCompleteTextView != null && !EditTextUtils.hasInputType(autoCompleteTextView)) {
            ViewCompat.setImportantForAccessibility(endIconView, flag ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void afterEditTextChanged(Editable editable) {
        // With touch exploration on, a field with an input type whose icon lacks focus has its
        // popup dismissed after each edit.
        if (accessibilityManager.isTouchExplorationEnabled()
                && EditTextUtils.hasInputType(autoCompleteTextView)
                && !endIconView.hasFocus()) {
            autoCompleteTextView.dismissDropDown();
        }
        // Posting defers the sync to a later message on the field's queue instead of reading
        // isPopupShowing during the text change.
        autoCompleteTextView.post(
                () -> {
                    updateDropdownState();
                });
    }

    @Override
    public int getIconContentDescriptionResId() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public int getIconDrawableResId() {
        return USE_DISMISS_LISTENER
                ? R.drawable.mtrl_dropdown_arrow
                : R.drawable.mtrl_ic_arrow_drop_down;
    }

    @Override
    public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return this.onFocusChangeListener;
    }

    @Override
    public View.OnClickListener getOnIconClickListener() {
        return this.onIconClickListener;
    }

    @Override
    public AccessibilityManagerCompat.TouchExplorationStateChangeListener getTouchExplorationStateChangeListener() {
        return this.onCheckedChangeListener;
    }

    @Override
    public boolean isBoxBackgroundModeSupported(int endIconTintMode) {
        // Only mode 0 is unsupported.
        return endIconTintMode != 0;
    }

    @Override
    public boolean isIconCheckable() {
        return true;
    }

    @Override
    public boolean isIconActivated() {
        // The icon looks activated exactly while the field has focus, as tracked by the focus
        // listener.
        return this.isEditTextFocused;
    }

    @Override
    public boolean isIconActivable() {
        return true;
    }

    @Override
    public boolean isIconChecked() {
        return this.dropdownPopupShown;
    }

    @Override
    public void onEditTextAttached(@NonNull EditText editText) {
        // Throws unless the field is an AutoCompleteTextView. setUp() must already have run,
        // since accessibilityManager is read below.
        this.autoCompleteTextView = asAutoCompleteTextView(editText);
        this.attachDropdownListeners();
        // The error icon is removed for this field.
        textInputLayout.setErrorIconDrawable(null);
        // When the field has no input type and touch exploration is on, the icon leaves the
        // accessibility tree and the field takes the toggle events through
        // onPopulateAccessibilityEvent.
        if (!EditTextUtils.hasInputType(editText) && this.accessibilityManager.isTouchExplorationEnabled()) {
            ViewCompat.setImportantForAccessibility(this.endIconView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        textInputLayout.setEndIconVisible(true);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // A field without an input type is announced as a Spinner.
        if (!EditTextUtils.hasInputType(autoCompleteTextView)) {
            info.setClassName(Spinner.class.getName());
        }

        // Clears the hint text whenever the node reports it is showing the hint.
        if (info.isShowingHintText()) {
            info.setHintText(null);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        if (this.accessibilityManager.isEnabled() && !EditTextUtils.hasInputType(this.autoCompleteTextView)) {
            // Event types 32768 and 8 are AccessibilityEvent's view-accessibility-focused and
            // view-focused, and 1 is view-clicked.
            boolean shouldToggle = event.getEventType() == 32768 || event.getEventType() == 8;
            // For focus events, toggles only when the flag says shown but the popup is gone, so
            // the flag flips back to false; clicks always toggle.
            boolean recentTouch = shouldToggle && this.dropdownPopupShown && !this.autoCompleteTextView.isPopupShowing();
            if (event.getEventType() == 1 || recentTouch) {
                this.toggleDropdown();
                // Recording the touch means another toggle within 300 ms only clears
                // dropdownTouched.
                recordTouch();
            }
        }
    }

    @Override
    public void setUp() {
        // Animators come first, because setPopupShown uses both of them.
        this.initAnimators();
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public boolean shouldTintIconOnError() {
        return true;
    }

    @Override
    public void tearDown() {
        // Only the listeners are removed; autoCompleteTextView keeps its reference.
        if (this.autoCompleteTextView != null) {
            this.autoCompleteTextView.setOnTouchListener(null);
            if (USE_DISMISS_LISTENER) {
                this.autoCompleteTextView.setOnDismissListener(null);
            }
        }
    }

    public final boolean onTouch(View host, MotionEvent event) {
        // Returning false lets the field still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A touch older than 300 ms no longer swallows anything, so the stale flag is dropped
            // before toggling.
            if (isRecentTouch()) {
                dropdownTouched = false;
            }
            toggleDropdown();
            // Recording after the toggle means a second ACTION_UP less than 300 ms later is
            // swallowed.
            recordTouch();
        }
        return false;
    }

    public final void onDismiss() {
        // Example: a dismiss at time t and an ACTION_UP at t+100 ms give inactive 100, so
        // isRecentTouch is false, dropdownTouched stays true, and toggleDropdown only clears it
        // rather than reopening the popup.
        recordTouch();
        setPopupShown(false);
    }

    public final void setPopupShown(boolean flag) {
        // Acts only on a change. The animators must exist, so setUp() has to run first.
        if (this.dropdownPopupShown != flag) {
            this.dropdownPopupShown = flag;
            this.fadeInAnimator.cancel();
            // Only the fade-out is started here, and the fade-in is cancelled first so the two
            // never run at once.
            this.fadeOutAnimator.start();
        }
    }

    public final void attachDropdownListeners() {
        autoCompleteTextView.setOnTouchListener((view, motionEvent) -> onTouch(view, motionEvent));
        if (USE_DISMISS_LISTENER) {
            this.autoCompleteTextView.setOnDismissListener(() -> onDismiss());
        }
        autoCompleteTextView.setThreshold(0);
    }

    public final void toggleDropdown() {
        // Does nothing before a field is attached.
        if (autoCompleteTextView != null) {
            if (isRecentTouch()) {
                dropdownTouched = false;
            }

            // With no pending touch, flips the flag through setPopupShown, then makes the popup
            // match the new value.
            if (!dropdownTouched) {
                if (USE_DISMISS_LISTENER) {
                    this.setPopupShown(!this.dropdownPopupShown);
                } else {
                    this.dropdownPopupShown = !this.dropdownPopupShown;
                    this.refreshIconState();
                }

                if (this.dropdownPopupShown) {
                    // Focus is requested before showing, so the field holds focus while the list
                    // is open.
                    autoCompleteTextView.requestFocus();
                    autoCompleteTextView.showDropDown();
                } else {
                    autoCompleteTextView.dismissDropDown();
                }
            } else {
                // A pending touch consumes this toggle and is cleared, so the toggle after it acts
                // again.
                dropdownTouched = false;
            }
        }
    }

    public final void recordTouch() {
        dropdownTouched = true;
        // This timestamp is what isRecentTouch measures against.
        lastTouchTime = System.currentTimeMillis();
    }

}
