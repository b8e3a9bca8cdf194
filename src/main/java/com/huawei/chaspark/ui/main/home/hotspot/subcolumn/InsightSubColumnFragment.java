/*
 * Sub-page with column name "common" whose list, load state and playback go through an
 * InsightViewModel held in this fragment's store.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AppViewModel;
import unnamed.InsightViewModel;

public class InsightSubColumnFragment extends ArticleSubColumnFragment {
    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(InsightViewModel.class);
    }

    @Override
    public String getColumnName() {
        return "common";
    }
}
