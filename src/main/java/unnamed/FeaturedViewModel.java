/*
 * Assembles the home hot page from several independent loads. Each PageRepository call writes into
 * its own ResultLiveData. The content mediator listens to the banner, general and channel slots
 * and to the random page, and every arrival calls publish. publish rebuilds the whole list from
 * the current values and flags instead of patching the old one. Random pages first pass through
 * mergePage and are appended to recommendList, or replace it when pageIndex is 0. clearCache has
 * to run before a full reload; the clearing flag keeps it from publishing while the sources are
 * nulled.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.R;
import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.bean.BannerData;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.RandomRecomend;
import com.huawei.chaspark.beansecond.RandomRecomendIdList;
import com.huawei.chaspark.beansecond.RandomRecomendList;
import com.huawei.chaspark.beansecond.RequestRandomRecomendId;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Data of the home hot page. The banner slot, the general banners, the recommendation slots and
 * the random recommendations load separately; each arrival rebuilds the one list the page shows:
 * banner, last read, last listened, activities, a group of three general banners, the other slots,
 * then the random recommendations under their section title and a footer.
 */
public class FeaturedViewModel extends AndroidViewModel {
    private static final String TAG = "FeaturedViewModel";
    /**
     * Slots with this name are shown as activity strips ahead of the general banners; every other
     * non-empty slot follows the banners.
     */
    private static final String SLOT_ACTIVITY = "homeActivity";
    /**
     * Size of each general banner group; generalBannerGroup cycles through the banners in steps of
     * this size.
     */
    private static final int GENERAL_BANNER_GROUP = 3;

    public final PageRepository repository = new PageRepository();

    /**
     * Page of the random recommendations; 0 is a fresh load.
     */
    public int pageIndex;
    /**
     * Counts full reloads; selects which group of general banners is shown.
     */
    public int loadCount;

    /**
     * Each slot source is filled by one repository call and is a source of content, so any new
     * value, null included, triggers publish.
     */
    public final ResultLiveData<List<BaseRecommend>> bannerSlots = new ResultLiveData<>();
    public final ResultLiveData<List<BaseRecommend>> generalSlots = new ResultLiveData<>();
    public final ResultLiveData<List<BaseRecommend>> channelSlots = new ResultLiveData<>();
    /**
     * Not a source of content; only hasMoreRandom reads it, to decide the footer's more flag.
     */
    public final ResultLiveData<RandomRecomendIdList> randomIds = new ResultLiveData<>();
    public final ResultLiveData<RandomRecomendList> randomPage = new ResultLiveData<>();

    /**
     * The list the page shows; only publish sets it.
     */
    public final MediatorLiveData<List<Object>> content = new MediatorLiveData<>();
    /**
     * Gets only the items of the newest merged page, while recommendList keeps all pages.
     */
    public final MutableLiveData<List<RecommendActivityList>> recommendPage = new MutableLiveData<>();
    public final MutableLiveData<List<RecommendActivityList>> soundList = new MutableLiveData<>();

    /**
     * All random items merged so far; publish shows them under the section title, and
     * hasMoreRandom compares its size with the number of ids.
     */
    public final List<RecommendActivityList> recommendList = new ArrayList<>();

    /**
     * publish reads these flags only when nothing else is to show, to choose between an error row
     * and an empty row.
     */
    public boolean slotsFailed;
    public boolean randomIdsFailed;
    public boolean noRandomItems;
    /**
     * Set while cached values are cleared, so the clearing does not publish a half-empty page.
     */
    public boolean clearing;
    /**
     * Stamped each time publish actually sets content; a publish that returns early leaves it
     * unchanged.
     */
    public long lastLoadTime;

    public FeaturedViewModel(Application application) {
        super(application);
        // The value passed in is ignored because publish reads every source itself.
        content.addSource(bannerSlots, value -> publish());
        content.addSource(generalSlots, value -> publish());
        content.addSource(channelSlots, value -> publish());
        // Random pages are merged and stored in recommendList before onRandomPage publishes.
        content.addSource(randomPage, this::onRandomPage);
    }

    public LiveData<RandomRecomendIdList> getRandomIdsLiveData() {
        return randomIds;
    }

    public LiveData<List<Object>> getContentLiveData() {
        return content;
    }

    public LiveData<List<RecommendActivityList>> getRecommendLiveData() {
        return recommendPage;
    }

    public LiveData<List<RecommendActivityList>> getSoundListLiveData() {
        return soundList;
    }

