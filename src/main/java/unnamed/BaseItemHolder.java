/*
 * Common superclass for the row holders; it only passes the row's view on to
 * RecyclerView.ViewHolder.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the challenge tab's row holders: each binds its views from the item view it wraps.
 */
public abstract class BaseItemHolder extends RecyclerView.ViewHolder {
    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
