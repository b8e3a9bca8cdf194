/*
 * Inflates a layout with a null root. The view therefore gets no layout params from a parent until
 * one adds it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates a layout without a parent, for list cells that are added by their adapter view.
 */
public final class ViewInflater {
    private ViewInflater() {
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
