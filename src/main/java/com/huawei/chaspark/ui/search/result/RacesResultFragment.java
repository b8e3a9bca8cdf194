package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.SearchResultAdapter;
import unnamed.SearchResultHolder;
import unnamed.TextFormatter;
import unnamed.TextResultHolder;

/**
 * Races tab; the "scienceRaces" extra parameter narrows the search while the result type stays
 * empty.
 */
public final class RacesResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new SearchResultAdapter(context, getViewLifecycleOwner(), viewModel) {
            @Override
            public SearchResultHolder createItemHolder(ViewGroup parent, int viewType) {
                return new TextResultHolder(parent) {
                    @Override
                    public void bindExtraInfo(SearchTextResult item) {
                        // Extra info line is creator and time, tab-separated, plus the view count
                        // only for "racesQuestion" items.
                        StringBuilder extraInfo = new StringBuilder();
                        extraInfo.append(TextFormatter.format(item.getCreatorName()));
                        extraInfo.append("\t\t").append(formatTime(item.getCreateTime()));
                        if ("racesQuestion".equals(item.getColumnType())) {
                            extraInfo.append("\t\t").append(itemContext.getString(R.string.home_views, item.getViews()));
                        }
                        extraInfoView.setText(extraInfo.toString());
                    }
                };
            }
        };
    }

    @Override
    public String getExtraParam() {
        return "scienceRaces";
    }

    @Override
    public String getResultType() {
        return "";
    }

    @Override
    public String getColumnKey() {
        return "races";
    }
}
