package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.base.ItemPlayer;

import unnamed.AppViewModel;
import unnamed.ColumnPresenter;
import unnamed.ThesisListViewModel;

/**
 * 论文presenter
 */
public class ThesisSubColumn extends ColumnPresenter {

    /**
     * Shares the ThesisListViewModel held by the given fragment's store, so its state lasts as long as
     * that fragment.
     */
    public ThesisSubColumn(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
    }

    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(fragment).get(ThesisListViewModel.class);
    }
}
