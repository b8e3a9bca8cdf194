/*
 * Wraps a ContentItem and keeps its own favorite flag, so a screen can toggle favorite without
 * touching the wrapped item's flag. Every other getter reads through to the wrapped item. The
 * count and sound-state setters also write through to it, so anyone holding the original sees
 * those changes. The favorite flag is copied once in the constructor, and later changes to the
 * wrapped item's flag are not seen here.
 */
package unnamed;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

/**
 * A content item with its own favorite state: reads everything else from the item it copies,
 * which it leaves unchanged.
 */
public class FavoriteContentItem implements ContentItem {
    /**
     * Public, so callers can reach the wrapped item and its own favorite flag directly.
     */
    public final ContentItem item;
    /**
     * Public and mutable; setFavorite and direct writes both change only this copy.
     */
    public boolean favorite;

    public FavoriteContentItem(ContentItem item) {
        this.item = item;
        // A snapshot at construction: if the wrapped item is set favorite later, this copy keeps
        // the old value.
        this.favorite = item.isFavorite();
    }

    @Override
    public String getColumnType() {
        return item.getColumnType();
    }

    @Override
    public String getContentId() {
        return item.getContentId();
    }

    @Override
    public int getContentType() {
        return item.getContentType();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public String getSummary() {
        return item.getSummary();
    }

    @Override
    public String getShareSummary() {
        return item.getShareSummary();
    }

    @Override
    public ContentCreator getCreator() {
        return item.getCreator();
    }

    @Override
    public String getCustomUrl() {
        return item.getCustomUrl();
    }

    @Override
    public List<String> getImages() {
        return item.getImages();
    }

    @Override
    public String getImgUrl() {
        return item.getImgUrl();
    }

    @Override
    public String getLabel() {
        return item.getLabel();
    }

    @Override
    public String getLabelLink() {
        return item.getLabelLink();
    }

    @Override
    public int getCommentCount() {
        return item.getCommentCount();
    }

    @Override
    public int getFavoriteCount() {
        return item.getFavoriteCount();
    }

    @Override
    public void setFavoriteCount(int favoriteCount) {
        // Writes through to the wrapped item; unlike favorite, the counts have no copy here.
        item.setFavoriteCount(favoriteCount);
    }

    @Override
    public int getShareCount() {
        return item.getShareCount();
    }

    @Override
    public void setShareCount(int shareCount) {
        item.setShareCount(shareCount);
    }

    @Override
    public int getWatchCount() {
        return item.getWatchCount();
    }

    @Override
    public void setWatchCount(int watchCount) {
        item.setWatchCount(watchCount);
    }

    @Override
    public boolean isFavorite() {
        // Read from the local copy, never from the wrapped item.
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean isEssence() {
        return item.isEssence();
    }

    @Override
    public boolean isContentInternalVisible() {
        return item.isContentInternalVisible();
    }

    @Override
    public boolean hasVoice() {
        return item.hasVoice();
    }

    @Override
    public RecommendActivityList.SoundState getSoundState() {
        return item.getSoundState();
    }

    @Override
    public void setSoundState(RecommendActivityList.SoundState soundState) {
        // Writes through to the wrapped item like the count setters.
        item.setSoundState(soundState);
    }
}
