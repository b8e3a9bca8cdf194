/*
 * Loads a compound button's drawable and tint from XML attributes, and keeps a tint list and tint
 * mode that it reapplies to the button drawable. Each tint setter records its value, raises its
 * has-flag and calls applyButtonDrawable, which wraps, tints and reinstalls the current drawable.
 * applyIfNotSkipped uses skipNextApply so that only every other call does the work.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

public class CompoundButtonHelper {
  public final CompoundButton button;

  public ColorStateList buttonTintList = null;
  public PorterDuff.Mode buttonTintMode = null;
  /**
   * These flags, not null checks, decide whether tint is applied, so a tint explicitly set to null
   * still counts as set.
   */
  public boolean hasButtonTint = false;
  public boolean hasButtonTintMode = false;

  // Set while a re-apply is in progress so the nested call is skipped once.
  public boolean skipNextApply;

  public CompoundButtonHelper(CompoundButton view) {
    button = view;
  }

  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    Context context = button.getContext();
    TintTypedArray a =
        TintTypedArray.obtainStyledAttributes(
            context, attrs, R.styleable.CompoundButton, defStyleAttr, 0);

    // Stores the attribute data on the view for layout inspection tools, which must happen before
    // recycle releases the array.
    ViewCompat.saveAttributeDataForStyleable(
        button,
        button.getContext(),
        R.styleable.CompoundButton,
        attrs,
        a.getWrappedTypeArray(),
        defStyleAttr, 0);

    try {
      boolean buttonDrawableLoaded = false;
      // buttonCompat takes precedence. android:button is read only when buttonCompat is absent,
      // zero or fails to load.
      if (a.hasValue(R.styleable.CompoundButton_buttonCompat)) {
        int resourceId = a.getResourceId(R.styleable.CompoundButton_buttonCompat, 0);
        if (resourceId != 0) {
          try {
            button.setButtonDrawable(AppCompatResources.getDrawable(button.getContext(), resourceId));
            buttonDrawableLoaded = true;
          } catch (Resources.NotFoundException nfe) {
            // Fall back to android:button below
          }
        }
      }
      if (!buttonDrawableLoaded && a.hasValue(R.styleable.CompoundButton_android_button)) {
        int resourceId = a.getResourceId(R.styleable.CompoundButton_android_button, 0);
        if (resourceId != 0) {
          button.setButtonDrawable(AppCompatResources.getDrawable(button.getContext(), resourceId));
        }
      }

      if (a.hasValue(R.styleable.CompoundButton_buttonTint)) {
        CompoundButtonCompat.setButtonTintList(
                button, a.getColorStateList(R.styleable.CompoundButton_buttonTint));
      }

      if (a.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
        CompoundButtonCompat.setButtonTintMode(
                button,
                DrawableUtils.parseTintMode(
                        a.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null));
      }

    } finally {
      // Done in finally so the typed array is returned even when loading a drawable throws.
      a.recycle();
    }
  }

  public int adjustForCompat(int buttonDrawableResId) {
    return buttonDrawableResId;
  }

  /**
   * Calls alternate: the first applies and leaves the flag set, the next only clears it, and the
   * third applies again.
   */
  public void applyIfNotSkipped() {
    if (skipNextApply) {
      skipNextApply = false;
    } else {
      skipNextApply = true;
      applyButtonDrawable();
    }
  }

  public void setSupportButtonTintList(ColorStateList tintList) {
    this.buttonTintList = tintList;
    this.hasButtonTint = true;

    applyButtonDrawable();
  }

  public ColorStateList getSupportButtonTintList() {
    return buttonTintList;
  }

  public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
    this.buttonTintMode = tintMode;
    this.hasButtonTintMode = true;

    applyButtonDrawable();
  }

  public PorterDuff.Mode getSupportButtonTintMode() {
    return buttonTintMode;
  }

  public void applyButtonDrawable() {
    Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(button);
    if (buttonDrawable != null) {
      // Nothing is reinstalled when the button has no drawable or when neither tint nor mode was
      // ever set.
      if (hasButtonTint || hasButtonTintMode) {
        // Wrapping and mutate give the button its own drawable state, so tinting does not change
        // other users of the same drawable resource.
        buttonDrawable = DrawableCompat.wrap(buttonDrawable).mutate();

        if (hasButtonTint) {
          DrawableCompat.setTintList(buttonDrawable, buttonTintList);
        }
        if (hasButtonTintMode) {
          DrawableCompat.setTintMode(buttonDrawable, buttonTintMode);
        }

        // The wrapped drawable does not yet carry the button's current state. Copying that state
        // makes a state-based tint show the right colour at once.
        if (buttonDrawable.isStateful()) {
          buttonDrawable.setState(button.getDrawableState());
        }
        button.setButtonDrawable(buttonDrawable);
      }
    }
  }
}
