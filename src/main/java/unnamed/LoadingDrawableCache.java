/*
 * Hands out loading drawables by resource id. Each drawable is loaded through ContextCompat and
 * kept in a static map. An Animatable drawable is returned as a fresh instance built from its
 * constant state; any other drawable is returned as the cached object after mutate.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class LoadingDrawableCache {
    public static final LoadingDrawableCache instance = new LoadingDrawableCache();
    /**
     * Static and keyed by resource id, so entries stay for as long as the class is loaded, shared
     * by all callers.
     */
    public static HashMap<Integer, Drawable> drawableCache = new HashMap();

    public static final Drawable getLoadingDrawable(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable loadingDrawable = drawableCache.get(resId);
        // On a cache miss the drawable is loaded from resources. If that load also gives null,
        // nothing is stored and the method returns null.
        if (loadingDrawable == null) {
            loadingDrawable = ContextCompat.getDrawable(context, resId);
        }

        if (loadingDrawable != null) {
            drawableCache.put(resId, loadingDrawable);
        }

        // Animated drawables get a fresh instance so each caller animates independently.
        Object result;
        if (loadingDrawable instanceof Animatable) {
            Drawable.ConstantState constantState = loadingDrawable.getConstantState();
            // Without a constant state no separate instance can be made, so null is returned even
            // though a drawable was found.
            if (constantState != null) {
                result = constantState.newDrawable();
            } else {
                result = null;
            }
        } else if (loadingDrawable != null) {
            result = loadingDrawable.mutate();
        } else {
            result = null;
        }

        return (Drawable)result;
    }
}
