/*
 * Wraps one remote basic-science item and exposes it as a ContentItem and ISoundAbleItem, reading
 * most values straight from the wrapped object. The constructor picks the label once, from the
 * first domain whose isLabel is 0. Count getters return -1 when there is no action state, and the
 * favorite and share setters write through to the wrapped object, doing nothing in that case.
 * Sound state is the only value held here rather than in the wrapped item.
 */
package com.huawei.chaspark.ui.main.home.science.bean;

import android.text.TextUtils;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.ISoundAbleItem;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import unnamed.ContentItem;

/**
 * Adapts a BasicScienceRemoteItemData to ContentItem, the interface the list adapter binds from.
 */
public class BasicScienceItemData implements ContentItem, ISoundAbleItem {
    /**
     * Every read and write goes through this object, so changes show up for anyone holding the
     * same remote item.
     */
    private BasicScienceRemoteItemData basicScienceRemoteItemData;
    private String mLabel = null;
    private String mLabelLink = null;

    /**
     * Null until setSoundState is called.
     */
    private RecommendActivityList.SoundState mSoundState;

    public BasicScienceItemData(BasicScienceRemoteItemData data) {
        this.basicScienceRemoteItemData = data;
        Optional<BasicScienceRemoteItemData.Domain> label =
                data.getDomains().stream().filter(domain -> domain.getIsLabel() == 0).findFirst();
        if (label.isPresent()) {
            mLabel = label.get().getDomainName();
            mLabelLink = label.get().getLink();
        }
    }

    @Override
    public String getColumnType() {
        return basicScienceRemoteItemData.getColumnType();
    }

    @Override
    public int getCommentCount() {
        if (basicScienceRemoteItemData.getActionState() == null) {
            // -1 marks missing statistics, so callers can tell them apart from a real count of
            // zero.
            return -1;
        }

        return basicScienceRemoteItemData.getActionState().getComments();
    }

    @Override
    public String getContentId() {
        return basicScienceRemoteItemData.getContentId();
    }

    @Override
    public int getContentType() {
        return basicScienceRemoteItemData.getContentType();
    }

    @Override
    public ContentCreator getCreator() {
        // A new creator is built on each call, with only its name filled in.
        ContentCreator creator = new ContentCreator();
        creator.setName(basicScienceRemoteItemData.getCreator());
        return creator;
    }

    @Override
    public String getCustomUrl() {
        return basicScienceRemoteItemData.getCustomLink();
    }

    @Override
    public int getFavoriteCount() {
        if (basicScienceRemoteItemData.getActionState() == null) {
            return -1;
        }

        return basicScienceRemoteItemData.getActionState().getFavorites();
    }

    @Override
    public String getImgUrl() {
        return basicScienceRemoteItemData.getAppCover();
    }

    @Override
    public List<String> getImages() {
        String image = basicScienceRemoteItemData.getAppCover();
        // A null or empty cover gives an empty list; otherwise the list holds exactly that one
        // cover.
        if (TextUtils.isEmpty(image)) {
            return Collections.emptyList();
        } else {
            return Arrays.asList(image);
        }
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String getLabelLink() {
        return mLabelLink;
    }

    @Override
    public int getShareCount() {
        if (basicScienceRemoteItemData.getActionState() == null) {
            return -1;
        }

        return basicScienceRemoteItemData.getActionState().getShares();
    }

    @Override
    public String getShareSummary() {
        // No share summary is provided; an empty string is returned.
        return "";
    }

    @Override
    public RecommendActivityList.SoundState getSoundState() {
        return mSoundState;
    }

    @Override
    public String getSummary() {
        // A missing description gives an empty summary, just as a missing custom title gives an
        // empty title.
        return basicScienceRemoteItemData.getDescription() != null ? basicScienceRemoteItemData.getDescription().getDesc() : "";
    }

    @Override
    public String getTitle() {
        return basicScienceRemoteItemData.getCustomTitle() != null ? basicScienceRemoteItemData.getCustomTitle().getDesc() : "";
    }

    @Override
    public int getWatchCount() {
        // Watch count is always 0, and setWatchCount below ignores its argument.
        return 0;
    }

    /**
     * Basic-science items carry no internal-only flag: they are always public.
     */
    @Override
    public boolean isContentInternalVisible() {
        return false;
    }

    @Override
    public boolean hasVoice() {
        return basicScienceRemoteItemData.hasVoice;
    }

    @Override
    public boolean isEssence() {
        // Both flags must be 1: an item with isEssence 1 but isShowEssence 0 is not shown as
        // essence.
        return basicScienceRemoteItemData.isShowEssence == 1 && basicScienceRemoteItemData.getIsEssence() == 1;
    }

    @Override
    public boolean isFavorite() {
        return basicScienceRemoteItemData.isFavorite();
    }

    @Override
    public void setFavorite(boolean favorite) {
        basicScienceRemoteItemData.setFavorite(favorite);
    }

    @Override
    public void setFavoriteCount(int i) {
        // Without action state the new count is dropped, and getFavoriteCount keeps returning -1.
        if (basicScienceRemoteItemData.getActionState() != null) {
            basicScienceRemoteItemData.getActionState().setFavorites(i);
        }
    }

    @Override
    public void setShareCount(int i) {
        if (basicScienceRemoteItemData.getActionState() != null) {
            // Same rule as setFavoriteCount: ignored when there is no action state.
            basicScienceRemoteItemData.getActionState().setShares(i);
        }
    }

    @Override
    public void setSoundState(RecommendActivityList.SoundState soundState) {
        mSoundState = soundState;
    }

    @Override
    public void setWatchCount(int i) {

    }
}
