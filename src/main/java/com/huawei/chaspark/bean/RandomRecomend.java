/*
 * Models one recommended content item: ids, type and channel, text, covers, creator data, links,
 * counts, times, tags and titles. Its only logic is getMyTitle, which prefers the custom title
 * over the plain one. Everything else is public fields with getters and setters. The Parcel
 * constructor and writeToParcel walk the same slots in the same order, so adding, removing or
 * moving a field on one side needs the same change on the other. CREATOR hands the Parcel to that
 * constructor when Android rebuilds the object.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 猜你喜欢子项
 */
public class RandomRecomend implements Parcelable {

    /**
     * 作者列表字符串
     */
    public String authors;
    /**
     * 频道
     */
    public String columnType;
    /**
     * 内容摘要
     */
    public String content;
    /**
     * 内容id
     */
    public String contentId;
    /**
     * 内容类型
     */
    public String contentType;
    /**
     * 封面
     */
    public String cover;

    /**
     * Unlike endTime and publishTime, which are longs, createTime is carried as a String both here
     * and in the Parcel.
     */
    public String createTime;
    /**
     * creator is a nested Parcelable: it is written with writeParcelable and rebuilt with
     * ContentCreator's class loader, and it may come back null.
     */
    public ContentCreator creator;
    public String creatorName;
    public String creatorNid;
    public String creatorType;
    public String customCover;
    /**
     * 详情链接
     */
    public String detailUrl;
    public String customLink;
    /**
     * 活动链接地址
     */
    public String racesLink;
    public String customTag;
    public String customVideo;
    /**
     * domains crosses the Parcel as a typed list built through HotspotDomains.CREATOR; a null list
     * stays null rather than becoming empty.
     */
    public List<HotspotDomains> domains;
    public long endTime;
    public int entityId;
    /**
     * 专家名
     */
    public String expert;
    /**
     * favorites, likes, entityId, forbidCopy and state are ints, each written with writeInt and
     * read with readInt at the matching position.
     */
    public int favorites;
    public String fields;
    /**
     * Kept as a plain int; this class attaches no meaning to its values.
     */
    public int forbidCopy;
    /**
     * 客座申请链接
     */
    public String guestJoinUrl;
    /**
     * 图片列表
     */
    public List<String> images;
    /**
     * 自定义标签
     */
    public List<String> customLabel;
    /**
     * 视频简介
     */
    public String introduction;
    /**
     * 点赞数
     */
    public int likes;

    /**
     * totalTime is a String, not a numeric duration, in both the model and the Parcel.
     */
    public String totalTime;
    public String location;
    public long publishTime;
    public String reason;
    /**
     * 标题
     */
    public String title;
    /**
     * 自运营标题
     */
    public EnglishChinseDescription customTitle;
    /**
     * 观看人数
     */
    public String views;
    public int state;

    public String summary;

    /**
     * Kept apart from contentId and stored in the last slot of the Parcel.
     */
    public String puzzleContentId;

    /**
     * Each read must match the write at the same position in writeToParcel. A Parcel carries no
     * field names, so one read out of place shifts every later value into the wrong field.
     */
    public RandomRecomend(Parcel in) {
        authors = in.readString();
        columnType = in.readString();
        content = in.readString();
        contentId = in.readString();
        contentType = in.readString();
        cover = in.readString();
        createTime = in.readString();
        creator = in.readParcelable(ContentCreator.class.getClassLoader());
        creatorName = in.readString();
        creatorNid = in.readString();
        creatorType = in.readString();
        customCover = in.readString();
        // detailUrl takes two slots in the Parcel, one before customLink and one after it. Both
        // reads are needed to stay aligned with writeToParcel, and the second read supplies the
        // final value.
        detailUrl = in.readString();
        customLink = in.readString();
        detailUrl = in.readString();
        racesLink = in.readString();
        customTag = in.readString();
        customVideo = in.readString();
        // Each element is rebuilt with HotspotDomains.CREATOR; a list written as null comes back
        // null.
        domains = in.createTypedArrayList(HotspotDomains.CREATOR);
        endTime = in.readLong();
        entityId = in.readInt();
        expert = in.readString();
        favorites = in.readInt();
        fields = in.readString();
        forbidCopy = in.readInt();
        guestJoinUrl = in.readString();
        // images and customLabel are read as String lists in the order they were written; a list
        // written as null reads back null.
        images = in.createStringArrayList();
        customLabel = in.createStringArrayList();
        introduction = in.readString();
        likes = in.readInt();
        totalTime = in.readString();
        location = in.readString();
        publishTime = in.readLong();
        reason = in.readString();
        title = in.readString();
        // customTitle may come back null, and getMyTitle depends on that null to fall back to
        // title.
        customTitle = in.readParcelable(EnglishChinseDescription.class.getClassLoader());
        views = in.readString();
        state = in.readInt();
        summary = in.readString();
        puzzleContentId = in.readString();
    }

