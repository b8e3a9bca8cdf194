/*
 * Builds one home-feed item list from five LiveData sources: follow-people suggestions,
 * recommended follows, followed dynamics, recommended articles and the user state that decides
 * which of them matter. Each fetch method passes the matching LiveData to ApiLinkRequester, and
 * observeSources registers the four content sources on the mediator so that each delivery calls
 * buildFeed with a source code. buildFeed waits through shouldSkipLoad until every source the user
 * state needs has arrived. It then adds the header cards, followed by either the aggregate
 * dynamics or the article pages, and publishes the list through the mediator. feedPhase, page,
 * recommendIndex and the two caches persist across rebuilds and control paging, section titles and
 * when articles are requested.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.FollowPeople;
import com.huawei.chaspark.bean.FollowedDynamicsList;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.bean.RecommendFollowPeople;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.beansecond.RecommendedArticlesList;
import com.huawei.chaspark.beansecond.UserState;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;

public class HomeFeedViewModel extends BaseViewModel {
    public boolean titleAdded;
    /**
     * Starts at -1. appendAggregate sets it to 0 when a dynamics page holds at least 20 items, 1
     * when the page is empty, and 2 when it holds fewer than 20. Any value below 1 keeps the feed
     * in aggregate mode.
     */
    public int feedPhase;
    /**
     * Page being shown, counted from 1. On page 1, flattenArticles clears its cache instead of
     * appending to it.
     */
    public int page ;
    /**
     * shouldSkipLoad sets these load flags as each source delivers, and reset clears them, so a
     * refresh waits for fresh data.
     */
    public boolean dynamicsLoaded;
    public boolean articlesLoaded;
    public boolean followPeopleLoaded;
    public boolean recommendFollowLoaded;
    public boolean showPlaceholder;
    public boolean showHeader;
    public boolean showFooter;
    /**
     * Position of the marker placed by insertRecommendTitle. -1 means not yet placed, and reset
     * does not restore it.
     */
    public int recommendIndex;
    public ApiLinkRequester repository;
    /**
     * Cache of every dynamics item shown so far. From phase 1 on, buildFeed re-adds it ahead of
     * the articles.
     */
    public List aggregateArticles;
    /**
     * Cache of the recommended-article pages that flattenArticles fills for appendArticles.
     */
    public List articles;
    /**
     * Non-null only when the user follows people and the first recommended-follow entry is not all
     * followed. insertRecommendTitle only places its marker while this is non-null.
     */
    public List recommendFollowList;
    public MutableLiveData recommendFollowData;
    public MutableLiveData articlesData;
    public MutableLiveData pendingData;
    public MutableLiveData followPeopleData;
    public MutableLiveData dynamicsData;
    public MutableLiveData followsData;
    public MutableLiveData<Boolean> noMoreData;
    public MutableLiveData<Boolean> hasMore;
    public MutableLiveData<UserState> userStateData;
    /**
     * Receives each finished list; observeSources wires the content sources into it.
     */
    public final MediatorLiveData mediator;
    /**
     * Last article list that received the leading title. It is compared by identity so repeated
     * rebuilds on the same list do not insert the title twice.
     */
    private List titledList;
    public HomeFeedViewModel() {
        recommendFollowData = new MutableLiveData();
        articlesData = new MutableLiveData();
        pendingData = new MutableLiveData();
        followsData = new MutableLiveData();
        dynamicsData = new MutableLiveData();
        followPeopleData = new MutableLiveData();
        userStateData = new MutableLiveData();
        showPlaceholder = false;
        showHeader = false;
        showFooter = false;
        mediator = new MediatorLiveData();
        recommendIndex = -1;
        feedPhase = -1;
        page = 1;
        aggregateArticles = new ArrayList<>();
        articles = new ArrayList<>();
        noMoreData = new MutableLiveData();
        hasMore = new MutableLiveData();
        titleAdded = false;
        repository = new ApiLinkRequester();
    }

    public LiveData getDynamicsData() {return dynamicsData;}

    public void fetchDynamics(String domain, String strAuthorizationCode,
        final String localWlanIps) {
        repository.queryFollowedDynamics(domain, strAuthorizationCode, localWlanIps,dynamicsData);
    }

    public LiveData getFollowPeopleData() {
        return followPeopleData;
    }

    public void fetchFollowPeople(String domain, String checkScope,
        String cookieName) {
        repository.queryRecommendedUsers(domain,checkScope,cookieName,followPeopleData);
    }

    public LiveData getArticlesData() {return articlesData;}

    public void fetchArticles(String userId, String pageNum, String pageSize) {
        repository.queryAttentionArticles(userId, pageNum, pageSize, articlesData);
    }

    public LiveData getRecommendFollowData() {return recommendFollowData;}

    public void fetchRecommendFollow(String userId, String lastId, String limit) {
        repository.queryRecommendedFollows(userId, lastId, limit,recommendFollowData);
    }

    public LiveData<UserState> getUserStateData() {
        return userStateData;
    }

    public void fetchUserState() {
        repository.queryUserState(userStateData);
    }

    /**
     * Clears caches and load flags for a refresh. Nulling dynamicsData and followPeopleData
     * notifies the mediator, but their callbacks ignore null, so no rebuild runs from here.
     * setValue requires the main thread.
     */
    public void reset() {
        aggregateArticles.clear();
        articles.clear();
        titleAdded = false;
        dynamicsData.setValue(null);
        followPeopleData.setValue(null);
        followPeopleLoaded = false;
        recommendFollowLoaded = false;
        dynamicsLoaded = false;
        articlesLoaded = false;
    }

    public void setPage(int pager) {this.page = pager;}

    public void setFeedPhase(int phase) {
        this.feedPhase = phase;
    }

    public void setRecommendIndex(int index) {
        recommendIndex = index;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }

    public void fetchFollowState(String vpnType, String session, Consumer refresh) {
        repository.fetchWithCallback(vpnType, session, refresh);
    }

    /**
     * Items are added in this order: header, divider, follow-people card, recommended-follow card,
     * footer, each only when its flag or data allows. addFollowItems may remove the divider again.
     */
    public final void addHeaderItems(List list) {
        if (showHeader) {
            list.add(new HeaderItem());
        }
        if (showPlaceholder) {
            list.add(new DividerItem());
        }
        if (followPeopleData.getValue() != null && ((List) followPeopleData.getValue()).size() > 0) {
            list.add(new FollowPeople((List) followPeopleData.getValue()));
        }
        addFollowItems(list);
        if (showFooter) {
            list.add(new EmptyItem());
        }
    }

    // Records which source has delivered (1 follow people, 2 recommend follow, 3 dynamics, 4 articles)
    // and returns true while the feed still waits for sources needed by the current user state.
    public final boolean shouldSkipLoad(int load) {
        if (load == 1) {
            followPeopleLoaded = true;
        } else if (load == 2) {
            recommendFollowLoaded = true;
        } else if (load == 3) {
            dynamicsLoaded = true;
        } else  if (load == 4) {
            articlesLoaded = true;
        }
        // userStateData must already hold a value because it is dereferenced directly. Example: a
        // domain follower in phase 0 proceeds once codes 2 and 3 have arrived, regardless of 1 and
        // 4; in phase 1 or 2 code 4 is needed as well.
        if (userStateData.getValue().isUserFollow()) {
            if (feedPhase < 1 ) {
                if (!followPeopleLoaded || !recommendFollowLoaded || !dynamicsLoaded) {
                    return true;
                }
            } else {
                if (!followPeopleLoaded || !recommendFollowLoaded || !dynamicsLoaded || !articlesLoaded) {
                    return true;
                }
            }
        } else if (userStateData.getValue().isDomainFollow()) {
            if (feedPhase < 1 ) {
                if (!recommendFollowLoaded || !dynamicsLoaded) {
                    return true;
                }
            } else {
                if (!recommendFollowLoaded || !dynamicsLoaded || !articlesLoaded) {
                    return true;
                }
            }
        } else {
            if (!recommendFollowLoaded || !articlesLoaded) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a non-empty page, the page goes into the cache and then the whole cache is appended to
     * feed, so feed shows every page loaded so far. A page shorter than 20, the requested page
     * size, ends the list with a footer. An empty first page shows the empty-state item instead.
     */
    public final void flattenArticles(List newItems, List feed, List cache) {
        if (newItems != null && newItems.size() > 0) {
            if (page == 1) {
                cache.clear();
                // In phase 2, appendAggregate has already tried to place the marker in the
                // dynamics items, so these items are used as they are.
                if (feedPhase == 2) {
                    cache.addAll(newItems);
                    feed.addAll(cache);
                } else {
                    // insertRecommendTitle changes newItems before they are copied, so a placed
                    // marker counts toward the size check below. For example, 19 items plus the
                    // marker make 20, and no footer is added.
                    if (recommendFollowList != null) {
                        insertRecommendTitle(newItems);
                    }
                    cache.addAll(newItems);
                    feed.addAll(cache);
                }
            } else {
                // Skips a page that is already fully cached, such as the same page seen again when
                // another source triggers a rebuild. The cache is still appended to feed.
                if (!cache.containsAll(newItems)) {
                    cache.addAll(newItems);
                }
                feed.addAll(cache);
            }
            if (newItems.size() < 20) {
                noMoreData.setValue(true);
                feed.add(new EmptyItem());
                hasMore.setValue(false);
            }
        } else {
            if (page == 1) {
                hasMore.setValue(false);
                feed.add(new EmptyStateItem());
            } else {
                noMoreData.setValue(true);
                feed.add(new EmptyItem());
            }
        }
    }

    /**
     * Returns without publishing while shouldSkipLoad is still waiting, and also when
     * appendAggregate has just requested articles. In that case the articles' arrival calls
     * buildFeed(4), which publishes.
     */
    public final void buildFeed(int load) {
        if (shouldSkipLoad(load)) {
            return;
        }
        List list = new ArrayList<>();
        addHeaderItems(list);
        if (userStateData.getValue().isUserFollow() || userStateData.getValue().isDomainFollow()) {
            if (feedPhase < 1 ) {
                if (appendAggregate(list)) {
                    return;
                }
            } else {
                // From phase 1 on, cached aggregate items appear above the article pages, but only
                // while dynamics data is present; reset nulls it.
                if (dynamicsData.getValue() != null) {
                    if (aggregateArticles != null && aggregateArticles.size() > 0) {
                        list.addAll(aggregateArticles);
                    }
                }
                appendArticles(list);
            }
        } else {
            appendArticles(list);
        }
        // Replaces the whole list on each build, so observers receive the full feed rather than a
        // delta.
        mediator.setValue(list);
    }

    public final void onArticlesChanged(RecommendedArticlesList articlesList) {
        buildFeed(4);
    }

    public final void onDynamicsChanged(FollowedDynamicsList dynamics) {
        // Null values, as set by reset, are ignored so that clearing a source does not count as a
        // delivery.
        if (dynamicsData.getValue() != null) {
            buildFeed(3);
        }
    }

    public final void onFollowPeopleChanged(List follows) {
        if (followPeopleData.getValue() != null) {
            buildFeed(1);
        }
    }

    public final void onRecommendFollowChanged(List recommend) {
        buildFeed(2);
    }

    public final void addFollowItems(List list) {
        // Only the first entry's isAllFollowed is checked. Users who follow people get no card
        // here; the list is kept for insertRecommendTitle instead. Other users get the card, and
        // recommendFollowList is cleared.
        if (recommendFollowData.getValue() != null && ((List) recommendFollowData.getValue()).size() > 0) {
            RecommendFollow followObj = (RecommendFollow) ((List) recommendFollowData.getValue()).get(0);
            UserState state = userStateData.getValue();
            if (state != null && state.isUserFollow() && !followObj.isAllFollowed()) {
                recommendFollowList = (List)recommendFollowData.getValue();
            } else {
                recommendFollowList = null;
            }
            if (state != null && !state.isUserFollow()) {
                list.add(new RecommendFollowPeople((List)recommendFollowData.getValue()));
            }
        } else {
            if (showPlaceholder) {
                showPlaceholder = false;
                // Removal relies on DividerItem equality; showPlaceholder is cleared so the
                // divider is not added on later rebuilds.
                list.remove(new DividerItem());
            }
        }
    }

    // Returns true when recommended articles were requested and the feed is rebuilt once they arrive.
    public final boolean appendAggregate(List list) {
        if (dynamicsData.getValue() != null) {
            List dynamicsList = ((FollowedDynamicsList) dynamicsData.getValue()).getAggregateList();
            if (dynamicsList != null) {
                // Empty dynamics switch to phase 1: the aggregate cache is dropped and articles
                // for the current page are requested.
                if (dynamicsList.isEmpty()) {
                    feedPhase = 1;
                    aggregateArticles.clear();
                    fetchArticles("home",  String.valueOf(page), "20");
                    return true;
                }
                // A full page of 20 keeps aggregate paging in phase 0 and lets buildFeed publish.
                // A shorter page ends the dynamics, so phase 2 appends a title item once and
                // requests article page 1.
                if (dynamicsList.size() >= 20) {
                    feedPhase = 0;
                    flattenArticles(dynamicsList, list, aggregateArticles);
                } else {
                    feedPhase = 2;
                    if (page == 1) {
                        aggregateArticles.clear();
                        titleAdded = false;
                        insertRecommendTitle(dynamicsList);
                    }
                    aggregateArticles.addAll(dynamicsList);
                    if (!titleAdded) {
                        aggregateArticles.add(new RecommendedArticles(0, "recommendedTitle"));
                        titleAdded = true;
                    }
                    list.addAll(aggregateArticles);
                    // page goes back to 1 so that the article request and the next flattenArticles
                    // call start a fresh article list.
                    page = 1;
                    fetchArticles("home",  String.valueOf(1), "20");
                    return true;
                }
            }
        }
        return false;
    }

    public final void appendArticles(List list) {
        if (articlesData.getValue() != null) {
            List itemList = ((RecommendedArticlesList) articlesData.getValue()).getData();
            // Only the first article page in phase 1 with no footer gets a leading title, inserted
            // directly into the list held by articlesData. The identity check against titledList
            // stops rebuilds from adding it again.
            if (!showFooter && page == 1 &&
                    feedPhase == 1 && itemList != titledList) {
                itemList.add(0, new RecommendedArticles(1,
                        "recommendedTitle"));
                titledList = itemList;
            }
            flattenArticles(itemList, list, articles);
        }
    }

    /**
     * Each of these request methods returns the repository's Disposable for the caller to dispose.
     * followUser uses the same call as this method, and unfollowUser the same call as
     * subscribeFeed.
     */
    public Disposable subscribeFollow(String config, String path, Consumer success, Consumer fail) {
        return repository.queryByPair(config, path, success, fail);
    }

    public Disposable subscribeFeed(String type, String authToken, Consumer success, Consumer fail) {
        return repository.queryByPairAlt(type, authToken, success, fail);
    }

    public Disposable followUser(String source, String nid, Consumer success, Consumer fail) {
        return repository.queryByPair(source, nid, success, fail);
    }

    public Disposable unfollowUser(String source, String nid, Consumer success, Consumer fail) {
        return repository.queryByPairAlt(source, nid, success, fail);
    }

    /**
     * Call this once: adding the same source again with a new lambda makes MediatorLiveData throw
     * IllegalArgumentException. userStateData is not a source, so a change in user state alone
     * does not trigger a rebuild.
     */
    public MutableLiveData observeSources() {
        mediator.addSource(followPeopleData, followPeople -> onFollowPeopleChanged((List) followPeople));
        mediator.addSource(recommendFollowData, follows -> onRecommendFollowChanged((List) follows));
        mediator.addSource(dynamicsData, dynamics -> onDynamicsChanged((FollowedDynamicsList) dynamics));
        mediator.addSource(articlesData, data -> onArticlesChanged((RecommendedArticlesList) data));
        return mediator;
    }

    public int getFeedPhase() {
        return feedPhase;
    }

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public Disposable fetchFollowedUsers(String config, Long fetchList, int followFetchSizeType) {
        return repository.queryMessages(config, fetchList, followFetchSizeType, followsData);
    }

    public MutableLiveData getFollowsData() {
        return followsData;
    }

    public int getRecommendIndex() {
        return recommendIndex;
    }

    public List getRecommendFollowList() {
        return recommendFollowList;
    }

    public MutableLiveData<Boolean> getHasMore() {
        return hasMore;
    }

    /**
     * Places one RecommendedArticles marker carrying its own index, and only while recommendIndex
     * is -1, so later calls do nothing until setRecommendIndex(-1). Example: 12 items put it at 7,
     * 5 items at 5 (appended at the end), and 8 items at 8.
     */
    public void insertRecommendTitle(List list) {
        if (list.size() == 0) {
            return;
        }
        if (recommendIndex == -1 && recommendFollowList != null) {
            int itemCount = list.size();
            if (itemCount > 8) {
                recommendIndex = 7;
            } else {
                recommendIndex = itemCount;
            }
            list.add(recommendIndex, new RecommendedArticles(recommendIndex));
        }
    }
}
