/*
 * Search result tab for the "review" column with result type "2". Its anonymous adapter always
 * creates a plain SearchResultHolder, so rows share one holder regardless of view type, and
 * loading and display stay in the base fragment.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.SearchResultAdapter;
import unnamed.SearchResultHolder;

public final class ReviewResultFragment extends BaseResultFragment {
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
        return "2";
    }

    @Override
    public String getColumnKey() {
        return "review";
    }
}
