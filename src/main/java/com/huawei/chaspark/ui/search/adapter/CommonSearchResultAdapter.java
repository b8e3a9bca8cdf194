/*
 * Maps each search result item to an integer view type, and each view type back to a holder.
 * getItemViewType first asks viewTypeOf about user, paper and dictionary items, which returns -1
 * for anything else. It then casts the rest to SearchTextResult and picks a type from its column,
 * cover, duration and image count. createItemHolder turns the number into a holder by checking its
 * own types, then createHolderByType, and falls back to SearchOnePicHolder, so a new type needs
 * matching entries on both sides.
 */
package com.huawei.chaspark.ui.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;
import com.huawei.chaspark.ui.search.bean.PaperInfo;
import com.huawei.chaspark.ui.search.holder.PaperHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.LifecycleOwner;
import unnamed.SearchResultAdapter;
import unnamed.ExpertTopSearchItem;
import unnamed.SearchItemHolder;
import unnamed.SearchOnePicHolder;
import unnamed.SearchResultHolder;
import unnamed.TopicSearchViewHolder;
import unnamed.DictionaryAvatarHolder;
import unnamed.DictionaryHolder;
import unnamed.ImageResultHolder;
import unnamed.LiveHolder;
import unnamed.SearchViewModel;
import unnamed.SubjectOwnerHolder;
import unnamed.UserFollowHolder;
import unnamed.UserResultHolder;
import unnamed.VideoResultHolder;

public final  class CommonSearchResultAdapter extends SearchResultAdapter {
    /**
     * Fallback view type for each column key. textViewType reads it only after the topic,
     * duration, hotspot-like and subject checks, and a column missing here gives 0; for example
     * "topics" gives 7 and "live" gives 8.
     */
    public Map viewTypeByColumn = new HashMap() {

        {
            put("races", 2);
            put("racesQuestion", 6);
            put("talkActivity", 1);
            put("gatherActivity", 1);
            put("stwForumVideo", 5);
            put("topics", 7);
            put("live", 8);
            put("races",2);
            put("stwForumActivity", 2);
            put("races", 2);
        }

    };

    public CommonSearchResultAdapter(Context mContext, LifecycleOwner owner, SearchViewModel model) {
        super(mContext, owner, model);
    }


    @Override
    public int getItemViewType(int i) {
        Object item = getItem(i);
        // -1 means the item is none of the three special classes; every such item is then cast to
        // SearchTextResult, so the list may only hold these four kinds or the cast throws
        // ClassCastException.
        int result = viewTypeOf(item);
        if (result != -1) {
            return result;
        }
        return textViewType((SearchTextResult) item);
    }

    /**
     * Determine the view type of user, paper and dictionary items.
     * @param item list item
     * @return the view type, or -1 for text results
     */
    public final int viewTypeOf(Object item) {
        if (item instanceof SearchUserResult) {
            return userViewType((SearchUserResult) item);
        }
        if (item instanceof PaperInfo) {
            // Papers always use type 11, which createItemHolder maps to PaperHolder.
            return 11;
        }
        if (item instanceof DictionarySearchResult) {
            return dictionaryViewType((DictionarySearchResult) item);
        }
        return -1;
    }

    public final int dictionaryViewType(DictionarySearchResult result) {
        // An entry with an account image gets 13 (DictionaryAvatarHolder); a null or empty image
        // gets 12 (DictionaryHolder).
        return TextUtils.isEmpty(result.getAccountIMG()) ? 12 : 13;
    }

    public final int textViewType(SearchTextResult result) {
        String column = result.getColumnType();
        // Order matters: topic and videoCollection are decided by cover before duration is
        // checked, so a topic with a positive total time still gets 0 or 2.
        if (isTopicColumn(column)) {
            return coverViewType(result);
        }
        // Any other result with a positive total time is shown as video (type 5), even in a
        // hotspot or subject column.
        if (result.getTotalTime() > 0) {
            return 5;
        }
        if (isHotspotLike(column)) {
            return imageViewType(result);
        }
        if (isSubjectColumn(column)) {
            // Subject columns get 10 (VideoResultHolder) when a video type is set, else 9
            // (SubjectOwnerHolder).
            return TextUtils.isEmpty(result.getVideoType()) ? 9 : 10;
        }
        // HashMap lookup with a null or unknown column returns null, which yields 0.
        Integer columnType = (Integer) viewTypeByColumn.get(column);
        return columnType != null ? columnType.intValue() : 0;
    }

