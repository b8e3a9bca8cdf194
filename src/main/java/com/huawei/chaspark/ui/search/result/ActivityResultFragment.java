/*
 * Search result tab for the "activity" column. It shows results through the shared common adapter
 * and reports result type "0" to the base fragment, which drives loading and display.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;

import com.huawei.chaspark.ui.search.adapter.CommonSearchResultAdapter;
import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.SearchResultAdapter;

public class ActivityResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new CommonSearchResultAdapter(context, getViewLifecycleOwner(), viewModel);
    }

    @Override
    public String getResultType() {
        return "0";
    }

    @Override
    public String getColumnKey() {
        return "activity";
    }
}
