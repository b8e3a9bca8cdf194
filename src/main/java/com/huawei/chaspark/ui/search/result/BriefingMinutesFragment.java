/*
 * Search result tab for the "briefingMinutes" column with result type "11". Its adapter is an
 * anonymous SearchResultAdapter whose createItemHolder always returns a BriefingMinutesHolder, so
 * every row uses that one holder whatever its view type.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.BriefingMinutesHolder;
import unnamed.SearchResultAdapter;
import unnamed.SearchOnePicHolder;

public class BriefingMinutesFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new SearchResultAdapter(context, getViewLifecycleOwner(), viewModel) {
            @Override
            public SearchOnePicHolder createItemHolder(ViewGroup parent, int viewType) {
                return new BriefingMinutesHolder(parent);
            }
        };
    }

    @Override
    public String getResultType() {
        return "11";
    }

    @Override
    public String getColumnKey() {
        return "briefingMinutes";
    }
}
