/*
 * Represents one recommended content item with its creator details, covers and links, counters,
 * times, localized titles and tags, and carries it across Android components as a Parcel. The
 * Parcel constructor and writeToParcel walk the same long sequence, mixing strings, ints, longs,
 * string lists, typed lists and nested Parcelables, so each read must take the same kind of value
 * at the same position as its write. getMyTitle chooses the display title, and the other accessors
 * hand back and store values as they are, lists included, with no copying or defaults.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.EnglishChineseDescription;
import com.huawei.chaspark.bean.EnglishChinseRuDescription;
import com.huawei.chaspark.bean.HotspotDomains;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RandomRecomend implements Parcelable {
    private String authors;

    private String columnType;

    private String content;

    private String contentId;

    private String contentType;

    private String cover;

    private String createTime;

    /**
     * Nested Parcelable holding creator data, alongside the flat creatorName, creatorNid and
     * creatorType strings; the two are stored independently and nothing here keeps them in sync.
     */
    private ContentCreator creator;

    private String creatorName;

    private String creatorNid;

    private String creatorType;

    private String customCover;

    private String customLink;

    private String detailUrl;

    private String racesLink;

    private String customTag;

    private String customVideo;

    /**
     * Rebuilt element by element through HotspotDomains.CREATOR when read from a Parcel.
     */
    private List<HotspotDomains> domains;

    private long endTime;

    private int entityId;

    private String expert;

    /**
     * favorites, views and shares are kept as strings and passed through unchanged, while likes is
     * an int; none of them is parsed or checked in this class.
     */
    private String favorites;

    private String fields;

    private int forbidCopy;

    private String guestJoinUrl;

    private List<String> images;

    private List<String> customLabel;

    private String introduction;

    private int likes;

    private String totalTime;

    private String location;

    private long publishTime;

    private String reason;

    private String title;

    /**
     * Optional localized title; when it is non-null, getMyTitle returns its description instead of
     * title.
     */
    private EnglishChineseDescription customTitle;

    private String views;

    private int state;

    private String summary;

    private String shares;

    private String puzzleContentId;

    private EnglishChinseRuDescription description;

    private String appCover;

    /**
     * Boolean flag separate from the favorites count string; setFavorite and isFavorite are its
     * only accessors.
     */
    private boolean isFavorite;

    private boolean hasVoice;

    /**
     * 活动标签信息
     */
    @SerializedName("showTable")
    private List<RecommendActivityList.Tag> mTagList;

    /**
     * Restores an item in the order writeToParcel used. A Parcel stores no field names, so one
     * out-of-place read shifts every later field and can fail on a type mismatch.
     */
    public RandomRecomend(Parcel in) {
        this.authors = in.readString();
        this.columnType = in.readString();
        this.content = in.readString();
        this.contentId = in.readString();
        this.contentType = in.readString();
        this.cover = in.readString();
        this.createTime = in.readString();
        // Nested object read with ContentCreator's class loader; a null written by writeParcelable
        // reads back as null.
        this.creator = in.readParcelable(ContentCreator.class.getClassLoader());
        this.creatorName = in.readString();
        this.creatorNid = in.readString();
        this.creatorType = in.readString();
        this.customCover = in.readString();
        this.detailUrl = in.readString();
        this.customLink = in.readString();
        this.detailUrl = in.readString();
        this.racesLink = in.readString();
        this.customTag = in.readString();
        this.customVideo = in.readString();
        // Returns a new ArrayList built through HotspotDomains.CREATOR, or null when a null list
        // was written.
        this.domains = in.createTypedArrayList(HotspotDomains.CREATOR);
        // endTime, entityId and publishTime are primitives, so a missing value has no null form
        // and is written as its plain number, 0 by default.
        this.endTime = in.readLong();
        this.entityId = in.readInt();
        this.expert = in.readString();
        this.favorites = in.readString();
        // shares is read here, between favorites and fields, not where it is declared;
        // writeToParcel puts it in the same slot.
        this.shares = in.readString();
        this.fields = in.readString();
        this.forbidCopy = in.readInt();
        this.guestJoinUrl = in.readString();
        // images and customLabel are each a length-prefixed string list: null comes back as null,
        // and an empty list as a new empty ArrayList.
        this.images = in.createStringArrayList();
        this.customLabel = in.createStringArrayList();
        this.introduction = in.readString();
        this.likes = in.readInt();
        this.totalTime = in.readString();
        this.location = in.readString();
        this.publishTime = in.readLong();
        this.reason = in.readString();
        this.title = in.readString();
        // customTitle must survive the round trip, because getMyTitle on the rebuilt copy depends
        // on whether it is null.
        this.customTitle = in.readParcelable(EnglishChineseDescription.class.getClassLoader());
        this.views = in.readString();
        this.state = in.readInt();
        this.summary = in.readString();
        this.puzzleContentId = in.readString();
        this.description = in.readParcelable(EnglishChineseDescription.class.getClassLoader());
        // appCover is the final value; any new parcelled field belongs after it here and after
        // writeString(this.appCover) in writeToParcel.
        this.appCover = in.readString();
    }

    public static final Creator<RandomRecomend> CREATOR = new Creator<RandomRecomend>() {
        @Override
        public RandomRecomend createFromParcel(Parcel source) {
            return new RandomRecomend(source);
        }

        @Override
        public RandomRecomend[] newArray(int size) {
            return new RandomRecomend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact sequence the Parcel constructor reads them; to add a field,
     * append it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authors);
        dest.writeString(this.columnType);
        dest.writeString(this.content);
        dest.writeString(this.contentId);
        dest.writeString(this.contentType);
        dest.writeString(this.cover);
        dest.writeString(this.createTime);
        // flags is handed down so nested Parcelables are written under the same context as this
        // object.
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.creatorName);
        dest.writeString(this.creatorNid);
        dest.writeString(this.creatorType);
        dest.writeString(this.customCover);
        dest.writeString(this.detailUrl);
        dest.writeString(this.customLink);
        dest.writeString(this.detailUrl);
        dest.writeString(this.racesLink);
        dest.writeString(this.customTag);
        dest.writeString(this.customVideo);
        // writeTypedList writes the element count and then each HotspotDomains, or -1 for a null
        // list.
        dest.writeTypedList(this.domains);
        dest.writeLong(this.endTime);
        dest.writeInt(this.entityId);
        dest.writeString(this.expert);
        dest.writeString(this.favorites);
        dest.writeString(this.shares);
        dest.writeString(this.fields);
        dest.writeInt(this.forbidCopy);
        dest.writeString(this.guestJoinUrl);
        // writeStringList uses the same count-then-items layout, which createStringArrayList
        // expects.
        dest.writeStringList(this.images);
        dest.writeStringList(this.customLabel);
        dest.writeString(this.introduction);
        dest.writeInt(this.likes);
        dest.writeString(this.totalTime);
        dest.writeString(this.location);
        // Written as a full 64-bit long to match readLong in the constructor; writing it as an int
        // would shift everything after it.
        dest.writeLong(this.publishTime);
        dest.writeString(this.reason);
        dest.writeString(this.title);
        dest.writeParcelable(this.customTitle, flags);
        dest.writeString(this.views);
        dest.writeInt(this.state);
        dest.writeString(this.summary);
        dest.writeString(this.puzzleContentId);
        dest.writeParcelable(this.description, flags);
        dest.writeString(this.appCover);
    }

    public String getAppCover() {
        return appCover;
    }

    public String getAuthors() {
        return authors;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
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

    public ContentCreator getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public String getCreatorType() {
        return creatorType;
    }

    public String getCustomCover() {
        return customCover;
    }

    /**
     * Returns the stored list, not a copy, so a caller's edits change this item and whatever
     * writeToParcel writes next.
     */
    public List<String> getCustomLabel() {
        return customLabel;
    }

    public String getCustomLink() {
        return customLink;
    }

    public String getCustomTag() {
        return customTag;
    }

    public EnglishChineseDescription getCustomTitle() {
        return customTitle;
    }

    public String getCustomVideo() {
        return customVideo;
    }

    public EnglishChinseRuDescription getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<HotspotDomains> getDomains() {
        return domains;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getExpert() {
        return expert;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getFields() {
        return fields;
    }

    public int getForbidCopy() {
        return forbidCopy;
    }

    public String getGuestJoinUrl() {
        return guestJoinUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getLikes() {
        return likes;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Prefers the localized custom title. With customTitle set, its getDesc() result is returned
     * even if title is also set and even if getDesc() gives null; with customTitle null, title is
     * returned. Example: customTitle null and title "Intro" gives "Intro".
     */
    public String getMyTitle() {
        if (customTitle == null) {
            return title;
        }

        return customTitle.getDesc();
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getPuzzleContentId() {
        return puzzleContentId;
    }

    public String getRacesLink() {
        return racesLink;
    }

    public String getReason() {
        return reason;
    }

    public String getShares() {
        return shares;
    }

    public int getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * No constructor or setter here assigns mTagList, so it stays null unless Gson fills it from
     * the "showTable" key.
     */
    public List<RecommendActivityList.Tag> getTagList() {
        return mTagList;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getViews() {
        return views;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setAppCover(String appCover) {
        this.appCover = appCover;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setCreator(ContentCreator creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    /**
     * Setting a non-null value makes getMyTitle ignore title; passing null restores title as the
     * display text.
     */
    public void setCustomTitle(EnglishChineseDescription customTitle) {
        this.customTitle = customTitle;
    }

    public void setCustomVideo(String customVideo) {
        this.customVideo = customVideo;
    }

    public void setDescription(EnglishChinseRuDescription description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Stores the list by reference; a null list is allowed and parcels as null.
     */
    public void setDomains(List<HotspotDomains> domains) {
        this.domains = domains;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    /**
     * Changes only the boolean flag; the favorites count string is left as it is.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setForbidCopy(int forbidCopy) {
        this.forbidCopy = forbidCopy;
    }

    public void setGuestJoinUrl(String guestJoinUrl) {
        this.guestJoinUrl = guestJoinUrl;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show in this item.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setPuzzleContentId(String puzzleContentId) {
        this.puzzleContentId = puzzleContentId;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
