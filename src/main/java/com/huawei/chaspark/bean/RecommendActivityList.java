/*
 * Holds one recommended content item, filled from JSON or built by its constructors, and moves it
 * between Android components as a Parcelable. Several getters derive display values instead of
 * returning raw fields: getTitle prefers the custom title, getDisplayTime prefers createTime,
 * getFavorites and getShares default to "0", and the cover helpers check or split the cover
 * string. newItem makes a shallow copy and hands part of the work to initOther. The sound state
 * and voice flag serve ISoundAbleItem and live only in memory, outside the parcel.
 */
package com.huawei.chaspark.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.Logger;

/**
 * Int flag fields such as isTop, isEssence, isHotRecommend, isShowEssence, isShowHot and
 * recommendTag are read as booleans by comparing with 1. Any other value, including 2 or -1,
 * counts as false.
 */
public class RecommendActivityList implements Parcelable, ISoundAbleItem {
    // 内容ID
    private String contentId;
    private String title;
    private String cover;
    private int state;
    // 内容类别
    private String columnType;
    private int contentType;
    // 创建者类型
    private int ownerType;
    //是否原创 0否 1是
    private int isOrigion;

    private String publishTime;

    private String slotContentId;

    /**
     * When its description text is non-empty it overrides title in getTitle. It is parcelled with
     * writeParcelable, so a null value survives the round trip.
     */
    private EnglishChinseRuDescription customTitle;

    /**
     * Set by the first multi-argument constructor; the second one leaves it null.
     */
    private String customCover;

    private String appCover;
    // 是否置顶
    private int isTop;

    private String likes;

    /**
     * Kept as text. Unlike favorites and shares, getViews returns it unchanged, so it may be null.
     */
    private String views;
    // 活动地点
    private String location;
    //活动开始时间
    private String startTime;
    //活动结束时间
    private String endTime;

    // 嘉宾报名链接
    private String guestJoinUrl;

    /**
     * getCreatorName turns null into an empty string but returns any other value unchanged.
     */
    private String creatorName;

    private String creatorNid;

    private String creatorType;

    private String detailUrl;

    private String customLink;
    // 相关论文链接
    private String thesisLink;

    private String racesLink;

    private String racesLang;
    //收藏数
    private String favorites;
    //分享数
    private String shares;
    //图集的图片列表
    private List<String> images;
    //自定义标签
    private List<String> customLabel;
    // 内容
    private String content;
    // 摘要
    private String summary;
    // 推荐理由
    private String reason;
    //标签的领域名称
    private String topicsDomainName;
    //活动的类型名称
    private String typeName;

    private int duration;
    private int participantType;
    private String regionName;
    private String puzzleContentId;
    private int liveType;
    private int type;
    private int sort;
    //是否有附件
    private int hasAttachment;
    private int isIncludeImage;
    private String lastCommentTime;
    private String comments;

    // 描述
    private EnglishChinseRuDescription description;
    // 文章标签
    @SerializedName("showTable")
    private List<Tag> mTagList;

    // 是否收藏
    private boolean isFavorite;

    /**
     * Copied by initOther but not parcelled.
     */
    private String SoundTitle;
    /**
     * Backs the ISoundAbleItem hasVoice override. It is not parcelled, so a rebuilt instance reads
     * false.
     */
    private boolean hasVoice = false;

    private List<HotspotDomains> domains;

    /**
     * Shared by reference in newItem and never written to the parcel.
     */
    private Bundle extra;

    private int isHotRecommend;//是否为热推文章 0否 1是
    private int isEssence;//是否为精华标签 0否 1是
    private int isShowEssence;//是否展示精华标签 0否 1是
    private int isShowHot = 0;//是否展示热度榜标签 0否 1是
    private boolean isShowViewCount = true;//是否显示浏览量 默认显示
    private int recommendTag; // 推荐标签

    private String recommendType;  // 推荐类型

    /**
     * getDisplayTime prefers it over publishTime when it is non-empty. It is not parcelled.
     */
    private String createTime; // 接口给的创建时间

