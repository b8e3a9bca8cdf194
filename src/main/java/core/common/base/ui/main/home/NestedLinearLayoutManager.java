/*
 * Keeps a list placed inside a NestedScrollView from scrolling on its own, so the outer view
 * scrolls the whole page and the list shows in full.
 */
package core.common.base.ui.main.home;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list laid out inside an outer scroll view: the list does not scroll on its own, the
 * outer scroll view scrolls it.
 */
public class NestedLinearLayoutManager extends LinearLayoutManager {
    public final NestedScrollView scrollView;

    public NestedLinearLayoutManager(Context context, NestedScrollView scrollView) {
        super(context);
        this.scrollView = scrollView;
    }

    @Override
    public boolean canScrollVertically() {
        // With a scroll view given, vertical scrolling is always off. With null, the manager
        // scrolls like a plain LinearLayoutManager.
        return scrollView == null && super.canScrollVertically();
    }
}
