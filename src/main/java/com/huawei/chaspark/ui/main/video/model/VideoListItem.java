/*
 * Holds one video entry for list screens and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move the same fields in the same order, and
 * CREATOR builds items through that constructor. The public text and flag fields, keepVisible and
 * isRecommend are not in that stream, so a rebuilt item has their initial values. copy keeps every
 * field, including the unparceled ones. equals matches on contentId and bqUrl, while hashCode uses
 * contentId alone.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 视频列表item数据
 */
public class VideoListItem implements Parcelable {
/**
 * en, zh and isLandscape are outside the parcel stream, so an item rebuilt from a Parcel has en
 * and zh as "" and isLandscape as null; copy does carry them over.
 */
public  String en = "";
public  String zh = "";
public  String isLandscape;
    /**
     * 表情前缀
     */
    public String bqUrl;

    private String activityContentId;
    private String columnType;
    private String comments;
    private String contentId;
    private String cover;
    //视频创作者
    private VideoCreatorBean creator;
    //视频创作者id
    private String creatorNid;
    private String favorites;
    private String introduction;
    private String likes;
    private String publishTime;
    private String regionId;
    private String regionName;
    private String shares;
    //0:草稿箱,未发布; 1:已申请,审核中; 2:已完成,审核通过; 3:被退回; 5转码中; 其余的不管,当作转码中,不可以播放
    private int state;
    private String title;
    private String typeId;
    private String typeName;
    private String views;
    private int duration;
    private String updateTime;
    private String uuids;
    private String visibleRange;
    private String creatorName;
    private String creatorHeadImg;
    private String creatorSignature;
    private String creatorType;
    /**
     * Boxed so it can be null, but writeToParcel writes null as 0, so after a parcel round trip a
     * missing count reads back as 0, not null.
     */
    private Integer creatorBefollows;
    /**
     * None of these four public flags is parceled: after unparceling, isPraise, isFavorite and
     * isAttention are back to "0" and isShowFollow to false, whatever they held before.
     */
    public String isPraise = "0";//喜欢，点赞, 0代表没有点赞，1代表已经点赞
    public String isFavorite = "0"; //收藏, 0代表没有收藏，1代表已经收藏
    public String isAttention = "0";//1代表当前用户己关注该创作者
    public boolean isShowFollow = false;
    private int totalTime;
    /**
     * Both lists are parceled with writeTypedList and rebuilt with createTypedArrayList and each
     * bean's CREATOR, so a null list comes back null rather than empty.
     */
    private List<VideoPresentersBean> presenters;
    private List<VideoDomainsBean> domains;
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, dropping or moving a
     * field on one side only shifts every later read, so fields get the wrong values or the read
     * fails.
     */
    public VideoListItem(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        cover = in.readString();
        introduction = in.readString();
        state = in.readInt();
        columnType = in.readString();
        // The class loader of VideoCreatorBean lets the nested Parcelable be instantiated; a null
        // creator written by writeParcelable reads back as null.
        creator = in.readParcelable(VideoCreatorBean.class.getClassLoader());
        publishTime = in.readString();
        views = in.readString();
        shares = in.readString();
        favorites = in.readString();
        likes = in.readString();
        comments = in.readString();
        typeId = in.readString();
        typeName = in.readString();
        duration = in.readInt();
        regionName = in.readString();
        creatorNid = in.readString();
        regionId = in.readString();
        activityContentId = in.readString();
        uuids = in.readString();
        visibleRange = in.readString();
        domains = in.createTypedArrayList(VideoDomainsBean.CREATOR);
        presenters = in.createTypedArrayList(VideoPresentersBean.CREATOR);
        updateTime = in.readString();
        creatorName = in.readString();
        creatorHeadImg = in.readString();
        creatorType = in.readString();
        creatorSignature = in.readString();
        // readInt is auto-boxed, so creatorBefollows is never null here; a null count was written
        // as 0.
        creatorBefollows = in.readInt();
        totalTime = in.readInt();
    }

    /**
     * Used by copy; every field starts from its declared initial value, and state, duration and
     * totalTime are 0.
     */
    public VideoListItem() {

    }

    /**
     * Android calls createFromParcel to rebuild an item from the stream and newArray to size
     * arrays of parceled items.
     */
    public static final Creator<VideoListItem> CREATOR = new Creator<VideoListItem>() {
        @Override
        public VideoListItem createFromParcel(Parcel in) {
            return new VideoListItem(in);
        }

        @Override
        public VideoListItem[] newArray(int size) {
            return new VideoListItem[size];
        }
    };

