/*
 * Inflates an Animator from an animator resource id for the given context through
 * AnimatorInflater.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;

public abstract class AnimatorLoader {

    public static Animator loadAnimator(Context context, int resId) {
        return AnimatorInflater.loadAnimator(context, resId);
    }
}