    /**
     * The slots loadRecommendations asked for, as the server gave them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public LiveData<List<BaseRecommend<RecommendActivityList>>> getRecommends() {
        return (LiveData) channelSlots;
    }

    /**
     * The last random recommend page, as the server gave it.
     */
    public LiveData<RandomRecomendList> getRandomRecomendList() {
        return randomPage;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public List<RecommendActivityList> getRecommendList() {
        return recommendList;
    }

    public void loadBanners(String column, String slot, boolean isFirstStart) {
        // All three slot loads share onSlotError, so a failure of any one sets slotsFailed and
        // republishes.
        repository.loadRecommendList(column, slot, isFirstStart, bannerSlots, this::onSlotError);
    }

    public void loadGeneralBanners(String column, String slot, boolean isFirstStart) {
        repository.loadRecommendList(column, slot, isFirstStart, generalSlots, this::onSlotError);
    }

    public void loadRecommendations(String column, String channels, boolean isFirstStart) {
        repository.loadRecommendList(column, channels, isFirstStart, channelSlots, this::onSlotError);
    }

    public void loadRandomRecommendIds(String column, int startFlag, Consumer<Throwable> onError) {
        // Reset before the request so an earlier failure does not keep the error row once ids
        // arrive.
        randomIdsFailed = false;
        // The caller's handler runs only after the flag is set and the page republished.
        repository.loadRandomRecomendIds(column, startFlag, randomIds, throwable -> onRandomIdsError(onError, (Throwable) throwable));
    }

    public void loadRandomRecommendIdsV1(String column, int startFlag, Consumer<Throwable> onError) {
        randomIdsFailed = false;
        // Same error path as loadRandomRecommendIds; only the repository call differs.
        repository.loadRandomIdList(column, startFlag, randomIds, throwable -> onRandomIdsError(onError, (Throwable) throwable));
    }

    public void loadRandomRecommendList(String column, int startFlag, RequestRandomRecomendId request, Consumer<Throwable> onError) {
        // A failed page request goes straight to onError: no flag is set and nothing is
        // republished.
        noRandomItems = false;
        repository.loadRandomRecomendList(column, startFlag, request, randomPage, throwable -> onError.accept((Throwable) throwable));
    }

    public void markRandomIdsFailed() {
        randomIdsFailed = true;
        publish();
    }

    public void onNoRandomItems() {
        // Clearing the list removes the section title, items and footer; with nothing else loaded,
        // publish shows the empty row.
        noRandomItems = true;
        recommendList.clear();
        publish();
    }

    /**
     * Drops everything loaded, before a full reload.
     */
    public void clearCache() {
        // While clearing is true, any publish the three setValue calls trigger returns at once, so
        // no half-empty page is shown.
        clearing = true;
        bannerSlots.setValue(null);
        generalSlots.setValue(null);
        channelSlots.setValue(null);
        clearing = false;
        // The list and flags are reset after clearing ends, but nothing publishes here, so content
        // keeps its last value until the next load arrives.
        recommendList.clear();
        slotsFailed = false;
        randomIdsFailed = false;
        noRandomItems = false;
    }

    /**
     * Republishes the sound items so the page can mark the one now playing.
     */
    public void updatePlayState(RecommendActivityList.SoundState newSoundState, String contentId) {
        // The arguments are only logged; every voice item of recommendList is republished each
        // time.
        List<RecommendActivityList> soundItems = new ArrayList<>();
        for (RecommendActivityList item : recommendList) {
            if (item.hasVoice()) {
                soundItems.add(item);
            }
        }
        Logger.debug(TAG, "updatePlayState " + newSoundState + " " + contentId + ", sound items " + soundItems.size());
        soundList.setValue(soundItems);
    }

    /**
     * Takes Object to match the repository's error callback; the message is logged and the error
     * row becomes possible.
     */
    private void onSlotError(Object throwable) {
        Logger.warnFormat(TAG, "slot request failed: " + throwable);
        slotsFailed = true;
        publish();
    }

    /**
     * The flag and publish come first, so the page already shows the error row, when nothing else
     * loaded, by the time the caller's handler runs.
     */
    private void onRandomIdsError(Consumer<Throwable> onError, Throwable throwable) throws Throwable {
        randomIdsFailed = true;
        publish();
        if (onError != null) {
            onError.accept(throwable);
        }
    }

    private void onRandomPage(RandomRecomendList page) {
        // A null page is ignored and leaves recommendList as it is.
        if (page == null) {
            return;
        }
        List<RecommendActivityList> items = mergePage(page);
        // pageIndex 0 replaces the list; any later page is appended after the earlier ones.
        if (pageIndex == 0) {
            recommendList.clear();
        }
        recommendList.addAll(items);
        // Observers of recommendPage get only this page's items, not the accumulated list.
        recommendPage.setValue(items);
        publish();
    }

    /**
     * The list items in order, with activities and videos put in at positions 3, 7, 11 and 15; a
     * kind that has run out is replaced by a later item of the other kind. A page of fewer than
     * three list items gets the first activity and the first video at its end.
     */
    public static List<RecommendActivityList> mergePage(RandomRecomendList page) {
        List<RecommendActivityList> items = new ArrayList<>();
        // A missing list, activity or video array counts as empty, so a page with none of them
        // yields an empty result.
        List<RandomRecomend> list = page.getList() == null ? new ArrayList<>() : page.getList();
        List<RandomRecomend> activities = page.getActivity() == null ? new ArrayList<>() : page.getActivity();
        List<RandomRecomend> videos = page.getVideo() == null ? new ArrayList<>() : page.getVideo();
        for (RandomRecomend item : list) {
            items.add(convert(item, "list"));
        }
        // Example: two list items, two activities and one video give L0, L1, A0, V0; only the
        // first of each kind is used.
        if (items.size() < 3) {
            if (!activities.isEmpty()) {
                items.add(convert(activities.get(0), "activity"));
            }
            if (!videos.isEmpty()) {
                items.add(convert(videos.get(0), "video"));
            }
            return items;
        }
        // Inserts run in ascending order and each shifts the later items, so positions count
        // earlier insertions. Own-kind picks use indices 0 and 1 and fallbacks use 2 and 3, so no
        // item is inserted twice. Example: ten list items, one activity, three videos: A0 goes in
        // at 3 (size 11), V0 at 7 (size 12), nothing fits at 11, and 15 exceeds the size.
        insertAt(items, 3, activities, 0, "activity", videos, 2, "video");
        insertAt(items, 7, videos, 0, "video", activities, 2, "activity");
        insertAt(items, 11, activities, 1, "activity", videos, 3, "video");
        insertAt(items, 15, videos, 1, "video", activities, 3, "activity");
        return items;
    }

    private static void insertAt(List<RecommendActivityList> items, int index, List<RandomRecomend> first, int firstIndex,
                                 String firstType, List<RandomRecomend> second, int secondIndex, String secondType) {
        // An index equal to the size appends at the end. Once one index is skipped nothing has
        // been added, so every later, larger index is skipped too.
        if (index > items.size()) {
            return;
        }
        if (first.size() > firstIndex) {
            items.add(index, convert(first.get(firstIndex), firstType));
        } else if (second.size() > secondIndex) {
            items.add(index, convert(second.get(secondIndex), secondType));
        }
    }

    public static RecommendActivityList convert(RandomRecomend source, String type) {
        // Views, publish time and favorites are turned into strings with String.valueOf before
        // they reach RecommendActivityList.
        RecommendActivityList recommend = new RecommendActivityList(source.getContentId(), source.getColumnType(),
                source.getMyTitle(), source.getCover(), source.getCustomCover(), source.getContent(),
                String.valueOf(source.getViews()), source.getCreatorName(), String.valueOf(source.getPublishTime()),
                String.valueOf(source.getFavorites()), source.getImages(), source.getReason(), source.getState());
        recommend.setRecommendType(type);
        recommend.setVoice(source.isHasVoice());
        // A null or non-numeric totalTime throws NumberFormatException, which is only logged, so
        // the duration is left unset.
        try {
            recommend.setDuration(Integer.parseInt(source.getTotalTime()));
        } catch (NumberFormatException e) {
            Logger.warnFormat(TAG, "totalTime of " + source.getContentId() + " is not a number: " + source.getTotalTime());
        }
        String detailUrl = source.getDetailUrl();
        // detailUrl wins; customLink is used only when detailUrl is null or empty.
        if (TextUtils.isEmpty(detailUrl)) {
            detailUrl = source.getCustomLink();
        }
        recommend.setCustomLink(detailUrl);
        recommend.setRacesLink(source.getRacesLink());
        recommend.setCustomLabel(source.getCustomLabel());
        recommend.setPuzzleContentId(source.getPuzzleContentId());
        return recommend;
    }

    /**
     * The general banners shown after the given number of reloads: three at a time, going round;
     * a last short group is filled up from the start.
     */
    public static List<RecommendActivityList> generalBannerGroup(List<RecommendActivityList> banners, int loadCount) {
        List<RecommendActivityList> group = new ArrayList<>();
        if (banners == null || banners.isEmpty()) {
            return group;
        }
        // Three or fewer banners are all shown whatever loadCount is.
        if (banners.size() <= GENERAL_BANNER_GROUP) {
            group.addAll(banners);
            return group;
        }
        // Ceiling division: seven banners make three groups. With loadCount 2 the start is 6,
        // giving banners 6, 0 and 1, the short last group filled from the start; loadCount 4 gives
        // 3, 4 and 5.
        int groups = (banners.size() + GENERAL_BANNER_GROUP - 1) / GENERAL_BANNER_GROUP;
        int start = (loadCount % groups) * GENERAL_BANNER_GROUP;
        for (int i = 0; i < GENERAL_BANNER_GROUP; i++) {
            group.add(banners.get((start + i) % banners.size()));
        }
        return group;
    }

    @SuppressWarnings("unchecked")
    private static List<RecommendActivityList> contentsOf(List<BaseRecommend> slots) {
        List<RecommendActivityList> contents = new ArrayList<>();
        // Null slot lists, null slots and null contents add nothing; contents keep slot order.
        if (slots == null) {
            return contents;
        }
        for (BaseRecommend slot : slots) {
            if (slot != null && slot.getContents() != null) {
                contents.addAll(slot.getContents());
            }
        }
        return contents;
    }

    private boolean hasMoreRandom() {
        RandomRecomendIdList ids = randomIds.getValue();
        // With no id list loaded yet the footer reports no more items.
        if (ids == null) {
            return false;
        }
        // Counts ids of all three kinds. The footer reports more items while fewer have been
        // merged than there are ids.
        int total = sizeOf(ids.getList()) + sizeOf(ids.getVideo()) + sizeOf(ids.getActivity());
        return recommendList.size() < total;
    }

    private static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Rebuilds the page list from what has loaded so far.
     */
    @SuppressWarnings("unchecked")
    public void publish() {
        // Skips rebuilding while clearCache nulls the sources.
        if (clearing) {
            return;
        }
        List<Object> items = new ArrayList<>();
        List<RecommendActivityList> banners = contentsOf(bannerSlots.getValue());
        if (!banners.isEmpty()) {
            items.add(new BannerData(banners));
        }
        LastRead lastRead = SharedPreferencesUtils.getLastRead();
        // The last-read row is shown only once first_start is false; an unset parameter counts as
        // true.
        boolean firstStart = (boolean) SharedPreferencesUtils.getParam("first_start", true);
        if (lastRead != null && lastRead.isDisplay() && !firstStart) {
            items.add(lastRead);
        }
        AudioRecordManager.Record audioRecord = AudioRecordManager.getAudioRecord();
        // An audio record is shown only when it names a content id.
        if (audioRecord != null && !TextUtils.isEmpty(audioRecord.contentId)) {
            items.add(audioRecord);
        }
        List<BaseRecommend> channels = channelSlots.getValue();
        if (channels != null) {
            for (BaseRecommend slot : channels) {
                // Activity slots are emitted before the general banners; the second loop below
                // emits the remaining slots after them. Both loops skip null slots and empty
                // contents.
                if (slot != null && SLOT_ACTIVITY.equals(slot.getSlot()) && slot.getContents() != null && !slot.getContents().isEmpty()) {
                    items.add(new ActivityItemData(slot.getContents()));
                }
            }
        }
        // Which three general banners are shown depends on loadCount.
        items.addAll(generalBannerGroup(contentsOf(generalSlots.getValue()), loadCount));
        if (channels != null) {
            for (BaseRecommend slot : channels) {
                if (slot != null && !SLOT_ACTIVITY.equals(slot.getSlot()) && slot.getContents() != null && !slot.getContents().isEmpty()) {
                    items.add(slot);
                }
            }
        }
        if (!recommendList.isEmpty()) {
            items.add(new SectionItemData(getApplication().getString(R.string.home_section_recommend)));
            items.addAll(recommendList);
            items.add(new HomeFooterData(hasMoreRandom()));
        }
        // Error beats empty. When no failure happened and nothing has arrived yet, publish returns
        // without setting content, so the previous value stays. generalSlots alone does not
        // produce the empty row.
        if (items.isEmpty()) {
            if (slotsFailed || randomIdsFailed) {
                items.add(new ErrorItemData());
            } else if (noRandomItems || bannerSlots.getValue() != null || channelSlots.getValue() != null) {
                items.add(new EmptyItemData());
            } else {
                return;
            }
        }
        lastLoadTime = System.currentTimeMillis();
        content.setValue(items);
    }
}
