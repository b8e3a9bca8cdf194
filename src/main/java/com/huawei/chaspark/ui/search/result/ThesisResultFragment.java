/*
 * Search result tab for the "thesis" column with result type "4". It shows results through the
 * shared common adapter, while the base fragment handles requests and paging.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;

import com.huawei.chaspark.ui.search.adapter.CommonSearchResultAdapter;
import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.SearchResultAdapter;

public class ThesisResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new CommonSearchResultAdapter(context, getViewLifecycleOwner(), viewModel);
    }

    @Override
    public String getResultType() {
        return "4";
    }

    @Override
    public String getColumnKey() {
        return "thesis";
    }
}
