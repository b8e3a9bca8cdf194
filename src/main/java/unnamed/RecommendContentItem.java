/*
 * Adapts a RecommendActivityList to the ContentItem interface by delegation. Nearly every getter
 * reads the wrapped recommendation, and the setters change that same object, so anything else
 * holding the recommendation sees the update. Count strings are parsed again on every read. The
 * label and its link are worked out once, in the constructor.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.HotspotDomains;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

/**
 * Presents a recommendation as the ContentItem a card's bottom bar binds from. Counts the
 * recommendation does not carry read -1; the label is its first domain marked as label
 * (isLabel 0). Favorite, counts and sound state are written through to the recommendation.
 */
public final class RecommendContentItem implements ContentItem {
    public final RecommendActivityList item;
    /**
     * Stays null when no domain qualifies. Only the constructor sets it, together with labelLink.
     */
    public String label;
    public String labelLink;

    public RecommendContentItem(RecommendActivityList item) {
        this.item = item;
        List<HotspotDomains> domains = item.getDomains();
        if (domains != null) {
            // Only the first matching domain is used, and null entries are skipped. For example,
            // domains [null, {isLabel 1}, {isLabel 0, name "AI"}] give the label "AI" and that
            // domain's link.
            for (HotspotDomains domain : domains) {
                if (domain != null && domain.getIsLabel() == 0) {
                    label = domain.getDomainName();
                    labelLink = domain.getLink();
                    break;
                }
            }
        }
    }

    /**
     * Converts a stored count string to an int, returning -1 for empty or non-numeric text. For
     * example, " 12 " gives 12 after trimming, while "1.2k" gives -1. Numbers outside the int
     * range also throw NumberFormatException and give -1.
     */
    private static int parseCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return -1;
        }
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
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
        return item.getDescription();
    }

    @Override
    public ContentCreator getCreator() {
        // A fresh creator is built on every call from the name and nid fields. Changes made to the
        // returned object are not kept by the recommendation.
        ContentCreator creator = new ContentCreator();
        creator.setName(item.getCreatorName());
        creator.setNid(item.getCreatorNid());
        return creator;
    }

    @Override
    public String getCustomUrl() {
        return item.getCustomLink();
    }

    @Override
    public List<String> getImages() {
        return item.getImages();
    }

    @Override
    public String getImgUrl() {
        return item.getImgFromCover();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getLabelLink() {
        return labelLink;
    }

    @Override
    public int getCommentCount() {
        return parseCount(item.getComments());
    }

    @Override
    public int getFavoriteCount() {
        return parseCount(item.getFavorites());
    }

    @Override
    public void setFavoriteCount(int favoriteCount) {
        // The count is stored back as text, and the next getFavoriteCount parses it again. For
        // example, 5 is saved as "5" and read back as 5.
        item.setFavorites(String.valueOf(favoriteCount));
    }

    @Override
    public int getShareCount() {
        return parseCount(item.getShares());
    }

    @Override
    public void setShareCount(int shareCount) {
        item.setShares(String.valueOf(shareCount));
    }

    @Override
    public int getWatchCount() {
        // When view counts are not to be shown, the result is -1 even if a number is stored.
        return item.isShowViewCount() ? parseCount(item.getViews()) : -1;
    }

    @Override
    public void setWatchCount(int watchCount) {
        item.setViews(String.valueOf(watchCount));
    }

    @Override
    public boolean isFavorite() {
        return item.isFavorite();
    }

    @Override
    public void setFavorite(boolean favorite) {
        item.setFavorite(favorite);
    }

    @Override
    public boolean isEssence() {
        // Both flags must hold: the recommendation must be essence and must also allow essence to
        // be shown.
        return item.isShowEssence() && item.isEssence();
    }

    /**
     * A recommendation carries no internal-only flag.
     */
    @Override
    public boolean isContentInternalVisible() {
        return false;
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
        item.setSoundState(soundState);
    }
}
