/*
 * Sub-page with column name "thesis". initView calls createViewModel once per view, and the
 * provider returns the same ThesisListViewModel each time while the fragment lives.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AppViewModel;
import unnamed.ThesisListViewModel;

/**
 * Thesis column backed by a ThesisListViewModel scoped to this fragment.
 */
public class ThesisAcademicHotspotFragment extends ArticleSubColumnFragment {
    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(ThesisListViewModel.class);
    }

    @Override
    public String getColumnName() {
        return "thesis";
    }
}
