/*
 * Base presenter for one paged sub-column list. Subclasses supply the column type, and the
 * inherited getViewModel supplies a loadList that returns a LiveData per page. PageLoader copies
 * the current query, sets page and size, and observes the returned LiveData once. It then merges
 * the rows into the adapter and updates queryParam and loadMoreState. The last shown page number
 * lives in queryParam, which is why loadMore asks for getCurrent() + 1.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one sub-column page of the paper column: its list adapter, its filter query and the paging
 * of that query through the page's view model (20 rows a page). A page is loaded when the page
 * becomes active with an empty list, on refresh, and when the list is scrolled to its end.
 */
public abstract class SubColumnPresenter extends ColumnPresenter {
    /**
     * Rows requested per page. A page that returns fewer rows marks the end of the list.
     */
    public static final int PAGE_SIZE = 20;

    public final ScienceListAdapter adapter;
    public final LoadMoreState loadMoreState = new LoadMoreState();
    public final PageLoader loader = new PageLoader();
    public ListQueryParam queryParam = new ListQueryParam();
    public boolean active;

    public SubColumnPresenter(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
        adapter = new ScienceListAdapter(player);
        GlobalListAdapter.getInstance().register(adapter);
    }

    public abstract String getColumnType();

    public RecyclerView.Adapter<?> getAdapter() {
        // The content loader needs the fragment's view lifecycle, so it is created on the first
        // call made while the view exists. Calls made before that return the adapter without one.
        if (adapter.contentLoader == null && fragment.getView() != null) {
            adapter.setContentLoader(new ContentLoader(fragment.getContext(), fragment.getViewLifecycleOwner(), adapter));
        }
        return adapter;
    }

    public LoadMoreState getLoadMoreState() {
        return loadMoreState;
    }

    public PageLoader getLoader() {
        return loader;
    }

    /**
     * The page of the list loaded last (1 is the first).
     */
    public int getCurrentPosition() {
        return queryParam.getCurrent();
    }

    public void setQueryParam(ListQueryParam param) {
        // Null resets to a default query. The new query, with its own current page, takes effect
        // on the next load.
        queryParam = param == null ? new ListQueryParam() : param;
    }

    public void refresh() {
        // Reset before loading so that, if page 1 fails, the failure path keeps hasMore true
        // instead of leaving the list marked as ended.
        loadMoreState.setHasMore(true);
        // Page 1 replaces the adapter list in onPage instead of appending to it.
        loader.load(1);
    }

    public void loadMore() {
        if (!loadMoreState.canLoadMore()) {
            return;
        }
        // The running load is recorded in loadMoreState before the request starts.
        loadMoreState.markLoading();
        // For example, once page 2 is shown, getCurrent() is 2 and page 3 is requested. queryParam
        // only advances when a page arrives.
        loader.load(queryParam.getCurrent() + 1);
    }

    /**
     * A page that becomes active with nothing loaded loads its first page.
     */
    public void setActive(boolean active) {
        this.active = active;
        // Loads only when nothing is shown and no load is running, so switching back to a filled
        // page does not reload it.
        if (active && adapter.getItemCount() == 0 && !loader.isLoading()) {
            refresh();
        }
    }

    /**
     * Rows that can be played as sound, in list order.
     */
    public List getMediaDataList() {
        // A raw List, because the adapter list holds mixed row types. The result holds only
        // ISoundAbleItem rows that have voice.
        List result = new ArrayList();
        for (Object row : adapter.list) {
            if (row instanceof ISoundAbleItem && ((ISoundAbleItem) row).hasVoice()) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * On PLAYED the row with playingId is played and the other sound rows paused; PAUSED and
     * INVISIBLE apply to every sound row.
     */
    public void onPlayStateChange(RecommendActivityList.SoundState state, String playingId) {
        if (state == null) {
            return;
        }
        for (Object row : getMediaDataList()) {
            ISoundAbleItem item = (ISoundAbleItem) row;
            if (state == RecommendActivityList.SoundState.PLAYED) {
                // On PLAYED, a row with a null content id is always paused.
                boolean playing = item.getContentId() != null && item.getContentId().equals(playingId);
                item.setSoundState(playing ? RecommendActivityList.SoundState.PLAYED : RecommendActivityList.SoundState.PAUSED);
            } else {
                item.setSoundState(state);
            }
        }
        // Rebinds every row, since any number of sound rows may have changed state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads pages of the query; tells whether a load is running.
     */
    public final class PageLoader {
        /**
         * Starts false. It is true from the start of load until onPage runs.
         */
        public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
        /**
         * The LiveData and observer of the running load, kept so that a newer load can detach
         * them. onPage sets both back to null.
         */
        public LiveData source;
        public Observer observer;

        public LiveData<Boolean> getLoadingState() {
            return loadingState;
        }

        public boolean isLoading() {
            return Boolean.TRUE.equals(loadingState.getValue());
        }

        /**
         * Loads the given page; a newer load replaces one still running.
         */
        @SuppressWarnings("unchecked")
        public void load(int page) {
            if (source != null && observer != null) {
                // Detaching the old observer means a late result of the replaced page never
                // reaches onPage.
                source.removeObserver(observer);
            }
            // A copy, so page and size never leak into queryParam, which gets its page only in
            // onPage.
            ListQueryParam param = new ListQueryParam();
            param.copyFrom(queryParam);
            param.setCurrent(page);
            param.setSize(PAGE_SIZE);
            loadingState.setValue(true);
            // A null source is handled the same as a failed load.
            LiveData pageSource = getViewModel().loadList(param);
            if (pageSource == null) {
                onPage(page, null);
                return;
            }
            Observer pageObserver = new Observer() {
                @Override
                public void onChanged(Object rows) {
                    // Removed on the first value, so each page is delivered once even if the
                    // LiveData emits again.
                    pageSource.removeObserver(this);
                    onPage(page, (List) rows);
                }
            };
            source = pageSource;
            observer = pageObserver;
            // With the fragment as lifecycle owner, delivery waits until the fragment is at least
            // started and ends when it is destroyed.
            pageSource.observe(fragment, pageObserver);
        }

        @SuppressWarnings("unchecked")
        public void onPage(int page, List rows) {
            // Clears the running-load references first; both the success path and the failure path
            // end here.
            source = null;
            observer = null;
            if (rows == null) {
                // Null rows count as a failure. hasMore is passed back unchanged, and queryParam
                // keeps its page, so loadMore requests the same page again.
                loadMoreState.markFinished(false, loadMoreState.hasMore());
            } else {
                if (page == 1) {
                    // A copy, so later addAll calls on adapter.list never modify the list the view
                    // model delivered.
                    adapter.setList(new ArrayList(rows));
                } else {
                    adapter.list.addAll(rows);
                }
                adapter.notifyDataSetChanged();
                queryParam.setCurrent(page);
                // A full page implies more may follow: 20 rows gives hasMore true, 7 gives false.
                // A last page of exactly 20 rows needs one more, shorter request before the end is
                // known.
                loadMoreState.markFinished(true, rows.size() >= PAGE_SIZE);
            }
            // Cleared last, after the adapter and the paging state are updated.
            loadingState.setValue(false);
        }
    }
}
