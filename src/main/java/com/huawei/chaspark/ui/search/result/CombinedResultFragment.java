/*
 * Mixed search result tab that merges several result kinds into one list. observeViewModel listens
 * for the view model's combined result and builds the list from the first dictionary, paper and
 * user hits plus all text hits, then hands it to the base paging logic. A FollowStatusController
 * is created there and released in onDestroyView. refreshSearch issues a new request from the
 * current target and sort, and handleSearchResult routes taps on user, paper and dictionary items
 * to their pages.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.search.adapter.CommonSearchResultAdapter;
import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;
import com.huawei.chaspark.ui.search.bean.PaperInfo;
import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ResultAccumulator;
import unnamed.FollowStatusController;
import unnamed.SearchResultAdapter;
import unnamed.SearchViewModel;
import androidx.lifecycle.Observer;

public class CombinedResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new CommonSearchResultAdapter(context, getViewLifecycleOwner(), viewModel);
    }

    @Override
    public String getResultType() {
        return "";
    }

    @Override
    public String getColumnKey() {
        return "combined";
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        viewModel.getSearchResultLive().observe(getViewLifecycleOwner(), new Observer() {
            public void onChanged(ResultAccumulator resultAccumulator) {
                // Updates are ignored while another column is selected; an empty or null selection
                // counts as this tab.
                if (!TextUtils.isEmpty(viewModel.getSelectedColumnLive().getValue())
                        && !Objects.equals(viewModel.getSelectedColumnLive().getValue(), "combined")) {
                    return;
                }
                finishRefreshOrLoad();
                if (resultAccumulator == null) {
                    showEmptyView();
                } else {
                    // Order is fixed: top match, related match, first item, then all records;
                    // each group adds at most one entry except the last.
                    List<Object> combinedList = new ArrayList<>();
                    if (!resultAccumulator.getDictionaryResults().isEmpty()) {
                        combinedList.add(resultAccumulator.getDictionaryResults().get(0));
                    }
                    if (!resultAccumulator.getPaperResults().isEmpty()) {
                        combinedList.add(resultAccumulator.getPaperResults().get(0));
                    }
                    if (!resultAccumulator.getUserResults().isEmpty()) {
                        combinedList.add(resultAccumulator.getUserResults().get(0));
                    }
                    // The full user list, not just its first entry, is stored in the view model.
                    viewModel.setItems(resultAccumulator.getUserResults());
                    combinedList.addAll(resultAccumulator.getTextResults());
                    // Paging info comes from the accumulator, and the total is turned into a
                    // string by concatenation, e.g. 42 becomes "42".
                    onSearchResult(resultAccumulator.getCurrent(), resultAccumulator.getPages(), combinedList, resultAccumulator.getTotal() + "");
                }

            }

            @Override
            public void onChanged(Object o) {
                // Raw Observer bridge that casts the untyped value and forwards it to the typed
                // handler above.
                onChanged((ResultAccumulator) o);
            }
        });
        // The controller takes both the view model and the adapter and is tied to the view
        // lifecycle; onDestroyView unregisters it.
        resultSubscriber = new FollowStatusController(viewModel, adapter);
        resultSubscriber.register(getViewLifecycleOwner());
    }

    @Override
    public boolean handleSearchResult(Object item, Object itemView) {
        // User entries with user type 1 open their mobile resource URL, but only when the base
        // handler did not already consume the tap.
        if (!super.handleSearchResult(item, itemView) && item instanceof SearchUserResult) {
            SearchUserResult data = (SearchUserResult) item;
            if (data.getUserType() == 1) {
                gotoLinstar(data.getMobileResourceUrl());
                return true;
            }
        }
        if (item instanceof PaperInfo) {
            PaperInfo paperInfo = (PaperInfo) item;
            // The detail address is the base URL, a hash route, the source and the content id,
            // e.g. source "news" with id "12" gives the base URL followed by "#/news/12".
            gotoDetail(EnvManager.getBaseUrl() + "#/" + paperInfo.getSource() + "/" + paperInfo.getContentId(), "");
            return true;
        }
        if (item instanceof DictionarySearchResult) {
            DictionarySearchResult result = (DictionarySearchResult)item;
            gotoDetail(result.getLink(), "");
            return true;
        }
        return false;
    }

    @Override
    public void refreshSearch() {
        // Re-enables load more, then sets a search request for the current target with the
        // selected sort; the result arrives through the observer above.
        refreshLayout.setEnableLoadMore(true);
        SearchViewModel.SearchTarget target = viewModel.getPaperListLive().getValue();
        SearchViewModel.SearchRequest searchRequest = new SearchViewModel.SearchRequest(target, currentSort);
        viewModel.setSearchRequest(searchRequest);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Copies the sort chosen in the base fragment into the view model once base setup has run.
        viewModel.sortType = currentSort;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultSubscriber != null) {
            resultSubscriber.unregister();
        }
    }

    public FollowStatusController resultSubscriber;
}
