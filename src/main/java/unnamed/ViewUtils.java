/*
 * Static helpers for reading colors and resources from the application context and for inflating
 * layouts. The inflate helpers all end in one LayoutInflater call, and inflateInto attaches the
 * new view exactly when a parent is given.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewUtils {
    
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }
    
    public static View inflate(Context context, int resId) {
        return inflateInto(context, resId, null);
    }
    
    public static View inflateInto(Context context, int resId, ViewGroup parent) {
        // A non-null parent both supplies layout params and receives the new view; a null parent
        // gives a detached view.
        return inflateAttached(context, resId, parent, parent != null);
    }
    
    public static View inflateAttached(Context context, int resId, ViewGroup parent, boolean attachToParent) {
        return LayoutInflater.from(context).inflate(resId, parent, attachToParent);
    }

    public static Resources getResources() {
        // Resources come from the application context, so no activity or view context is needed.
        return ThreadUtils.getAppContext().getResources();
    }
}
