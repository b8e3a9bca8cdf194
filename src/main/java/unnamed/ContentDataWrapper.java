/*
 * Wraps a ContentItem and passes every read and write through to it, except for the
 * internal-visibility flag, which only the wrapper holds. Getters for column type, content id,
 * creator, images, summary and title fail fast with an exception if the wrapped item returns null.
 * The other getters return the wrapped value unchecked, so they may return null. Setters change
 * the wrapped object itself, so anyone else who holds that item sees the new favorite state,
 * counts and sound state.
 */
package unnamed;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDataWrapper implements ContentItem {
    /**
     * This flag defaults to false and is never read from or written to the wrapped item, so two
     * wrappers around the same item can each hold a different value.
     */
    public boolean contentInternalVisible;
    public final ContentItem originData;

    public ContentDataWrapper(ContentItem contentItem) {
        // Null is rejected here, so every delegating call below can rely on a wrapped item being
        // present.
        Intrinsics.checkNotNullParameter(contentItem, "originData");
        this.originData = contentItem;
    }

    public final void setContentInternalVisible(boolean visible) {
        this.contentInternalVisible = visible;
    }

    @Override
    public String getColumnType() {
        String columnType = this.originData.getColumnType();
        // A null column type from the wrapped item throws here instead of reaching the caller as
        // null.
        Intrinsics.checkNotNullExpressionValue(columnType, "getColumnType(...)");
        return columnType;
    }

    @Override
    public int getCommentCount() {
        return this.originData.getCommentCount();
    }

    @Override
    public String getContentId() {
        String contentId = this.originData.getContentId();
        Intrinsics.checkNotNullExpressionValue(contentId, "getContentId(...)");
        return contentId;
    }

    @Override
    public int getContentType() {
        return this.originData.getContentType();
    }

    @Override
    public ContentCreator getCreator() {
        ContentCreator creator = this.originData.getCreator();
        Intrinsics.checkNotNullExpressionValue(creator, "getCreator(...)");
        return creator;
    }

    @Override
    public String getCustomUrl() {
        // Unlike the checked getters, a null custom URL passes straight through to the caller.
        return this.originData.getCustomUrl();
    }

    @Override
    public int getFavoriteCount() {
        return this.originData.getFavoriteCount();
    }

    @Override
    public List getImages() {
        // The raw List is returned as-is after the null check, so callers get the wrapped item's
        // own list.
        List images = this.originData.getImages();
        Intrinsics.checkNotNullExpressionValue(images, "getImages(...)");
        return images;
    }

    @Override
    public String getImgUrl() {
        return this.originData.getImgUrl();
    }

    @Override
    public String getLabel() {
        return this.originData.getLabel();
    }

    @Override
    public String getLabelLink() {
        return this.originData.getLabelLink();
    }

    @Override
    public int getShareCount() {
        return this.originData.getShareCount();
    }

    @Override
    public String getShareSummary() {
        return this.originData.getShareSummary();
    }

    @Override
    public RecommendActivityList.SoundState getSoundState() {
        return this.originData.getSoundState();
    }

    @Override
    public String getSummary() {
        String summary = this.originData.getSummary();
        Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");
        return summary;
    }

    @Override
    public String getTitle() {
        String title = this.originData.getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
        return title;
    }

    @Override
    public int getWatchCount() {
        return this.originData.getWatchCount();
    }

    @Override
    public boolean hasVoice() {
        return this.originData.hasVoice();
    }

    @Override
    public boolean isContentInternalVisible() {
        // This reads the wrapper's own flag, not the wrapped item's isContentInternalVisible.
        return this.contentInternalVisible;
    }

    @Override
    public boolean isEssence() {
        return this.originData.isEssence();
    }

    @Override
    public boolean isFavorite() {
        return this.originData.isFavorite();
    }

    @Override
    public void setFavorite(boolean favorite) {
        // The wrapper keeps no copy of its own, so a later isFavorite call reads back this value
        // from the wrapped item.
        this.originData.setFavorite(favorite);
    }

    @Override
    public void setFavoriteCount(int i) {
        this.originData.setFavoriteCount(i);
    }

    @Override
    public void setShareCount(int i) {
        this.originData.setShareCount(i);
    }

    @Override
    public void setSoundState(RecommendActivityList.SoundState soundState) {
        this.originData.setSoundState(soundState);
    }

    @Override
    public void setWatchCount(int i) {
        this.originData.setWatchCount(i);
    }
}
