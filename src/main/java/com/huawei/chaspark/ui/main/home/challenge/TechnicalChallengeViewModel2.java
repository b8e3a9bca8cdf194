/*
 * Holds the state behind the technical-challenge home page: banners, the last puzzle set, column
 * entrance buttons and a paged interest list, each kept in its own LiveData and merged into one
 * home item list. loadBanners, loadLastPuzzle and loadInterests each register a one-shot
 * repository source on a MediatorLiveData. Its callback sets a loaded flag, publishes only while
 * entranceVisible holds TRUE, and removes the source. observeHomeItems wires the four part
 * LiveData into homeItems so that any change calls rebuildHomeItems, which waits until banners,
 * last puzzles and columns are all flagged loaded. Paging lives in pageIndex, interestItems and
 * loadState, and updateSoundFilter re-wraps every loaded item with a new sound state.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.base.LoadingMode;
import com.huawei.chaspark.bean.BannerData;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.LastPuzzleData;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.RecommendActivityList.SoundState;
import com.huawei.chaspark.bean.TCInterestedListItemRemoteData;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.beansecond.ButtonEntranceData;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.TopicActivity;
import com.huawei.chaspark.util.ColumnListManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.BaseViewModel2;
import unnamed.ChallengeApi;
import unnamed.ChallengeRepository;
import unnamed.DateUtils;
import unnamed.ItemUpdater;
import androidx.lifecycle.MediatorLiveData;
import unnamed.MoreFooterItem;
import androidx.lifecycle.MutableLiveData;

public class TechnicalChallengeViewModel2 extends BaseViewModel2
{
    /**
     * Paging status published through loadState. onInterestLoaded sets the *_STOP values and
     * NO_MORE, and refresh sets REFRESHING.
     */
    public static enum State
    {
        REFRESHING, REFRESH_STOP, LOADING_NEXT_PAGE, LOAD_NEXT_PAGE_STOP, NO_MORE;
        private State(){}
        
        /**
         * Returns a fresh array on each call, holding the five constants in declaration order.
         */
        public static State[] allStates()
        {
            return new State[]{REFRESHING, REFRESH_STOP, LOADING_NEXT_PAGE, LOAD_NEXT_PAGE_STOP, NO_MORE};
        }
    }

    /**
     * Adapts one remote interest record to the list and view-holder interfaces. Integer flags in
     * the record count as true only when they equal 1, and counts are turned into strings with
     * String.valueOf. The sound state is the only mutable per-item value.
     */
    public static class InterestItem implements ShineViewHolder.ShineItem,
            ChallengeItemViewHolder.ChallengeItemData, ISoundAbleItem
    {
        public TCInterestedListItemRemoteData remoteData;
        public SoundState soundState;
        
        public InterestItem(TCInterestedListItemRemoteData remoteData)
        {
            this.remoteData = remoteData;
        }

        @Override
        public boolean isTop()
        {
            return remoteData.getIsTop() == 1;
        }

        @Override
        public String getAvatar()
        {
            return remoteData.getCreator().getHeadImg();
        }

        @Override
        public String getSignature()
        {
            return remoteData.getCreator().getSignature();
        }

        @Override
        public boolean hasAttachment()
        {
            return remoteData.getHasAttachment() == 1;
        }

        @Override
        public boolean hasVoice()
        {
            return remoteData.isHasVoice();
        }

        @Override
        public String getUserId()
        {
            return remoteData.getCreator().getNid();
        }

        @Override
        public boolean hasImage()
        {
            return remoteData.getIsIncludeImage() == 1;
        }

        public String getColumnType()
        {
            return remoteData.getColumnType();
        }

        @Override
        public String getViewCount()
        {
            return String.valueOf(remoteData.getViews());
        }

        @Override
        public String getUserName()
        {
            return remoteData.getCreator().getName();
        }

        /**
         * Turns the numeric publish time into a string before DateUtils formats it as
         * year-month-day.
         */
        @Override
        public String getPublishTime()
        {
            return DateUtils.formatYearMonthDay(String.valueOf(remoteData.getPublishTime()));
        }

        @Override
        public String getContentId()
        {
            return remoteData.getContentId();
        }

        @Override
        public String getContent()
        {
            return remoteData.getTitle();
        }

        @Override
        public String getChallengeId()
        {
            return remoteData.getParentContentId();
        }

        @Override
        public String getPuzzleSetTitle()
        {
            return remoteData.getParentTitle();
        }

        @Override
        public boolean isPuzzleCover()
        {
            int iv = remoteData.getIsUncover();
            return iv == 1;
        }

        @Override
        public String getFavoriteCount()
        {
            return String.valueOf(remoteData.getFavorites());
        }

        @Override
        public String getCommentCount()
        {
            return String.valueOf(remoteData.getComments());
        }

        @Override
        public List getCommentList()
        {
            return remoteData.getCommentList();
        }

        @Override
        public String getLikeCount()
        {
            return String.valueOf(remoteData.getLikes());
        }

        /**
         * An item is shown as an idea only when the record contains a solution and the logged-in
         * user has view permission on the solutions column. Both conditions are checked on every
         * call.
         */
        @Override
        public boolean isIdea()
        {
            boolean colPermission1 = LoginManager.getInstance().getColumnPermissions("solutions", "view");
            return remoteData.isContainSolution() && colPermission1;
        }

        @Override
        public SoundState getSoundState()
        {
            return soundState;
        }
        
        @Override
        public void setSoundState(SoundState state)
        {
            soundState = state;
        }

        /**
         * The copy wraps the same remoteData reference and carries over the current sound state,
         * so only the sound state can diverge between the copies.
         */
        public InterestItem copy()
        {
            InterestItem interestItem = new InterestItem(remoteData);
            interestItem.setSoundState(soundState);
            return interestItem;
        }
    }

    /**
     * Describes one entrance button: the column key, its icon, the activity it opens, and a label
     * that is filled in later by toNavigatorItem.
     */
    public static class NavigatorItem
    {
        public String label;
        public String key;
        public int iconRes;
        public Class activityClass;

        public NavigatorItem(String key, int iconRes, Class activityClass)
        {
            this.key = key;
            this.iconRes = iconRes;
            this.activityClass = activityClass;
        }

        /**
         * label and key are compared only when this item's own value is non-empty. An empty label
         * or key on this side matches anything. iconRes must be equal, and activityClass must be
         * the identical Class object.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == this)
            {
                return true;
            }
            if (!(obj instanceof NavigatorItem))
            {
                return false;
            }
            NavigatorItem other = (NavigatorItem) obj;
            if ((!TextUtils.isEmpty(label) && !label.equals(other.label)) ||
                    (!TextUtils.isEmpty(key) && !key.equals(other.key)) || iconRes != other.iconRes ||
                    activityClass != other.activityClass)
            {
                return false;
            }
            return true;
        }

        /**
         * XORs the hashes of the non-empty label and key with iconRes and the activity class hash.
         * Empty strings contribute nothing, the same rule equals uses.
         */
        @Override
        public int hashCode()
        {
            int code = 0;
            if (!TextUtils.isEmpty(label))
            {
                code = label.hashCode();
            }
            if (!TextUtils.isEmpty(key))
            {
                code ^= key.hashCode();
            }
            return code ^ iconRes ^ activityClass.hashCode();
        }
    }

    /**
     * bannerData, lastPuzzleData and interestList are the part LiveData that observeHomeItems
     * feeds into homeItems.
     */
    public MediatorLiveData bannerData = new MediatorLiveData();
    public MediatorLiveData lastPuzzleData = new MediatorLiveData();
    public final MediatorLiveData homeItems = new MediatorLiveData();
    public final MutableLiveData buttonEntrances = new MutableLiveData();
    /**
     * Maps a column type to its prebuilt NavigatorItem. Its keys decide which columns become
     * entrances.
     */
    public final Map navigatorItems;
    public MutableLiveData entranceVisible = new MutableLiveData();
    public MediatorLiveData interestList = new MediatorLiveData();
    public MutableLiveData loadState = new MutableLiveData();
    public ChallengeRepository repository;
    /**
     * The next page loadNextPage will request. refresh resets it to 1, and each handled page
     * result raises it by one.
     */
    public int pageIndex = 1;
    /**
     * Accumulates every loaded page of wrapped items. It is cleared only when page 1 arrives.
     */
    public List interestItems = new ArrayList();
    public String soundTag;
    public SoundState soundState = RecommendActivityList.SoundState.INVISIBLE;
    /**
     * Together with columnsLoaded, these flags gate rebuildHomeItems. interestLoaded alone decides
     * whether the loading placeholder is shown.
     */
    public boolean lastPuzzleLoaded;
    public boolean bannerLoaded;
    public boolean columnsLoaded;
    public boolean interestLoaded = false;
    public final MediatorLiveData<TechnicalChallenge> latestChallenge = new MediatorLiveData<>();
    public TechnicalChallengeRepository challengeRepository;
    public TechnicalChallengeViewModel2(Application application)
    {
        super(application);
        // An anonymous HashMap subclass filled in its instance initializer with four entries:
        // puzzle, sparkAward, shine and topics.
        navigatorItems = new HashMap()
        {
            {
                put("puzzle", new NavigatorItem("puzzle",
                        R.drawable.technical_challenge_navigator_question_library, PuzzleListActivity.class));

                put("sparkAward", new NavigatorItem("sparkAward", R.drawable.technical_challenge_navigator_spark_award,
                        SparkAwardActivity.class));

                put("shine", new NavigatorItem("shine", R.drawable.technical_challenge_navigator_spark_shine,
                        SparkShineListActivity.class));

                put("topics", new NavigatorItem("topics", R.drawable.technical_challenge_navigator_for_solution,
                        TopicActivity.class));
            }
        };

        repository = new ChallengeRepository(new ChallengeApi());
        challengeRepository = new TechnicalChallengeRepository(new TechnicalChallengeRemoteSource());
    }

    /**
     * Exposes loadState as read-only LiveData so observers cannot set it.
     */
    public LiveData<State> getLoadState()
    {
        return (LiveData<State>) loadState;
    }

    /**
     * Keeps columns that have a known navigator key and list permission, orders them by descending
     * sort value and converts them. It then marks columns loaded and publishes the result to
     * buttonEntrances, which triggers a rebuild when homeItems is observed. setValue requires the
     * main thread.
     */
    public List loadNavigators(Context context)
    {
        List items = ((List<ColumnList>) ColumnListManager.getTopicTabs()).stream()
                .filter(column -> isNavigable(column))
                .filter(column -> hasColumnPermission(column))
                .sorted((first,second) -> compareSort(first,second))
                .map(column -> toNavigatorItem(context, column))
                .collect(Collectors.toList());
        columnsLoaded = true;
        buttonEntrances.setValue(items);
        return items;
    }

    /**
     * Descending order. For sort values 5 and 3, the result is 3 - 5 = -2, so the column with 5
     * comes first.
     */
    public static int compareSort(ColumnList o1, ColumnList o2) 
    {
        return o2.getSort() - o1.getSort();
    }

    public static boolean hasColumnPermission(ColumnList column) 
    {
        return LoginManager.getInstance().getColumnPermissions(column.getColumnType(), "list");
    }

    public MutableLiveData getEntranceState()
    {
        return entranceVisible;
    }

    /**
     * Runs on the first value of a loadBanners source. The flag is set even when nothing is
     * published.
     */
    public final void onBannerLoaded( LiveData sourceLiveData, List it ) 
    {
        bannerLoaded = true;
        MediatorLiveData bannerData = this.bannerData;
        Boolean visible = (Boolean) entranceVisible.getValue();
        if (Boolean.TRUE.equals(visible))
        {
            // Keeps only banners that have an app cover, and at most the first 10 of them.
            List list = (List) it.stream().filter(remoteData -> hasCover((RecommendActivityList) remoteData))
                    .limit(10L).collect(Collectors.toList());
            bannerData.setValue(list);
        }
        // Detaching makes each loadBanners call deliver at most one result.
        bannerData.removeSource(sourceLiveData);
    }

    /**
     * The four change handlers ignore their argument. rebuildHomeItems reads every part LiveData
     * directly.
     */
    public final void onBannerChanged( List list ) 
    {
        rebuildHomeItems();
    }

    public final void onPuzzleChanged( List ls ) 
    {
        rebuildHomeItems();
    }

    public final void onInterestChanged( List list ) 
    {
        rebuildHomeItems();
    }

    public final void onEntranceChanged( List ls ) 
    {
        rebuildHomeItems();
    }

    /**
     * Works like onBannerLoaded, but for the last puzzle set and without filtering.
     */
    public final void onLastPuzzleLoaded( LiveData  sourceLiveData, List list ) 
    {
        lastPuzzleLoaded = true;
        if (Boolean.TRUE.equals(entranceVisible.getValue()))
        {
            
            lastPuzzleData.setValue(list);
        }
        lastPuzzleData.removeSource(sourceLiveData);
    }

    public static boolean hasCover(RecommendActivityList it) 
    {
        return !TextUtils.isEmpty(it.getAppCover());
    }

    public static InterestItem toInterestItem( TCInterestedListItemRemoteData it ) 
    {
        return new InterestItem(it);
    }

    /**
     * Returns the shared instance from navigatorItems and overwrites its label in place, so every
     * call for the same column type hands back the same object. The puzzle column takes its label
     * from a string resource, and all other columns take it from the column's name description.
     */
    public final NavigatorItem toNavigatorItem( Context context, ColumnList column) 
    {
        NavigatorItem navigatorItem = (NavigatorItem) navigatorItems.get(column.getColumnType());
        if ("puzzle".equals(column.getColumnType()))
        {
            getAppContext().getResources();
            navigatorItem.label = context.getString(R.string.navigator_item_challenges);
        }
        else
        {
            navigatorItem.label = column.getName().getDesc();
        }
        return navigatorItem;
    }

    /**
     * True only for the four column types registered in navigatorItems.
     */
    public final boolean isNavigable( ColumnList column) 
    {
        return navigatorItems.keySet().contains(column.getColumnType());
    }

    /**
     * Applies the view model's current soundState and soundTag, so items from later pages match
     * the filter already chosen.
     */
    public final InterestItem applySoundState( InterestItem interestItem ) 
    {
        interestItem = applySoundFilter(interestItem, soundState, soundTag);
        return interestItem;
    }

    /**
     * Handles the first result of a loadInterests source, where page is the page that was
     * requested.
     */
    public final void onInterestLoaded( int page, LiveData sourceLiveData, List list ) 
    {
        interestLoaded = true;
        MediatorLiveData interestList = this.interestList;
        Boolean visible = (Boolean) entranceVisible.getValue();
        if (Boolean.TRUE.equals(visible))
        {
            // Page 1 means a refresh, so earlier items are dropped before the new ones are added.
            if (page == 1)
            {
                interestItems.clear();
                loadState.setValue(State.REFRESH_STOP);
            }
            else
            {
                loadState.setValue(State.LOAD_NEXT_PAGE_STOP);
            }
            // Each handled result advances pageIndex, so the next loadNextPage asks for the
            // following page.
            pageIndex++;
            List items = (List) list.stream().map(remoteData -> toInterestItem((TCInterestedListItemRemoteData) remoteData))
                                          .map(item -> applySoundState((InterestItem) item))
                                          .collect(Collectors.toList());
            interestItems.addAll(items);
            // NO_MORE is set when this page returned fewer items than the page size that
            // loadInterests requested for it.
            if (list.size() < ((page * 20 > 50) ? 10 : 20))
            {
                loadState.setValue(State.NO_MORE);
            }
            interestList.setValue(interestItems);
        }
        // The source is detached even when entranceVisible is not TRUE, so that result is dropped.
        interestList.removeSource(sourceLiveData);
    }

    /**
     * Works on a copy, so items already handed to observers keep their old sound state. The filter
     * is applied to the copy, and the copy is returned whatever applySoundFilter returns.
     */
    public final InterestItem copyWithSoundState(SoundState soundState, String soundTag,  InterestItem item ) 
    {
        InterestItem res = item.copy();
        applySoundFilter(res, soundState, soundTag);
        return res;
    }

    /**
     * Builds the list in this order: banners, entrance buttons, last puzzles, then the interest
     * header, the interest items and the footer. Entrance buttons are added only while
     * entranceVisible is TRUE.
     */
    public final void rebuildHomeItems() 
    {
        // Only assemble the home list once banners, last puzzles and columns have all arrived
        if (bannerLoaded && lastPuzzleLoaded && columnsLoaded)
        {
            List lastList = new ArrayList();
            if (bannerData.getValue() != null && ((List) bannerData.getValue()).size() > 0)
            {
                lastList.add(new BannerData((List) bannerData.getValue()));
            }
            Boolean visible = (Boolean) entranceVisible.getValue();
            if (buttonEntrances.getValue() != null  && ((List) buttonEntrances.getValue()).size() > 0
                    && Boolean.TRUE.equals(visible))
            {
                lastList.add(new ButtonEntranceData((List) buttonEntrances.getValue()));
            }
            
            if (lastPuzzleData.getValue() != null)
            {
                lastList.add(new LastPuzzleData((List) lastPuzzleData.getValue()));
            }
            
            if (interestList.getValue() != null)
            {
                // A plain string marker placed before the interest items, used as the section
                // header entry.
                lastList.add("interest_title");
                lastList.addAll((Collection) interestList.getValue());
                // loadState is set before interestList in onInterestLoaded, so the footer appears
                // in the same rebuild that adds the last page.
                if (loadState.getValue() == State.NO_MORE)
                {
                    lastList.add(new MoreFooterItem());
                }
            }
            
            // Shows a top loading placeholder until the first interest result arrives.
            if (!interestLoaded && interestList.getValue() == null)
            {
                lastList.add(new LoadingItemData(LoadingMode.TOP));
            }
            homeItems.setValue(lastList);
        }
    }

    /**
     * columnsLoaded is kept, so the entrance buttons still count as loaded after a reset.
     */
    public void resetFlags()
    {
        lastPuzzleLoaded = bannerLoaded = interestLoaded = false;
    }

    /**
     * Restarts paging at page 1. The result handler clears the old items and then moves pageIndex
     * to 2.
     */
    public LiveData refresh()
    {
        loadState.setValue(State.REFRESHING);
        pageIndex = 1;
        return loadInterests(1);
    }

    /**
     * Page size depends only on the page number. Page 1 gives 20, page 2 gives 40, which is not
     * over 50, so also 20, and page 3 gives 60, so 10.
     */
    public final LiveData loadInterests( int pageIndex )
    {
        // Smaller pages once the list has grown past 50 items
        int pageSize = (pageIndex * 20 > 50) ? 10 : 20;
        LiveData source = repository.getInterestedList(pageIndex, pageSize, entranceVisible);
        // The lambda captures the parameter pageIndex, which shadows the field, so the handler
        // learns which page this source answers.
        interestList.addSource(source, r -> onInterestLoaded(pageIndex, source, (List) r));
        return interestList;
    }

    /**
     * Requests the page stored in the field pageIndex.
     */
    public LiveData loadNextPage()
    {
        return loadInterests(pageIndex);
    }

    /**
     * Passes the item, state and tag to ItemUpdater and casts its result back to InterestItem.
     */
    public final InterestItem applySoundFilter(InterestItem interestItem, SoundState soundState,
             String soundTag) 
    {
        InterestItem item = (InterestItem) new ItemUpdater().apply(interestItem, soundState, soundTag);
        return item;
    }

    /**
     * Replaces interestItems with new copies that carry the new filter, then republishes the list
     * so the home items are rebuilt.
     */
    public void updateSoundFilter(SoundState soundState, String soundTag)
    {
        this.soundState = soundState;
        this.soundTag = soundTag;
        List items = interestItems = (List) interestItems.stream()
                .map(item -> copyWithSoundState(soundState, soundTag, (InterestItem) item))
                .collect(Collectors.toList());
        interestList.setValue(items);
    }

    /**
     * Requests page 1 with 50 entries. onBannerLoaded later trims the result to 10.
     */
    public LiveData loadBanners()
    {
        LiveData source = repository.fetchPage(1, 50, entranceVisible);
        bannerData.addSource(source, it -> onBannerLoaded(source, (List) it));
        return bannerData;
    }

    /**
     * Call once per observer setup. MediatorLiveData.addSource rejects adding a source that is
     * already registered with a different observer, and each call here creates new lambdas.
     * Sources are only followed while homeItems has active observers.
     */
    public MutableLiveData observeHomeItems()
    {
        
        homeItems.addSource(bannerData, list -> onBannerChanged((List) list));
        
        homeItems.addSource(lastPuzzleData, list -> onPuzzleChanged((List) list));
        
        homeItems.addSource(interestList, list -> onInterestChanged((List) list));
        
        homeItems.addSource(buttonEntrances, list -> onEntranceChanged((List) list));
        
        return homeItems;
    }

    /**
     * A shallow copy: later changes to the list do not affect the caller, but the InterestItem
     * objects are shared.
     */
    public List getInterestItemsCopy() 
    {
        List list = new ArrayList(interestItems);
        return list;
    }

    /**
     * The newest challenge with its puzzles; each call asks again and feeds the one LiveData that
     * the page observes.
     */
    public LiveData<TechnicalChallenge> getLatestChallenge()
    {
        // A fresh source on each call. It is removed after its first value, so later emissions
        // from it are ignored.
        LiveData<TechnicalChallenge> source = challengeRepository.getLatestChallenge();
        latestChallenge.addSource(source, challenge -> {
            latestChallenge.setValue(challenge);
            latestChallenge.removeSource(source);
        });
        return latestChallenge;
    }

    /**
     * Mirrors loadBanners, with onLastPuzzleLoaded handling the single result.
     */
    public LiveData loadLastPuzzle()
    {
        LiveData source = repository.fetchDetail(entranceVisible);
        lastPuzzleData.addSource(source, puzzles -> onLastPuzzleLoaded(source, (List) puzzles));
        return lastPuzzleData;
    }
}
