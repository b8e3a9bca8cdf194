package unnamed;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

/**
 * One content entry as a list row shows it: identity, texts, creator, counts, favorite state and
 * the sound state of its voice version.
 */
public interface ContentItem {
    String getColumnType();

    String getContentId();

    int getContentType();

    String getTitle();

    String getSummary();

    String getShareSummary();

    ContentCreator getCreator();

    String getCustomUrl();

    List<String> getImages();

    String getImgUrl();

    String getLabel();

    String getLabelLink();

    int getCommentCount();

    int getFavoriteCount();

    void setFavoriteCount(int favoriteCount);

    int getShareCount();

    void setShareCount(int shareCount);

    int getWatchCount();

    void setWatchCount(int watchCount);

    boolean isFavorite();

    void setFavorite(boolean favorite);

    boolean isEssence();

    boolean isContentInternalVisible();

    boolean hasVoice();

    RecommendActivityList.SoundState getSoundState();

    void setSoundState(RecommendActivityList.SoundState soundState);
}
