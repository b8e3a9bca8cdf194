/*
 * Search result tab for users, which pages through a column request rather than the combined
 * search. refreshSearch asks for page "1" of the "user" column and resets the top markers, and
 * loadMore asks for later pages. observeViewModel receives each page, marks top entries and passes
 * the records to the base paging logic. The nested adapter picks a holder from each user's type
 * and top flag, and a FollowStatusController is registered with the view and released in
 * onDestroyView.
 */
package com.huawei.chaspark.ui.search.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.ui.search.entry.BaseResultFragment;

import java.util.List;
import java.util.Objects;

import unnamed.FollowStatusController;
import unnamed.SearchResultAdapter;
import unnamed.ExpertTopSearchItem;
import unnamed.SearchItemHolder;
import unnamed.SearchUserViewHolder;
import unnamed.SearchViewModel;
import unnamed.UserResultHolder;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public class UserResultFragment extends BaseResultFragment {
    @Override
    public SearchResultAdapter createAdapter(Context context) {
        return new UserResultAdapter(context, getViewLifecycleOwner(), viewModel);
    }

    @Override
    public String getResultType() {
        return "2";
    }

    @Override
    public String getColumnKey() {
        return "user";
    }

    @Override
    public void loadMore(String nextPage) {
        // Same request as refreshSearch, but for the given page instead of "1".
        String columnKey = getColumnKey();
        SearchViewModel.SearchTarget target = viewModel.getPaperListLive().getValue();
        SearchViewModel.PatentDetailRequest patentDetailRequest = new SearchViewModel.PatentDetailRequest(columnKey, nextPage, target);
        viewModel.requestColumnPage(patentDetailRequest);
    }

    @Override
    public void observeViewModel() {
        // super is not called, so only the observers set up here run: the column page result and
        // the paging loading flag.
        viewModel.getPatentSearchResultLive().observe(getViewLifecycleOwner(), new Observer() {
            public void onChanged(SearchViewModel.PatentRecordsResult patentRecordsResult) {
                // Pages are ignored unless "user" is the selected column, and again unless the
                // result was requested for this column key.
                if (!Objects.equals(viewModel.getSelectedColumnLive().getValue(), "user")) {
                    return;
                }
                finishRefreshOrLoad();
                if (patentRecordsResult == null) {
                    showEmptyView();
                } else if (TextUtils.equals(patentRecordsResult.columnKey, getColumnKey())) {
                    BaseRecords records = patentRecordsResult.records;
                    if (records != null) {
                        List<SearchUserResult> data = records.getRecords();
                        // Top flags are set on the list before it reaches the adapter, so
                        // getItemViewType sees them when choosing holders.
                        markTopResult(data);
                        onSearchResult(records.getCurrent(), records.getPages(), records.getRecords(),
                                records.getTotal());
                    } else {
                        // A missing record set shows the empty view only for page "1"; a missing
                        // later page leaves the rows already shown.
                        if ("1".equals(patentRecordsResult.page)) {
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onChanged(Object o) {
                onChanged((SearchViewModel.PatentRecordsResult) o);
            }
        });
        pagingViewModel.getLoadingLive().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object aBoolean) {
                updateLoading((Boolean) aBoolean);
            }
        });

        resultSubscriber = new FollowStatusController(viewModel, adapter);
        resultSubscriber.register(getViewLifecycleOwner());
    }

    public final void updateLoading(Boolean value) {
        // While loading is true the no-more-data state is cleared; false marks the list as having
        // no more data.
        refreshLayout.setNoMoreData(!value);
    }

    @Override
    public boolean handleSearchResult(Object item, Object itemView) {
        // Only user type 1 entries are handled here, opening their mobile resource URL. Everything
        // else returns false, and the base handler is not consulted.
        if (item instanceof SearchUserResult) {
            SearchUserResult data = (SearchUserResult) item;
            if (data.getUserType() == 1) {
                gotoLinstar(data.getMobileResourceUrl());
                return true;
            }
        }
        return false;
    }

    @Override
    public void refreshSearch() {
        refreshLayout.setEnableLoadMore(true);
        pagingViewModel.setLoading(true);
        String columnKey = getColumnKey();
        SearchViewModel.SearchTarget target = viewModel.getPaperListLive().getValue();
        SearchViewModel.PatentDetailRequest patentDetailRequest = new SearchViewModel.PatentDetailRequest(columnKey, "1", target);
        viewModel.requestColumnPage(patentDetailRequest);
        // Flags are reset so that markTopResult can mark top entries again for the first page of
        // this new search.
        topNormalSet = false;
        topSpecialSet = false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The sort factor group is hidden for this tab; the column requests here carry no sort
        // value.
        view.findViewById(R.id.sort_factor_group).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultSubscriber != null) {
            resultSubscriber.unregister();
        }
    }

    public static final class UserResultAdapter extends SearchResultAdapter {

        public UserResultAdapter(Context context, LifecycleOwner lifecycleOwner, SearchViewModel viewModel) {
            super(context, lifecycleOwner, viewModel);
        }

        @Override
        public SearchItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Types 2 and 3 both use ExpertTopSearchItem; any other type, including -1, yields
            // null.
            switch (viewType) {
                case 0:
                    return new SearchUserViewHolder(parent);
                case 1:
                    return new UserResultHolder(parent, false);
                case 2:
                    return new ExpertTopSearchItem(parent, false);
                case 3:
                    return new ExpertTopSearchItem(parent, false);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from user type and top flag: a type 1 top user gives 3, any
            // other type 1 user gives 2, other top users give 1, and the rest give 0. Non-user
            // items give -1.
            Object object = getItem(position);
            if (!(object instanceof SearchUserResult)) {
                return -1;
            }
            SearchUserResult item = (SearchUserResult) object;
            if (item.getUserType() == 1) {
                return item.isTop() ? 3 : 2;
            } else {
                return item.isTop() ? 1 : 0;
            }
        }
    }
    public FollowStatusController resultSubscriber;

    // Marks the first special user and, after it, the first normal user as top entries.
    public final void markTopResult(List<SearchUserResult> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // While no special top is set, each page's first item is checked. If that item is not type
        // 1, nothing on the page is marked.
        if (!topSpecialSet) {
            SearchUserResult userResult = data.get(0);
            if (userResult.getUserType() == 1) {
                userResult.setTop(true);
                topSpecialSet = true;
            }
        }
        if (topSpecialSet && !topNormalSet) {
            // If the page ends with a type 1 user, the normal top is deferred to a later page. For
            // example, user types [1, 1, 0] mark index 0 and then index 2, while [1, 1] marks only
            // index 0.
            if (data.get(data.size() - 1).getUserType() == 1) {
                return;
            }
            for (SearchUserResult userResult : data) {
                if (userResult.getUserType() == 0) {
                    userResult.setTop(true);
                    topNormalSet = true;
                    return;
                }
            }
        }
    }

    /**
     * Per-search markers, cleared in refreshSearch, that stop markTopResult from marking more than
     * one special and one normal top.
     */
    public boolean topSpecialSet;
    public boolean topNormalSet ;
}
