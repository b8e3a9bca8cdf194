/*
 * Models a recommended content card with creator info, counters, times, media, live and link
 * fields, and serializes it through Parcel. The parcel order differs from the field declaration
 * order: writeToParcel starts with headImg and places cover after sourceFrom, and the Parcel
 * constructor reads in that same order. Two getters derive values: getContentId turns null into an
 * empty string, and getDisplayTime prefers createTime over publishTime. The random field defaults
 * to 0, is set by its own constructor or by a parcel, and is written last.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 推荐文章实体
 *
 */
public class RecommendedArticles implements Parcelable {
    private String cover; //封面
    private String headImg; //头像
    private String name; //名称
    private int beNidCount; //关注量
    private String title; // 标题
    private String createTime;// 创建时间
    private String publishTime;// 发布时间
    private String views;// 观看量
    private int totalTime;// 视频时长
    private String videoCount;// 视频数量
    private String columnType;// 类型
    private String creatorNid;// 博主id
    private String attentionFlag;// 关注标记
    private String sourceFrom;
    private String contentId;// 文章id
    private String contentType;// 文章类型
    private List<String> images;// 图片
    private String isDomainDFlag;
    private String ownerType;//归属类型
    private String isSlotFlag;
    private String liveStatus;//直播状态
    private String liveType;//直播类型
    private String parentContentId;//父articleId

    private String racesLink;
    private String racesLang;
    private String thesisLink;//论文链接
    /**
     * Starts at 0. Only the one-argument constructor and the Parcel constructor assign it, and
     * getRandom is its only accessor.
     */
    private int random = 0;

    public RecommendedArticles() {
    }

    /**
     * Creates an instance that carries only a random value. Every object field stays null, and the
     * other ints stay 0.
     */
    public RecommendedArticles(int random) {
        this.random = random;
    }

    /**
     * Sets only the video length and column type. Every other field keeps its Java default,
     * including random at 0.
     */
    public RecommendedArticles(int totalTime, String columnType) {
        this.totalTime = totalTime;
        this.columnType = columnType;
    }

    /**
     * Reads in writeToParcel's order, not declaration order: headImg is first and cover is the
     * fourteenth value. Moving a read without moving the matching write shifts every field after
     * it.
     */
    public RecommendedArticles(Parcel in) {
        headImg = in.readString();
        name = in.readString();
        beNidCount = in.readInt();
        title = in.readString();
        createTime = in.readString();
        publishTime = in.readString();
        views = in.readString();
        totalTime = in.readInt();
        videoCount = in.readString();
        columnType = in.readString();
        creatorNid = in.readString();
        attentionFlag = in.readString();
        sourceFrom = in.readString();
        cover = in.readString();
        contentId = in.readString();
        contentType = in.readString();
        liveStatus = in.readString();
        liveType = in.readString();
        // createStringArrayList gives null when writeStringList stored a null list, so images may
        // be null after unparcelling.
        images = in.createStringArrayList();
        isDomainDFlag = in.readString();
        ownerType = in.readString();
        parentContentId = in.readString();
        isSlotFlag = in.readString();
        racesLink = in.readString();
        racesLang = in.readString();
        thesisLink = in.readString();
        // Read last because writeToParcel writes it last.
        random = in.readInt();
    }

    public static final Creator<RecommendedArticles> CREATOR = new Creator<RecommendedArticles>() {
        @Override
        public RecommendedArticles createFromParcel(Parcel in) {
            return new RecommendedArticles(in);
        }

        @Override
        public RecommendedArticles[] newArray(int size) {
            return new RecommendedArticles[size];
        }
    };

    public String getAttentionFlag() {
        return attentionFlag;
    }

    public int getBeNidCount() {
        return beNidCount;
    }

    public String getColumnType() {
        return columnType;
    }

    /**
     * The result is never null, because a missing id becomes "". For example, an article whose
     * contentId was null yields "", so callers can compare the result without a null check.
     */
    public String getContentId() {
        return contentId == null ? "" : contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a null or empty createTime falls back to
     * publishTime. For example, createTime "" with publishTime P returns P. If both are empty,
     * publishTime is returned as is and can be null.
     */
    public String getDisplayTime() {
        return TextUtils.isEmpty(createTime) ? publishTime : createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<String> getImages() {
        return images;
    }

    public String getIsDomainDFlag() {
        return isDomainDFlag;
    }

    public String getIsSlotFlag() {
        return isSlotFlag;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getName() {
        return name;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getParentContentId() {
        return parentContentId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRacesLang() {
        return racesLang;
    }

    public String getRacesLink() {
        return racesLink;
    }

    public int getRandom() {
        return random;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getThesisLink() {
        return thesisLink;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getViews() {
        return views;
    }

    public void setAttentionFlag(String attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public void setBeNidCount(int beNidCount) {
        this.beNidCount = beNidCount;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsDomainDFlag(String isDomainDFlag) {
        this.isDomainDFlag = isDomainDFlag;
    }

    public void setIsSlotFlag(String isSlotFlag) {
        this.isSlotFlag = isSlotFlag;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setThesisLink(String thesisLink) {
        this.thesisLink = thesisLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setViews(String views) {
        this.views = views;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-seven values in the constructor's read order. beNidCount, totalTime and random
     * are ints, images is a string list, and every other value is a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImg);
        dest.writeString(name);
        dest.writeInt(beNidCount);
        dest.writeString(title);
        dest.writeString(createTime);
        dest.writeString(publishTime);
        dest.writeString(views);
        dest.writeInt(totalTime);
        dest.writeString(videoCount);
        dest.writeString(columnType);
        dest.writeString(creatorNid);
        dest.writeString(attentionFlag);
        dest.writeString(sourceFrom);
        dest.writeString(cover);
        dest.writeString(contentId);
        dest.writeString(contentType);
        dest.writeString(liveStatus);
        dest.writeString(liveType);
        // writeStringList marks a null list distinctly from an empty one, so the reading side
        // restores null rather than an empty list.
        dest.writeStringList(images);
        dest.writeString(isDomainDFlag);
        dest.writeString(ownerType);
        dest.writeString(parentContentId);
        dest.writeString(isSlotFlag);
        dest.writeString(racesLink);
        dest.writeString(racesLang);
        dest.writeString(thesisLink);
        dest.writeInt(random);
    }
}
