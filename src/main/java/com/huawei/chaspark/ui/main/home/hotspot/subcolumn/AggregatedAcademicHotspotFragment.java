/*
 * Hotspot sub-page whose list comes from an AggregatedHotspotViewModel held in this fragment's own
 * store; its column name "hotspots" matches OtherSubColumnFragment's.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AggregatedHotspotViewModel;
import unnamed.AppViewModel;

public class AggregatedAcademicHotspotFragment extends ArticleSubColumnFragment {
    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(AggregatedHotspotViewModel.class);
    }

    @Override
    public String getColumnName() {
        return "hotspots";
    }
}
