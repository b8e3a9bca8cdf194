/*
 * Column presenter whose view model is the AggregatedHotspotViewModel kept in the store of the
 * fragment it was built with.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.base.ItemPlayer;

import unnamed.AggregatedHotspotViewModel;
import unnamed.AppViewModel;
import unnamed.ColumnPresenter;

public class AggregatedSubColumn extends ColumnPresenter {

    public AggregatedSubColumn(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
    }

    @Override
    public AppViewModel createViewModel() {
        // ViewModelProvider hands back the instance already in that store, so presenters on one
        // fragment share it.
        return new ViewModelProvider(fragment).get(AggregatedHotspotViewModel.class);
    }
}
