/*
 * Sub-page with column name "hotspots" whose list, load state and playback go through a
 * ListQueryViewModel held in this fragment's store.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AppViewModel;
import unnamed.ListQueryViewModel;

public class OtherSubColumnFragment extends ArticleSubColumnFragment {
    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(ListQueryViewModel.class);
    }

    @Override
    public String getColumnName() {
        return "hotspots";
    }
}
