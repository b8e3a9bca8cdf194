/*
 * Sub-page named "stwBriefingMinutes" whose list, load state and playback go through a
 * ListQueryViewModel2 held in this fragment's own store.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AppViewModel;
import unnamed.ListQueryViewModel2;

public class EssentialSubColumnFragment extends ArticleSubColumnFragment {
    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(ListQueryViewModel2.class);
    }

    @Override
    public String getColumnName() {
        return "stwBriefingMinutes";
    }
}