    public String getActivityContentId() {
        return activityContentId;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getComments() {
        return comments;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCover() {
        return cover;
    }

    public VideoCreatorBean getCreator() {
        return creator;
    }

    /**
     * Reads the nid from the nested creator object and returns "" when there is no creator. It
     * does not look at the creatorNid field, which is set and parceled on its own, so the two
     * values can differ.
     */
    public String getCreatorId() {
        if (creator == null) {
            return "";
        }
        return creator.getNid();
    }

    public Integer getCreatorBefollows() {
        return creatorBefollows;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public String getCreatorSignature() {
        return creatorSignature;
    }

    public String getCreatorType() {
        return creatorType;
    }

    public List<VideoDomainsBean> getDomains() {
        return domains;
    }

    public int getDuration() {
        return duration;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLikes() {
        return likes;
    }

    public List<VideoPresentersBean> getPresenters() {
        return presenters;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getShares() {
        return shares;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUuids() {
        return uuids;
    }

    public String getViews() {
        return views;
    }

    public String getVisibleRange() {
        return visibleRange;
    }

    public void setActivityContentId(String activityContentId) {
        this.activityContentId = activityContentId;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreator(VideoCreatorBean creator) {
        this.creator = creator;
    }

    public void setCreatorBefollows(Integer creatorBefollows) {
        this.creatorBefollows = creatorBefollows;
    }

    public void setCreatorHeadImg(String creatorHeadImg) {
        this.creatorHeadImg = creatorHeadImg;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public void setCreatorSignature(String creatorSignature) {
        this.creatorSignature = creatorSignature;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public void setDomains(List<VideoDomainsBean> domains) {
        this.domains = domains;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setPresenters(List<VideoPresentersBean> presenters) {
        this.presenters = presenters;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUuids(String uuids) {
        this.uuids = uuids;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof VideoListItem) {
            VideoListItem p = (VideoListItem) obj;
            return TextUtils.equals(p.contentId, contentId) && TextUtils.equals(p.bqUrl, bqUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(contentId)) {
            return 0;
        }
        return contentId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(introduction);
        dest.writeInt(state);
        dest.writeString(columnType);
        dest.writeParcelable(creator, flags);
        dest.writeString(publishTime);
        dest.writeString(views);
        dest.writeString(shares);
        dest.writeString(favorites);
        dest.writeString(likes);
        dest.writeString(comments);
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeInt(duration);
        dest.writeString(regionName);
        dest.writeString(creatorNid);
        dest.writeString(regionId);
        dest.writeString(activityContentId);
        dest.writeString(uuids);
        dest.writeString(visibleRange);
        dest.writeTypedList(domains);
        dest.writeTypedList(presenters);
        dest.writeString(updateTime);
        dest.writeString(creatorName);
        dest.writeString(creatorHeadImg);
        dest.writeString(creatorType);
        dest.writeString(creatorSignature);
        // The null check is needed because unboxing a null Integer for writeInt would throw
        // NullPointerException.
        dest.writeInt(creatorBefollows == null ? 0 : creatorBefollows);
        dest.writeInt(totalTime);
    }

    /**
     * Builds a new item and assigns every field, including those writeToParcel skips. The copy is
     * shallow: creator, domains and presenters are the same objects as in the source, so changing
     * a list through the copy changes the original too.
     */
    public VideoListItem copy() {
        VideoListItem item = new VideoListItem();
        item.bqUrl = this.bqUrl;
        item.zh = this.zh;
        item.en = this.en;
        item.isLandscape = this.isLandscape;
        item.isPraise = this.isPraise;
        item.isFavorite = this.isFavorite;
        item.isAttention = this.isAttention;
        item.isShowFollow = this.isShowFollow;

        item.contentId = this.contentId;
        item.title = this.title;
        item.cover = this.cover;
        item.introduction = this.introduction;
        item.state = this.state;
        item.columnType = this.columnType;
        item.creator = this.creator;
        item.publishTime = this.publishTime;
        item.views = this.views;
        item.shares = this.shares;
        item.favorites = this.favorites;
        item.likes = this.likes;
        item.comments = this.comments;
        item.typeId = this.typeId;
        item.typeName = this.typeName;
        item.duration = this.duration;
        item.regionName = this.regionName;
        item.creatorNid = this.creatorNid;
        item.regionId = this.regionId;
        item.activityContentId = this.activityContentId;
        item.uuids = this.uuids;
        item.visibleRange = this.visibleRange;
        item.domains = this.domains;
        item.presenters = this.presenters;
        item.updateTime = this.updateTime;
        item.creatorName = this.creatorName;
        item.creatorHeadImg = this.creatorHeadImg;
        item.creatorType = this.creatorType;
        item.creatorSignature = this.creatorSignature;
        item.creatorBefollows = this.creatorBefollows;
        item.totalTime = this.totalTime;
        item.keepVisible = this.keepVisible;

        item.isRecommend = this.isRecommend;
        return item;
    }

    /**
     * Not parceled, so it is false after unparceling; only copy and the setter carry it.
     */
    private boolean keepVisible;

    public boolean isKeepVisible() {
        return keepVisible;
    }

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }
    /**
     * Defaults to false; copy carries it, but writeToParcel does not, so a rebuilt item is false
     * again.
     */
    public   boolean isRecommend = false;
}
