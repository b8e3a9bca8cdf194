/*
 * Holds what a sub-column presenter needs: the fragment and item player given at construction, and
 * a view model made by the subclass.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.base.ItemPlayer;

/**
 * Base of the academic-hotspot sub-column presenters: each names the view model that loads its
 * column, scoped to the fragment it serves, and shares the fragment's item player.
 */
public abstract class ColumnPresenter {
    public final ItemPlayer player;
    public final Fragment fragment;
    private AppViewModel viewModel;

    public ColumnPresenter(ItemPlayer player, Fragment fragment) {
        this.player = player;
        this.fragment = fragment;
    }

    public abstract AppViewModel createViewModel();

    public AppViewModel getViewModel() {
        // Created on the first call and reused after that; createViewModel runs only once per
        // presenter unless it returns null.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    public ItemPlayer getPlayer() {
        return player;
    }
}