    public final boolean isTopicColumn(String column) {
        return TextUtils.equals("topic", column) || TextUtils.equals("videoCollection", column);
    }

    public static boolean isHotspotLike(String column) {
        return TextUtils.equals("hotspots", column) || TextUtils.equals("thesis", column) || TextUtils.equals("shine", column);
    }

    public static boolean isSubjectColumn(String column) {
        return TextUtils.equals("subjectMeeting", column)
                || TextUtils.equals("subjectArticles", column)
                || TextUtils.equals("subjectVideoTheme", column);
    }

    public final int coverViewType(SearchTextResult result) {
        // With a cover the type is 2 (SearchOnePicHolder); without one it is 0, which also ends in
        // SearchOnePicHolder through the fallback.
        return TextUtils.isEmpty(result.getCover()) ? 0 : 2;
    }

    public final int imageViewType(SearchTextResult result) {
        if (hasNoImages(result)) {
            // With no images, owner type 2 gives 9 and any other owner gives 0.
            return result.getOwnerType() == 2 ? 9 : 0;
        }
        // Example: 3 or more images give 3 (ImageResultHolder), while 1 or 2 give 2
        // (SearchOnePicHolder).
        return result.getImages().size() >= 3 ? 3 : 2;
    }

    public final boolean hasNoImages(SearchTextResult result) {
        List<String> images = result.getImages();
        return images == null || images.isEmpty();
    }

    public final int userViewType(SearchUserResult result) {
        if (result.getUserType() == 1) {
            // User type 1 gets 41 (ExpertTopSearchItem) whatever the list size.
            return 41;
        }
        // Otherwise 42 when viewModel.getItems() has more than one element, else 4, so a lone user
        // result uses the plain UserResultHolder.
        return viewModel.getItems().size() > 1 ? 42 : 4;
    }

    /**
     * View types 2, 3, 1, 4, 42, 41, 5, 10 and 11 are handled here; the rest go to
     * createHolderByType, and any unknown type, including 0, ends in SearchOnePicHolder, which
     * hides its cover when the item has none.
     */
    @Override
    public SearchItemHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new SearchOnePicHolder(parent);
        }
        if (viewType == 3) {
            return new ImageResultHolder(parent);
        }
        if (viewType == 1) {
            return new SearchResultHolder(parent);
        }
        if (viewType == 4) {
            return new UserResultHolder(parent, false);
        }
        if (viewType == 42) {
            // UserFollowHolder is given the view model's item list when it is created.
            return new UserFollowHolder(parent, viewModel.getItems());
        }
        if (viewType == 41) {
            return new ExpertTopSearchItem(parent, true);
        }
        if (viewType == 5 || viewType == 10) {
            return new VideoResultHolder(parent);
        }
        if (viewType == 11) {
            return new PaperHolder(parent, true);
        }
        // Types 6 to 9, 12 and 13 come from createHolderByType, and null from it means the type is
        // unmapped.
        SearchItemHolder target = createHolderByType(parent, viewType);
        if (target != null) {
            return target;
        }
        return new SearchOnePicHolder(parent);
    }

    /**
     * Returns null for any type it does not map; createItemHolder then uses SearchOnePicHolder.
     */
    public static SearchItemHolder createHolderByType(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            // Type 6 uses the same holder class as type 1.
            return new SearchResultHolder(parent);
        }
        if (viewType == 7) {
            return new TopicSearchViewHolder(parent);
        }
        if (viewType == 8) {
            return new LiveHolder(parent);
        }
        if (viewType == 9) {
            return new SubjectOwnerHolder(parent);
        }
        if (viewType == 12) {
            return new DictionaryHolder(parent);
        }
        if (viewType == 13) {
            return new DictionaryAvatarHolder(parent);
        }
        return null;
    }
}
