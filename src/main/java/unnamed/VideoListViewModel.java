/*
 * Holds the state of a paged video list. Repository calls deliver their results into the LiveData
 * fields, and the refresh and load-more results are turned into one display list in listLiveData,
 * made of an optional header, video records and marker items (divider, empty, error, loading). The
 * refresh source fills primaryRecords. When its first page has six or fewer records, an empty
 * marker is shown and the load-more source is requested at once; its records are flagged as
 * recommendations and stored in secondaryRecords below a divider. currentPage keeps older pages
 * from being applied again, and currentListItems mirrors the records on screen. getListLiveData
 * must be called before either result source can rebuild the list.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.ui.main.video.model.VideoList;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.functions.Consumer;

public class VideoListViewModel extends BaseViewModel {
    public MutableLiveData refreshResult = new MutableLiveData();

    /**
     * Page number of the last appended page. A later page is applied only when its number is
     * greater than this, while page 1 always resets the list.
     */
    public int currentPage;

    public MutableLiveData attentionResult = new MutableLiveData();

    public MutableLiveData loadMoreResult = new MutableLiveData();

    public MutableLiveData extraResult = new MutableLiveData();

    public MutableLiveData videoPlayInfo = new MutableLiveData();

    public MutableLiveData collectResult = new MutableLiveData();

    public ResultLiveData videoLike = new ResultLiveData();

    public ResultLiveData videoUnlike = new ResultLiveData();

    public ResultLiveData favoriteDirectories = new ResultLiveData();

    public ResultLiveData favoriteVideo = new ResultLiveData();

    public ResultLiveData cancelFavoriteVideo = new ResultLiveData();

    public List recommendedList = new ArrayList();

    /**
     * Records currently shown, in display order, without marker items. Replaced only through
     * replaceCurrentItems.
     */
    public List currentListItems = new ArrayList();

    public MutableLiveData followStatus = new MutableLiveData();

    public MutableLiveData videoStats = new MutableLiveData();

    public ResultLiveData cancelFollow = new ResultLiveData();

    public ResultLiveData requestFollow = new ResultLiveData();

    public MutableLiveData extraResult2 = new MutableLiveData();

    /**
     * When true, every rebuilt list starts with a HeaderItem, which moves each record index up by
     * one.
     */
    public boolean showHeader = false;

    public MediatorLiveData listLiveData = new MediatorLiveData();

    /**
     * Set to true when the first refresh page has six or fewer records, so the empty marker is
     * shown.
     */
    public boolean showEmpty = false;

    /**
     * 0 after a primary-record update and 1 after a secondary-record update, showing which block
     * changed last.
     */
    public int listType = 0;

    /**
     * Accumulated refresh-source records. handleLoadMoreResult reads them to rebuild the upper
     * part of the list.
     */
    public List primaryRecords = new ArrayList();

    /**
     * Accumulated load-more records, shown under the divider.
     */
    public List secondaryRecords = new ArrayList();

    public ArrayList unusedList = new ArrayList();

    /**
     * Set by each append method from the page-size and isNext check.
     */
    public boolean hasMoreData = false;

    public MutableLiveData attentionStatus = new MutableLiveData();

    public MutableLiveData followStatusResult = new MutableLiveData();
    /**
     * Each action method passes one of the LiveData fields above to the repository, and the result
     * comes back through that field.
     */
    public VideoRepository repository = new VideoRepository();

    /**
     * Returns a copy for a matching item instead of changing it in place, so observers get a new
     * object. Example: creatorNid "u1" and isAttention true turn a VideoListItem of creator "u1"
     * into a copy with isAttention "1" and keepVisible true. Non-video items and other creators
     * are returned unchanged.
     */
    public static Object updateAttention(String creatorNid, boolean isAttention, Object item) {
        if (item instanceof VideoListItem && TextUtils.equals(creatorNid, ((VideoListItem) item).getCreatorNid())) {
            VideoListItem videoListItem = (VideoListItem) item;
            VideoListItem updated = videoListItem.copy();
            updated.isAttention = isAttention ? "1" : "0";
            updated.setKeepVisible(true);
            return updated;
        }
        return item;
    }

    public List getPrimaryRecords() {
        return primaryRecords;
    }

    public void loadFirstPage(String nid) {
        // The refresh and load-more sources are filled by the same repository query, differing
        // only in the third argument ("" here, "1" in loadNextPage) and in the target LiveData.
        // Both share followStatusResult.
        repository.queryForumVideos(nid, this.refreshResult, "", this.followStatusResult);
    }

    public MutableLiveData getRefreshResult() {
        return this.refreshResult;
    }

    public void loadNextPage(String nid) {
        repository.queryForumVideos(nid, this.loadMoreResult, "1", this.followStatusResult);
    }

    public MutableLiveData getLoadMoreResult() {
        return this.loadMoreResult;
    }

    /**
     * List index where the secondary records start, set by appendLoadMoreFirstPage. Example: with
     * a header and three primary records, the list is header, 3 records, divider and empty marker,
     * so the offset is 6.
     */
    public int insertOffset = 0;

    public int getInsertOffset() {
        return insertOffset;
    }

    public List getSecondaryRecords() {
        return secondaryRecords;
    }

    public void fetchAttentionStatus(String userId) {
        repository.loadVideoListItems(userId, this.attentionResult, this.attentionStatus);
    }

    public MutableLiveData getAttentionResult() {
        return this.attentionResult;
    }

    public MutableLiveData getVideoStats() {
        return videoStats;
    }

    public boolean isShowHeader() {
        return this.showHeader;
    }

    public void requestFavoriteDirectories(String columnType, String userId) {
        repository.getVideoFavoriteDirectories(columnType, userId, this.favoriteDirectories);
    }

    public MutableLiveData getFollowStatusResult() {
        return this.followStatusResult;
    }

    public MutableLiveData getFollowStatus() {
        return this.followStatus;
    }

    public ResultLiveData getVideoLike() {
        return this.videoLike;
    }

    public void videoLike(String columnType, String contentId) {
        repository.likeVideo(columnType, contentId, this.videoLike);
    }

    public void requestVideoPlayInfo(String uuid, String contentId, int positionRecord) {
        repository.getVideoPlayInfo(uuid, contentId, this.videoPlayInfo, positionRecord);
    }

    public MutableLiveData getVideoPlayInfo() {
        return this.videoPlayInfo;
    }

    public MutableLiveData getAttentionStatus() {
        return this.attentionStatus;
    }

    public void collectItem(String content, String collectionId) {
        repository.getVideoStats(content, collectionId, this.collectResult);
    }

    public MutableLiveData getCollectResult() {
        return this.collectResult;
    }

    public ResultLiveData getVideoUnlike() {
        return this.videoUnlike;
    }

    public void videoUnlike(String uuid, String contentId) {
        repository.unlikeVideo(uuid, contentId, videoUnlike);
    }

    public boolean isShowEmpty() {
        return this.showEmpty;
    }

    public boolean isHasMoreData() {
        return this.hasMoreData;
    }

    public final void onFirstPageLoaded(VideoList videoList) {
        handleRefreshResult();
    }

    public final void onLoadMoreLoaded(VideoList videoList) {
        handleLoadMoreResult();
    }

    /**
     * Rebuilds the display list from the current refreshResult value. It runs through
     * onFirstPageLoaded each time that source changes after getListLiveData has attached it.
     */
    public final void handleRefreshResult() {
        List mutableList = new ArrayList();
        if (this.showHeader) {
            mutableList.add(new HeaderItem());
        }
        VideoList videoList = (VideoList) refreshResult.getValue();
        // A missing result or record list shows an error item and leaves the record state
        // untouched.
        if (videoList == null || videoList.getRecords() == null) {
            mutableList.add(new ErrorItem());
            listLiveData.setValue(mutableList);
            return;
        }
        // A missing page number counts as page 1. A non-numeric one makes parseInt throw
        // NumberFormatException.
        int i = 1;
        if (!TextUtils.isEmpty(videoList.getCurrent())) {
            i = Integer.parseInt(videoList.getCurrent());
        }
        if (i == 1) {
            // The list built in this branch is never published. handleLoadMoreResult, driven by
            // the requested load-more result, rebuilds the header and empty marker itself because
            // primaryRecords is now empty.
            if (videoList.getRecords().isEmpty()) {
                this.showEmpty = true;
                mutableList.add(new EmptyItem());
                this.listType = 0;
                this.primaryRecords.clear();
                replaceCurrentItems(videoList.getRecords());
                loadNextPage("1");
                return;
            } else if (videoList.getRecords().size() <= 6 && !videoList.getRecords().isEmpty()) {
                this.showEmpty = true;
                this.insertPosition = mutableList.size();
                mutableList.addAll(videoList.getRecords());
                mutableList.add(new DividerItem());
                mutableList.add(new EmptyItem());
                this.listType = 0;
                this.primaryRecords.clear();
                this.primaryRecords.addAll(videoList.getRecords());
                replaceCurrentItems(videoList.getRecords());
                loadNextPage("1");
                return;
            } else {
                // More than six records count as a normal first page.
                appendFirstPage(mutableList, videoList);
                return;
            }
        } else if (i > this.currentPage) {
            appendPage(videoList, i, mutableList);
        }
    }

    public int insertPosition = 0;

    /**
     * The whole list is rebuilt on each call, so all accumulated primaryRecords are added, not
     * just the new page. An empty or null page changes nothing.
     */
    public final void appendPage(VideoList videoList, int page, List mutableList) {
        List records = videoList.getRecords();
        if (records != null && !records.isEmpty()) {
            this.currentPage = page;
            primaryRecords.addAll(videoList.getRecords());
            mutableList.addAll(primaryRecords);
            this.listType = 0;
            replaceCurrentItems(primaryRecords);
            // parseInt on the page size throws NumberFormatException if the size is missing or not
            // numeric.
            if (videoList.getRecords().size() >= Integer.parseInt(videoList.getSize()) && videoList.isNext()) {
                this.hasMoreData = false;
            } else {
                mutableList.add(new LoadingItem());
                this.hasMoreData = true;
            }
            this.listLiveData.setValue(mutableList);
        }
    }

    /**
     * Rebuilds the upper part from primaryRecords every time, so load-more records always appear
     * under the primary block: header, then either an empty marker alone or the records with a
     * divider and empty marker.
     */
    public final void handleLoadMoreResult() {
        List mutableList = new ArrayList();
        if (this.showHeader) {
            mutableList.add(new HeaderItem());
        }
        if (primaryRecords.isEmpty()) {
            mutableList.add(new EmptyItem());
        } else {
            mutableList.addAll(primaryRecords);
            mutableList.add(new DividerItem());
            mutableList.add(new EmptyItem());
        }

        VideoList videoList = (VideoList) this.loadMoreResult.getValue();
        if (videoList == null || videoList.getRecords() == null) {
            mutableList.add(new ErrorItem());
            this.listLiveData.setValue(mutableList);
            return;
        }
        // Changes the delivered records in place before they are copied into any list.
        markItemsAsFollowed(videoList);
        int i = 1;
        if (!TextUtils.isEmpty(videoList.getCurrent())) {
            i = Integer.parseInt(videoList.getCurrent());
        }
        if (i == 1) {
            appendLoadMoreFirstPage(videoList, mutableList);
        } else if (i > this.currentPage) {
            appendLoadMorePage(videoList, i, mutableList);
        }
    }

    public void resetOffsets() {
        insertPosition = 0;
        insertOffset = 0;
    }

    /**
     * Creates a fresh LiveData for each call, so a caller observes only the result of its own
     * request.
     */
    public LiveData loadRecordsLiveData(String contentId, String userId, String userType, int contentType, boolean useCache) {
        final MutableLiveData commentLiveData = new MutableLiveData();
        repository.reportVideo(contentId, userId, userType, contentType, useCache, commentLiveData);
        return commentLiveData;
    }

    /**
     * Clears the list before copying. Passing currentListItems itself would therefore leave it
     * empty, which is why the append methods copy it into a new list first.
     */
    public void replaceCurrentItems(List list) {
        currentListItems.clear();
        currentListItems.addAll(list);
    }

    public void setRecommendedList(List list) {
        this.recommendedList = list;
    }

    /**
     * Starts a new first page: resets currentPage to 1, clears showEmpty and replaces
     * primaryRecords instead of adding to them.
     */
    public final void appendFirstPage(List mutableList, VideoList videoList) {
        this.showEmpty = false;
        this.currentPage = 1;
        // Position of the first record: 1 with a header, 0 without.
        this.insertPosition = mutableList.size();
        mutableList.addAll(videoList.getRecords());
        this.listType = 0;
        primaryRecords.clear();
        primaryRecords.addAll(videoList.getRecords());
        replaceCurrentItems(videoList.getRecords());
        if (videoList.getRecords().size() >= Integer.parseInt(videoList.getSize()) && videoList.isNext()) {
            this.hasMoreData = false;
        } else {
            mutableList.add(new LoadingItem());
            this.hasMoreData = true;
        }
        this.listLiveData.setValue(mutableList);
    }

    public void requestVideoStats(String uuid, String contentId) {
        repository.getVideoStats(uuid, contentId, this.videoStats);
    }

    public void setShowHeader(boolean show) {
        this.showHeader = show;
    }

    /**
     * Adds a later load-more page. Like appendPage, it puts the whole accumulated secondaryRecords
     * into the rebuilt list.
     */
    public final void appendLoadMorePage(VideoList videoList, int page, List mutableList) {
        List records = videoList.getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        this.currentPage = page;
        secondaryRecords.addAll(records);
        mutableList.addAll(secondaryRecords);
        this.listType = 1;

        // getCurrentListItems returns the same list that replaceCurrentItems clears, so the
        // current items are copied out before the new page is added.
        List newItems = new ArrayList();
        newItems.addAll(this.getCurrentListItems());
        newItems.addAll(records);
        replaceCurrentItems(newItems);
        if (videoList.getRecords().size() >= Integer.parseInt(videoList.getSize()) && videoList.isNext()) {
            hasMoreData = false;
        } else {
            mutableList.add(new LoadingItem());
            this.hasMoreData = true;
        }
        this.listLiveData.setValue(mutableList);
    }

    public void setShowEmpty(boolean show) {
        this.showEmpty = show;
    }

    public void cancelFollow(String uuid, String nid) {
        repository.cancelFollow(uuid, nid, this.cancelFollow);
    }

    public void requestFollow(String uuid, String nid) {
        repository.followUser(uuid, nid, this.requestFollow);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void cancelFavoriteVideo(String uuid, String contentId) {
        repository.cancelVideoFavorite(uuid, contentId, this.cancelFavoriteVideo);
    }

    /**
     * Starts the secondary block again from the first load-more page. An empty page adds an error
     * item and, unlike appendLoadMorePage, still updates the state and publishes the list.
     */
    public final void appendLoadMoreFirstPage(VideoList videoList, List mutableList) {
        this.secondaryRecords.clear();
        if (videoList.getRecords().isEmpty() && this.secondaryRecords.isEmpty()) {
            mutableList.add(new ErrorItem());
        }
        this.currentPage = 1;
        // Taken after the error item, if any, so it always points at the first secondary record.
        this.insertOffset = mutableList.size();
        this.secondaryRecords.addAll(videoList.getRecords());
        mutableList.addAll(videoList.getRecords());
        this.listType = 1;

        List newItems = new ArrayList();
        newItems.addAll(this.getCurrentListItems());
        newItems.addAll(this.secondaryRecords);

        replaceCurrentItems(newItems);
        if (videoList.getRecords().size() >= Integer.parseInt(videoList.getSize()) && videoList.isNext()) {
            this.hasMoreData = false;
        } else {
            // No loading marker is added after an empty page, although hasMoreData is still set to
            // true.
            if (!videoList.getRecords().isEmpty()) {
                mutableList.add(new LoadingItem());
            }
            this.hasMoreData = true;
        }
        this.listLiveData.setValue(mutableList);
    }

    /**
     * Every record from the load-more source is shown as a recommendation with a follow option,
     * starting as not followed.
     */
    public final void markItemsAsFollowed(VideoList videoList) {
        for (VideoListItem record : videoList.getRecords()) {
            record.isShowFollow = true;
            record.isAttention = "0";
            record.isRecommend = true;
        }
    }

    /**
     * Publishes a new list in which each record by the given creator has a changed copy. An empty
     * user id, or a list not built yet, does nothing.
     */
    public void updateItemsAttention(String userId, boolean isAttention) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List items = (List) this.listLiveData.getValue();
        if (items == null) {
            return;
        }
        List newItems = (List) items.stream().map(item -> updateAttention(userId, isAttention, item)).collect(Collectors.toList());
        listLiveData.setValue(newItems);
    }

    public void favoriteVideo(String columnType, String contentId, String folderId) {
        repository.setVideoFavorite(columnType, contentId, folderId, this.favoriteVideo);
    }

    public List getCurrentListItems() {
        return currentListItems;
    }

    /**
     * Returns the subscription from the repository, and the caller must dispose of it.
     */
    public io.reactivex.rxjava3.disposables.Disposable setViewCount(String itemId, String richtext, Consumer callback, Consumer errorCallback) {
        return repository.subscribeResult(itemId, richtext, callback, errorCallback);
    }

    public List getRecommendedList() {
        return recommendedList;
    }

    public ResultLiveData getCancelFavoriteVideo() {
        return cancelFavoriteVideo;
    }

    public ResultLiveData getCancelFollow() {
        return cancelFollow;
    }

    public ResultLiveData getRequestFollow() {
        return requestFollow;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Attaches both sources on the first call; the two result sources feed the display list
     * only once this has been called.
     */
    public MediatorLiveData getListLiveData() {
        if (!sourcesAttached) {
            listLiveData.addSource(refreshResult, result -> onFirstPageLoaded((VideoList) result));
            listLiveData.addSource(loadMoreResult, result -> onLoadMoreLoaded((VideoList) result));
            // The flag keeps the sources from being added twice. MediatorLiveData throws
            // IllegalArgumentException when a source that is already added is added again with a
            // different observer, and each lambda here is a new observer.
            sourcesAttached = true;
        }
        return listLiveData;
    }

    private boolean sourcesAttached = false;

    public ResultLiveData getFavoriteDirectories() {
        return favoriteDirectories;
    }

    public ResultLiveData getFavoriteVideo() {
        return favoriteVideo;
    }

    /**
     * Returns a new list with the primary records first and the secondary records after them, so
     * changing it does not affect either source list.
     */
    public List getAllRecords() {
        List result = new ArrayList();
        result.addAll(this.primaryRecords);
        result.addAll(this.secondaryRecords);
        return result;
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    /**
     * The list position is passed through with the request so the result can be matched to its
     * row.
     */
    public void requestFollowStatus(String columnType, String nid, int position) {
        repository.getFollow(columnType, nid, this.followStatus, position);
    }
}
