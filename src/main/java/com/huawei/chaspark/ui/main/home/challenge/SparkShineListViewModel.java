/*
 * Refresh and next-page requests both go through loadPage, which allows one request at a time. It
 * observes the api's LiveData through the pending mediator until the first value arrives.
 * onPageLoaded then updates the paging state and the backing items, and publish turns those items
 * into display rows. items is the one mutable list every method shares, and LiveData setValue is
 * used throughout, so all calls must run on the main thread.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.SparkShine;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ChallengeApi;
import unnamed.MoreFooterItem;
import unnamed.SparkShineHeaderItem;

/**
 * The "spark shine" list: pages of shine posts loaded 20 at a time, the rows shown (header, posts,
 * empty placeholder, end footer), the loading state and the sound state of each row.
 */
public class SparkShineListViewModel extends ViewModel {
    public static final int PAGE_SIZE = 20;

    /**
     * Loading states of a paged list.
     */
    public enum State {
        REFRESHING,
        LOADING_NEXT_PAGE,
        REFRESH_STOP,
        LOAD_NEXT_PAGE_STOP,
        NO_MORE
    }

    public final ChallengeApi api = new ChallengeApi();

    public final ListQueryParam queryParam = new ListQueryParam();

    public final List<SparkShineListFragment.SparkShineItem> items = new ArrayList<>();

    public final MutableLiveData<List<ShineViewHolder.ShineItem>> displayList = new MutableLiveData<>();

    public final MutableLiveData<State> loadState = new MutableLiveData<>();

    /**
     * True after a page loaded, false after a failed load.
     */
    public final MutableLiveData<Boolean> hasNextPage = new MutableLiveData<>();

    /**
     * Holds a source only while a request is in flight. It needs an active observer, because
     * without one the api's result is never delivered and loading stays true.
     */
    public final MediatorLiveData<Object> pending = new MediatorLiveData<>();

    public int page = 1;

    public boolean loading;

    public void refresh() {
        loadState.setValue(State.REFRESHING);
        loadPage(1);
    }

    public void loadNextPage() {
        // Once the end is reached, a stop is sent and NO_MORE is sent again, so the UI ends its
        // load-more spinner and shows the end state without a request.
        if (State.NO_MORE.equals(loadState.getValue())) {
            loadState.setValue(State.LOAD_NEXT_PAGE_STOP);
            loadState.setValue(State.NO_MORE);
            return;
        }
        loadState.setValue(State.LOADING_NEXT_PAGE);
        // page advances only on success, so a failed page is requested again on the next call.
        loadPage(page + 1);
    }

    private void loadPage(int pageNo) {
        // Calls made during a request are ignored; the caller's loadState change remains, and the
        // running request's result decides the next state.
        if (loading) {
            return;
        }
        loading = true;
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        LiveData<List<SparkShine>> source = api.getShineRecords(pageNo, PAGE_SIZE, queryParam, result);
        pending.addSource(source, shines -> {
            // Removed on the first value, so a later emission from the same source is never
            // processed twice.
            pending.removeSource(source);
            loading = false;
            onPageLoaded(pageNo, shines, Boolean.TRUE.equals(result.getValue()));
        });
    }

    private void onPageLoaded(int pageNo, List<SparkShine> shines, boolean success) {
        // The stop goes out before any NO_MORE, so observers see the load end first.
        loadState.setValue(pageNo == 1 ? State.REFRESH_STOP : State.LOAD_NEXT_PAGE_STOP);
        if (success) {
            if (pageNo == 1) {
                items.clear();
            }
            page = pageNo;
            if (shines != null) {
                for (SparkShine shine : shines) {
                    items.add(new SparkShineListFragment.SparkShineItem(shine));
                }
            }
            // A short page marks the end: 13 items with a page size of 20 sets NO_MORE, while
            // exactly 20 leaves more to load.
            if (shines == null || shines.size() < PAGE_SIZE) {
                loadState.setValue(State.NO_MORE);
            }
        }
        // Published even on failure, so the header and the empty placeholder still appear after a
        // failed first load.
        publish();
        hasNextPage.setValue(success);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void publish() {
        List rows = new ArrayList<>();
        rows.add(new SparkShineHeaderItem());
        if (items.isEmpty()) {
            rows.add(new EmptyItemData());
        } else {
            rows.addAll(items);
            if (State.NO_MORE.equals(loadState.getValue())) {
                rows.add(new MoreFooterItem());
            }
        }
        displayList.setValue(rows);
    }

    /**
     * Marks the row of contentId with the new sound state and every other row as not playing.
     */
    public void updateSoundState(RecommendActivityList.SoundState soundState, String contentId) {
        // Example: with rows A, B and C and contentId of B, B gets soundState while A and C become
        // INVISIBLE; an unknown id hides them all.
        for (SparkShineListFragment.SparkShineItem item : items) {
            if (Objects.equals(item.getContentId(), contentId)) {
                item.setSoundState(soundState);
            } else {
                item.setSoundState(RecommendActivityList.SoundState.INVISIBLE);
            }
        }
        publish();
    }

    public List<SparkShineListFragment.SparkShineItem> getItemsCopy() {
        // A snapshot: later loads do not change it, and changes to it do not reach the list.
        return new ArrayList<>(items);
    }

    public LiveData<List<ShineViewHolder.ShineItem>> getDisplayList() {
        return displayList;
    }

    public LiveData<Boolean> getHasNextPage() {
        return hasNextPage;
    }

    public LiveData<State> getLoadState() {
        return loadState;
    }

    public ListQueryParam getQueryParam() {
        return queryParam;
    }
}
