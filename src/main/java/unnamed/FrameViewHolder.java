/*
 * Provides a RecyclerView holder whose item view is an empty FrameLayout that fills its parent,
 * for callers to place content into.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的item容器
 */
public final class FrameViewHolder extends RecyclerView.ViewHolder {

    public FrameViewHolder(FrameLayout itemView) {
        super(itemView);
    }

    public FrameLayout getFrameLayout() {
        // The cast cannot fail, because the only constructor takes a FrameLayout.
        return (FrameLayout) itemView;
    }

    public static FrameViewHolder create(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each created container gets a fresh id, and state saving is turned off for this
        // container so its own state is not stored under that id.
        layout.setId(ViewCompat.generateViewId());
        layout.setSaveEnabled(false);
        return new FrameViewHolder(layout);
    }
}