    public String getAppCover() {
        return appCover;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCover() {
        return cover;
    }

    // 获取合法的封面地址，只接受http/https地址，否则返回空字符串
    public String getCoverIfValidate() {
        // An empty or null cover is returned as is, so null stays null rather than becoming an
        // empty string.
        if (TextUtils.isEmpty(cover)) {
            return cover;
        }
        try {
            URI uri = new URI(cover);
            if (!TextUtils.isEmpty(uri.getScheme())
                    && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                return cover;
            }
        } catch (URISyntaxException e) {
            // A string that java.net.URI cannot parse, such as one containing a space, is logged
            // here and also yields the empty string.
            Logger.errorThrowable("RecommendActivityList", e);
        }
        return "";
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        // Null becomes an empty string so callers can display the name directly.
        return creatorName == null ? "" : creatorName;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public String getCustomCover() {
        return customCover;
    }

    public List<String> getCustomLabel() {
        return customLabel;
    }

    public String getCustomLink() {
        return customLink;
    }

    public EnglishChinseRuDescription getCustomTitle() {
        return customTitle;
    }

    public String getDescription() {
        // Returns the description object's text, or an empty string when no description is set.
        return description == null ? "" : description.getDesc();
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * 获取显示的时间，createTime为空时显示publishTime，否则显示createTime
     */
    public String getDisplayTime() {
        // TextUtils.isEmpty treats null and "" alike. With createTime "" and publishTime set,
        // publishTime is returned; if both are empty, the result is publishTime, which may be
        // null.
        if (TextUtils.isEmpty(createTime)) {
            return publishTime;
        } else {
            return createTime;
        }
    }

    public List<HotspotDomains> getDomains() {
        return domains;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public Bundle getExtra() {
        return extra;
    }

    public String getFavorites() {
        // Null or "" becomes "0". Any other text, even non-numeric, is returned unchanged;
        // getShares works the same way.
        return TextUtils.isEmpty(favorites) ? "0" : favorites;
    }

    public String getGuestJoinUrl() {
        return guestJoinUrl;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public List<String> getImages() {
        return images;
    }

    // 取封面中第一个逗号之前的地址
    public String getImgFromCover() {
        // Example: cover "a.png, b.png" gives "a.png", " c.png " gives "c.png", and ",b.png" gives
        // "". A null or empty cover is returned unchanged.
        if (TextUtils.isEmpty(cover)) {
            return cover;
        }
        int index = cover.indexOf(',');
        if (index >= 0) {
            return cover.substring(0, index).trim();
        }
        return cover.trim();
    }

    public int getIsIncludeImage() {
        return isIncludeImage;
    }

    public boolean getIsOrigion() {
        // Only 1 yields true; 0 and any other number yield false.
        return isOrigion == 1 ? true : false;
    }

    public String getLastCommentTime() {
        return lastCommentTime;
    }

    public String getLikes() {
        return likes;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getLocation() {
        return location;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public int getParticipantType() {
        return participantType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPuzzleContentId() {
        return puzzleContentId;
    }

    public String getRacesLang() {
        return racesLang;
    }

    public String getRacesLink() {
        return racesLink;
    }

    public String getReason() {
        return reason;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getShares() {
        return TextUtils.isEmpty(shares) ? "0" : shares;
    }

    public String getSlotContentId() {
        return slotContentId;
    }

    public int getSort() {
        return sort;
    }

    @Override
    public SoundState getSoundState() {
        // Starts as INVISIBLE from the field initializer. An instance rebuilt from a parcel also
        // starts there, since soundState is not written.
        return soundState;
    }

    public String getSoundTitle() {
        return SoundTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public List<Tag> getTagList() {
        return mTagList;
    }

    public String getThesisLink() {
        return thesisLink;
    }

    public String getTitle() {
        // The custom title wins only when it exists and its text is non-empty. While such a title
        // is set, setTitle has no effect on what this getter returns.
        return (customTitle != null && !TextUtils.isEmpty(customTitle.getDesc())) ? customTitle.getDesc() : title;
    }

    public String getTopicsDomainName() {
        return topicsDomainName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getViews() {
        return views;
    }

    @Override
    public boolean hasVoice() {
        return hasVoice;
    }

    public boolean isEssence() {
        return isEssence == 1;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHotRecommend() {
        return isHotRecommend == 1;
    }

    public boolean isRecommendTag() {
        return recommendTag == 1;
    }

    public boolean isShowEssence() {
        return isShowEssence == 1;
    }

    public boolean isShowHot() {
        return isShowHot == 1;
    }

    public boolean isShowViewCount() {
        // Defaults to true and is not parcelled, so a rebuilt instance shows view counts again.
        return isShowViewCount;
    }

    public boolean isTop() {
        return isTop == 1;
    }

    /**
     * Builds a shallow field-by-field copy. This method assigns the core fields, then initOther
     * assigns the rest onto the same item. Lists, customTitle, description, domains and extra are
     * shared by reference, so changing their contents through either object is seen by both.
     * Fields assigned in neither method keep the defaults of the no-argument constructor.
     */
    public RecommendActivityList newItem() {
        RecommendActivityList item = new RecommendActivityList();
        item.contentId = this.contentId;
        item.title = this.title;
        item.cover = this.cover;
        item.state = this.state;
        item.columnType = this.columnType;
        item.contentType = this.contentType;
        item.ownerType = this.ownerType;
        item.isOrigion = this.isOrigion;
        item.publishTime = this.publishTime;
        item.slotContentId = this.slotContentId;
        item.customTitle = this.customTitle;
        item.customCover = this.customCover;
        item.appCover = this.appCover;
        item.isTop = this.isTop;
        item.likes = this.likes;
        item.views = this.views;
        item.location = this.location;
        item.startTime = this.startTime;
        item.endTime = this.endTime;
        item.guestJoinUrl = this.guestJoinUrl;
        item.creatorName = this.creatorName;
        item.creatorNid = this.creatorNid;
        item.creatorType = this.creatorType;
        item.detailUrl = this.detailUrl;
        item.customLink = this.customLink;
        item.thesisLink = this.thesisLink;
        item.racesLink = this.racesLink;
        item.racesLang = this.racesLang;
        item.favorites = this.favorites;
        item.shares = this.shares;
        item.images = this.images;
        item.customLabel = this.customLabel;
        item.content = this.content;
        item.summary = this.summary;
        item.reason = this.reason;
        // initOther writes into item, reading its values from this.
        initOther(item);
        return item;
    }

    public void setAppCover(String appCover) {
        this.appCover = appCover;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public void setCustomLabel(List<String> customLabel) {
        this.customLabel = customLabel;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public void setDescription(EnglishChinseRuDescription description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDomains(List<HotspotDomains> domains) {
        this.domains = domains;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtra(Bundle bundle){
        extra = bundle;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setGuestJoinUrl(String guestJoinUrl) {
        this.guestJoinUrl = guestJoinUrl;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public void setIsHotRecommend(int isHotRecommend) {
        this.isHotRecommend = isHotRecommend;
    }

    public void setIsIncludeImage(int isIncludeImage) {
        this.isIncludeImage = isIncludeImage;
    }

    public void setIsOrigion(int isOrigion) {
        this.isOrigion = isOrigion;
    }

    public void setIsShowEssence(int isShowEssence) {
        this.isShowEssence = isShowEssence;
    }

    public void setIsShowHot(int isShowHot) {
        this.isShowHot = isShowHot;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLastCommentTime(String lastCommentTime) {
        this.lastCommentTime = lastCommentTime;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setParticipantType(int participantType) {
        this.participantType = participantType;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPuzzleContentId(String puzzleContentId) {
        this.puzzleContentId = puzzleContentId;
    }

    public void setRacesLang(String racesLang) {
        this.racesLang = racesLang;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecommendTag(int recommendTag) {
        this.recommendTag = recommendTag;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setShowViewCount(boolean showViewCount) {
        isShowViewCount = showViewCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public void setSoundState(SoundState soundState) {
        // Part of the ISoundAbleItem contract. The value is kept only in memory and is copied by
        // newItem.
        this.soundState = soundState;
    }

    public void setSoundTitle(String soundTitle) {
        SoundTitle = soundTitle;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTagList(List<Tag> tagList) {
        mTagList = tagList;
    }

    public void setThesisLink(String thesisLink) {
        this.thesisLink = thesisLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicsDomainName(String topicsDomainName) {
        this.topicsDomainName = topicsDomainName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setVoice(boolean voice) {
        hasVoice = voice;
    }

    /**
     * Copies the second group of fields for newItem, including soundState, hasVoice and
     * SoundTitle, which the parcel never carries.
     */
    private void initOther(RecommendActivityList item) {
        item.topicsDomainName = this.topicsDomainName;
        item.typeName = this.typeName;
        item.duration = this.duration;
        item.participantType = this.participantType;
        item.regionName = this.regionName;
        item.puzzleContentId = this.puzzleContentId;
        item.liveType = this.liveType;
        item.type = this.type;
        item.sort = this.sort;
        item.hasAttachment = this.hasAttachment;
        item.isIncludeImage = this.isIncludeImage;
        item.lastCommentTime = this.lastCommentTime;
        item.comments = this.comments;
        item.soundState = this.soundState;
        item.hasVoice = this.hasVoice;
        item.SoundTitle = this.SoundTitle;
        item.isHotRecommend = this.isHotRecommend;
        item.isEssence = this.isEssence;
        item.isShowHot = this.isShowHot;
        item.extra = this.extra;
        item.isShowViewCount = this.isShowViewCount;
        item.recommendTag = this.recommendTag;
        item.recommendType = this.recommendType;
        // description and domains here lack the this prefix but still name the source object's
        // fields, so the copy shares them.
        item.description = description;
        item.domains = domains;
    }

    /**
     * Used by newItem. Every field keeps its default, including soundState INVISIBLE and
     * isShowViewCount true.
     */
    public RecommendActivityList() {
    }

    /**
     * All parameters are positional, and their order differs from the other multi-argument
     * constructor (columnType is second here, sixth there), so swapped arguments compile without
     * warning. This one sets customCover but leaves customLink, typeName, startTime, endTime and
     * regionName null.
     */
    public RecommendActivityList(String contentId, String columnType, String title, String cover, String customCover,
                                 String content, String views, String creatorName, String publishTime, String favorites,
                                 List<String> images, String reason, int state) {
        this.contentId = contentId;
        this.columnType = columnType;
        this.title = title;
        this.cover = cover;
        this.customCover = customCover;
        this.views = views;
        this.creatorName = creatorName;
        this.publishTime = publishTime;
        this.favorites = favorites;
        this.images = images;
        this.content = content;
        this.reason = reason;
        this.state = state;
    }

    /**
     * Sets customLink, typeName, startTime, endTime and regionName, but leaves customCover null.
     */
    public RecommendActivityList(String contentId, String title, String customLink, String content, String cover,
                                 String columnType, String views, String creatorName, String publishTime, String favorites,
                                 List<String> images, String reason, String typeName, String startTime, String endTime, String
                                             regionName, int state){
        this.contentId = contentId;
        this.title = title;
        this.customLink = customLink;
        this.views =views;
        this.creatorName =creatorName;
        this.publishTime =publishTime;
        this.favorites =  favorites;
        this.images =images;
        this.columnType =columnType;
        this.content = content;
        this.cover =cover;
        this.reason = reason;
        this.typeName = typeName;
        this.state = state;
        this.startTime =startTime;
        this.endTime = endTime;
        this.regionName =regionName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side alone shifts every later read and corrupts the object. Fields not in the
     * parcel keep their defaults, among them mTagList, isFavorite, the sound fields, extra,
     * createTime, recommendType and the hot, essence, view-count and recommend-tag flags.
     */
    public RecommendActivityList(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        cover = in.readString();
        state = in.readInt();
        columnType = in.readString();
        contentType = in.readInt();
        ownerType = in.readInt();
        isOrigion = in.readInt();
        publishTime = in.readString();
        slotContentId = in.readString();
        // The class loader of EnglishChinseRuDescription lets the nested Parcelable be
        // instantiated. writeParcelable stores null as a marker, so a missing custom title comes
        // back as null.
        customTitle = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        customCover = in.readString();
        appCover = in.readString();
        isTop = in.readInt();
        likes = in.readString();
        views = in.readString();
        location = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        guestJoinUrl = in.readString();
        creatorName = in.readString();
        creatorNid = in.readString();
        creatorType = in.readString();
        detailUrl = in.readString();
        customLink = in.readString();
        thesisLink = in.readString();
        racesLink = in.readString();
        racesLang = in.readString();
        favorites = in.readString();
        shares = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so null lists
        // survive the round trip.
        images = in.createStringArrayList();
        customLabel = in.createStringArrayList();
        content = in.readString();
        summary = in.readString();
        reason = in.readString();
        topicsDomainName = in.readString();
        typeName = in.readString();
        duration = in.readInt();
        participantType = in.readInt();
        regionName = in.readString();
        puzzleContentId = in.readString();
        liveType = in.readInt();
        type = in.readInt();
        sort = in.readInt();
        hasAttachment = in.readInt();
        isIncludeImage = in.readInt();
        lastCommentTime = in.readString();
        comments = in.readString();
        description = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        // Like the string lists, a null domains list is written as a marker and read back as null.
        domains = in.createTypedArrayList(HotspotDomains.CREATOR);
    }

    /**
     * The Parcelable contract requires this static field; Android looks it up to rebuild instances
     * and arrays.
     */
    public static final Creator<RecommendActivityList> CREATOR = new Creator<RecommendActivityList>() {
        @Override
        public RecommendActivityList createFromParcel(Parcel in) {
            return new RecommendActivityList(in);
        }

        @Override
        public RecommendActivityList[] newArray(int size) {
            return new RecommendActivityList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(contentId);
        parcel.writeString(title);
        parcel.writeString(cover);
        parcel.writeInt(state);
        parcel.writeString(columnType);
        parcel.writeInt(contentType);
        parcel.writeInt(ownerType);
        parcel.writeInt(isOrigion);
        parcel.writeString(publishTime);
        parcel.writeString(slotContentId);
        parcel.writeParcelable(customTitle, flags);
        parcel.writeString(customCover);
        parcel.writeString(appCover);
        parcel.writeInt(isTop);
        parcel.writeString(likes);
        parcel.writeString(views);
        parcel.writeString(location);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(guestJoinUrl);
        parcel.writeString(creatorName);
        parcel.writeString(creatorNid);
        parcel.writeString(creatorType);
        parcel.writeString(detailUrl);
        parcel.writeString(customLink);
        parcel.writeString(thesisLink);
        parcel.writeString(racesLink);
        parcel.writeString(racesLang);
        parcel.writeString(favorites);
        parcel.writeString(shares);
        parcel.writeStringList(images);
        parcel.writeStringList(customLabel);
        parcel.writeString(content);
        parcel.writeString(summary);
        parcel.writeString(reason);
        parcel.writeString(topicsDomainName);
        parcel.writeString(typeName);
        parcel.writeInt(duration);
        parcel.writeInt(participantType);
        parcel.writeString(regionName);
        parcel.writeString(puzzleContentId);
        parcel.writeInt(liveType);
        parcel.writeInt(type);
        parcel.writeInt(sort);
        parcel.writeInt(hasAttachment);
        parcel.writeInt(isIncludeImage);
        parcel.writeString(lastCommentTime);
        parcel.writeString(comments);
        parcel.writeParcelable(description, flags);
        parcel.writeTypedList(domains);
    }

    /**
     * Declared after the constructors but still initialized before any constructor body runs, so
     * every instance starts INVISIBLE.
     */
    private SoundState soundState = SoundState.INVISIBLE;

    /**
     * The three states exchanged through the ISoundAbleItem getter and setter, with INVISIBLE as
     * the default.
     */
    public enum SoundState {
        INVISIBLE,
        PLAYED,
        PAUSED
    }

    // 专区标签
    public static class Tag {
        private String showName;
        private String showLink;

        public String getShowLink() {
            return showLink;
        }

        public String getShowName() {
            return showName;
        }
    }

    /**
     * Codes are not contiguous and mix signs: 1 and 2, then -4 to -10 with gaps. An int from
     * elsewhere must be matched against each constant's getCode rather than used as an ordinal.
     */
    public enum VideoAuditState {
        DELETED(1),
        PUBLISHED(2),
        AUDITING(-4),
        REJECTED_BY_SYSTEM(-5),
        FAILURE(-6),
        TO_BE_AUDITED_BY_MANUAL(-7),
        REJECTED(-10);

        /**
         * Set once per constant by the constructor and read through getCode.
         */
        private int code;

        VideoAuditState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
