/*
 * Search result tab for the "video" column with result type "1". The anonymous adapter returns a
 * plain SearchResultHolder for every view type, and all requesting and paging come from the base
 * fragment.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.SearchResultAdapter;
import unnamed.SearchResultHolder;

public final class VideoResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new SearchResultAdapter(context, getViewLifecycleOwner(), viewModel) {
            @Override
            public SearchResultHolder createItemHolder(ViewGroup parent, int viewType) {
                return new SearchResultHolder(parent);
            }
        };
    }

    @Override
    public String getResultType() {
        return "1";
    }

    @Override
    public String getColumnKey() {
        return "video";
    }
}
