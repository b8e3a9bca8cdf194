/*
 * Column presenter whose view model is the ListQueryViewModel in the store of the fragment it was
 * built with.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.base.ItemPlayer;

import unnamed.AppViewModel;
import unnamed.ColumnPresenter;
import unnamed.ListQueryViewModel;

/**
 * 其他presenter
 */
public class OtherSubColumn extends ColumnPresenter {

    public OtherSubColumn(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
    }

    @Override
    public AppViewModel createViewModel() {
        // The provider returns the instance already stored there, so presenters on one fragment
        // share it.
        return new ViewModelProvider(fragment).get(ListQueryViewModel.class);
    }
}
