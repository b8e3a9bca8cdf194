package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AppViewModel;
import unnamed.ThesisViewModel;

/**
 * Thesis column backed by a ThesisViewModel scoped to this fragment.
 */
public class ThesisAcademicHotspotFragment extends ArticleSubColumnFragment {
    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(ThesisViewModel.class);
    }

    @Override
    public String getColumnName() {
        return "thesis";
    }
}
