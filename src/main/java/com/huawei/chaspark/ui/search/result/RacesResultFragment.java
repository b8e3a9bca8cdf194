/*
 * Search result tab for the "races" column, sent with the extra parameter "scienceRaces" and an
 * empty result type. Its adapter builds one-picture holders whose description line is customised
 * to show the creator, the time and, for question entries, a view count.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import unnamed.SearchResultAdapter;
import unnamed.KeywordMarkUtils;
import unnamed.SearchOnePicHolder;

public final class RacesResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new SearchResultAdapter(context, getViewLifecycleOwner(), viewModel) {
            @Override
            public SearchOnePicHolder createItemHolder(ViewGroup parent, int viewType) {
                return new SearchOnePicHolder(parent) {
                    @Override
                    public void bindCreator(SearchTextResult item) {
                        // Builds the line as the highlighted creator name, two tabs and the
                        // formatted creation time. For "racesQuestion" items it adds two more tabs
                        // and the view count formatted through the home_views string.
                        StringBuilder extraInfo = new StringBuilder();
                        extraInfo.append(KeywordMarkUtils.parseHighlight(item.getCreatorName()));
                        extraInfo.append("\t\t").append(formatTime(item.getCreateTime()));
                        if ("racesQuestion".equals(item.getColumnType())) {
                            extraInfo.append("\t\t").append(context.getString(R.string.home_views, item.getViews()));
                        }
                        descView.setText(extraInfo.toString());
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
