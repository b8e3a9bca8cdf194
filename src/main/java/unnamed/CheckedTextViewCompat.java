/*
 * Static wrappers for a CheckedTextView's check-mark drawable and tint. The tint list and tint
 * mode setters route through the nested CheckMarkTintHelper, which calls the view's own setters.
 * The getter returns the view's drawable as is.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public abstract class CheckedTextViewCompat {
    /**
     * Holds the direct calls to the view's tint setters. The outer setCheckMarkTint methods
     * delegate here instead of calling the view themselves.
     */
    public abstract static class CheckMarkTintHelper {
        public static void applyTintList(CheckedTextView checkedTextView, ColorStateList colorStateList) {
            checkedTextView.setCheckMarkTintList(colorStateList);
        }

        public static void applyTintMode(CheckedTextView checkedTextView, PorterDuff.Mode mode) {
            checkedTextView.setCheckMarkTintMode(mode);
        }
    }

    public static Drawable getCheckMarkDrawable(CheckedTextView checkedTextView) {
        return checkedTextView.getCheckMarkDrawable();
    }

    public static void setCheckMarkTintList(CheckedTextView checkedTextView, ColorStateList colorStateList) {
        CheckMarkTintHelper.applyTintList(checkedTextView, colorStateList);
    }

    public static void setCheckMarkTintMode(CheckedTextView checkedTextView, PorterDuff.Mode mode) {
        CheckMarkTintHelper.applyTintMode(checkedTextView, mode);
    }
}
