/*
 * Holds one basic-science item as received from a remote source, with nested Domain entries for
 * labels and an optional ActionState carrying share, favorite and comment counts. Outside this
 * package, only the favorite flag and, through ActionState, the favorite and share counts can be
 * changed; all other values are read-only.
 */
package com.huawei.chaspark.ui.main.home.science.bean;

import com.huawei.chaspark.bean.EnglishChineseDescription;

import java.util.List;

public class BasicScienceRemoteItemData {
    String id;
    String columnType;
    String contentId;
    int contentType;
    /**
     * Description and custom title may be null; BasicScienceItemData turns a null value into an
     * empty string.
     */
    EnglishChineseDescription description;
    EnglishChineseDescription customTitle;
    String customCover;
    String customLink;
    /**
     * Integer flags; BasicScienceItemData treats an item as essence only when this and isEssence
     * are both 1.
     */
    int isShowEssence;
    int isEssence;
    String appCover;
    String creator;
    long updateTime;
    boolean hasVoice;
    boolean isFavorite;
    /**
     * May be null, in which case BasicScienceItemData reports every count as -1 and ignores count
     * updates.
     */
    ActionState actionState;
    List<Domain> domains;

    public String getId() {
        return id;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public EnglishChineseDescription getDescription() {
        return description;
    }

    public EnglishChineseDescription getCustomTitle() {
        return customTitle;
    }

    public String getCustomCover() {
        return customCover;
    }

    public String getCustomLink() {
        return customLink;
    }

    public int getIsShowEssence() {
        return isShowEssence;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public String getAppCover() {
        return appCover;
    }

    public String getCreator() {
        return creator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean hasVoice() {
        return false;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public ActionState getActionState() {
        return actionState;
    }

    public List<Domain> getDomains() {
        return domains;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public static class Domain {
        /**
         * BasicScienceItemData takes the first domain whose value here is 0 as the item's label.
         */
        int isLabel;
        String domainName;
        String link;

        public int getIsLabel() {
            return isLabel;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Per-item counters; the share and favorite counts can be updated in place, while comments and
     * stats are read-only.
     */
    public static class ActionState {
        String contentId;
        int shares;
        int favorites;
        int comments;
        String stats;

        public String getContentId() {
            return contentId;
        }

        public int getShares() {
            return shares;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getComments() {
            return comments;
        }

        public String getStats() {
            return stats;
        }

        /**
         * Called through BasicScienceItemData.setFavoriteCount, which writes the new count into
         * this shared object.
         */
        public void setFavorites(int favorites) {
            this.favorites = favorites;
        }

        public void setShares(int shares) {
            this.shares = shares;
        }
    }
}