    public static final Creator<RandomRecomend> CREATOR = new Creator<RandomRecomend>() {
        @Override
        public RandomRecomend createFromParcel(Parcel in) {
            return new RandomRecomend(in);
        }

        @Override
        public RandomRecomend[] newArray(int size) {
            return new RandomRecomend[size];
        }
    };

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ContentCreator getCreator() {
        return creator;
    }

    public void setCreator(ContentCreator creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public String getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public String getCustomCover() {
        return customCover;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getCustomLink() {
        return customLink;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public String getRacesLink() {
        return racesLink;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public String getCustomVideo() {
        return customVideo;
    }

    public void setCustomVideo(String customVideo) {
        this.customVideo = customVideo;
    }

    /**
     * Returns the stored list itself: it can be null, and changes made to the result change this
     * object.
     */
    public List<HotspotDomains> getDomains() {
        return domains;
    }

    public void setDomains(List<HotspotDomains> domains) {
        this.domains = domains;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public int getForbidCopy() {
        return forbidCopy;
    }

    public void setForbidCopy(int forbidCopy) {
        this.forbidCopy = forbidCopy;
    }

    public String getGuestJoinUrl() {
        return guestJoinUrl;
    }

    public void setGuestJoinUrl(String guestJoinUrl) {
        this.guestJoinUrl = guestJoinUrl;
    }

    /**
     * Returns the stored reference directly, with no empty-list substitute for null.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(List<String> customLabel) {
        this.customLabel = customLabel;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EnglishChinseDescription getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(EnglishChinseDescription customTitle) {
        this.customTitle = customTitle;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPuzzleContentId() {
        return puzzleContentId;
    }

    public void setPuzzleContentId(String puzzleContentId) {
        this.puzzleContentId = puzzleContentId;
    }

    /**
     * 优先展示自运营标题（customTitle），若为空则展示原标题（title）
     *
     * @return title
     */
    public String getMyTitle() {
        // Checks only whether customTitle is null. When a custom title exists, its getDesc()
        // result is returned even if that is null or empty. Example: customTitle null and title
        // "A" gives "A".
        return customTitle == null ? title : customTitle.getDesc();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads; keep the two in step when
        // changing fields.
        dest.writeString(authors);
        dest.writeString(columnType);
        dest.writeString(content);
        dest.writeString(contentId);
        dest.writeString(contentType);
        dest.writeString(cover);
        dest.writeString(createTime);
        // writeParcelable stores the class name before the contents so the reader can find the
        // concrete class; flags are passed on unchanged.
        dest.writeParcelable(creator, flags);
        dest.writeString(creatorName);
        dest.writeString(creatorNid);
        dest.writeString(creatorType);
        dest.writeString(customCover);
        dest.writeString(detailUrl);
        dest.writeString(customLink);
        // This second write of detailUrl fills the second slot the constructor reads, which keeps
        // racesLink and every later field aligned.
        dest.writeString(detailUrl);
        dest.writeString(racesLink);
        dest.writeString(customTag);
        dest.writeString(customVideo);
        // writeTypedList stores the size and then each HotspotDomains, matching
        // createTypedArrayList in the constructor.
        dest.writeTypedList(domains);
        dest.writeLong(endTime);
        dest.writeInt(entityId);
        dest.writeString(expert);
        dest.writeInt(favorites);
        dest.writeString(fields);
        dest.writeInt(forbidCopy);
        dest.writeString(guestJoinUrl);
        // writeStringList pairs with createStringArrayList in the constructor for both images and
        // customLabel.
        dest.writeStringList(images);
        dest.writeStringList(customLabel);
        dest.writeString(introduction);
        dest.writeInt(likes);
        dest.writeString(totalTime);
        dest.writeString(location);
        dest.writeLong(publishTime);
        dest.writeString(reason);
        dest.writeString(title);
        dest.writeParcelable(customTitle, flags);
        dest.writeString(views);
        dest.writeInt(state);
        dest.writeString(summary);
        dest.writeString(puzzleContentId);
    }
}
