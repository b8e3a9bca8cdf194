/*
 * Holds one upcoming contest entry (times, location, counts, join status, a nested ContentCreator
 * and a like flag) and moves it between Android components as a Parcelable. The Parcel
 * constructor, the only constructor declared, reads values in exactly the order writeToParcel
 * writes them, and CREATOR hands parcels to that constructor. The creator travels as its own
 * nested Parcelable, and the like flag is encoded as an int. Getters and setters pass values
 * through unchanged.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpcomingContestItem implements Parcelable {
    private String appCover;

    private String columnType;

    private String comments;

    private String content;

    private String contentId;

    private int contentType;

    private String cover;

    private String createTime;

    private ContentCreator creator;

    private String creatorNid;

    private String endTime;

    private String favorites;

    private int forbidCopy;

    /**
     * joinCount is an int, while the engagement counts such as likes and views are strings, so
     * arithmetic on those needs parsing first.
     */
    private int joinCount;

    private int joinState;

    private String likes;

    private boolean isLike;

    private String location;

    private int participantType;

    private String publishTime;

    private String racesLang;

    private String racesLink;

    private String regionName;

    private String registrationDeadline;

    private String shares;

    private String startTime;

    private int state;

    private String timeZone;

    private String title;

    private String updateTime;

    private String updator;

    private String views;

    private int visibleRange;

    private int waterMark;

    /**
     * The read sequence follows field declaration order and mirrors writeToParcel one for one;
     * changing a type or position on one side alone misaligns every value read after it.
     */
    public UpcomingContestItem(Parcel in) {
        appCover = in.readString();
        columnType = in.readString();
        comments = in.readString();
        content = in.readString();
        contentId = in.readString();
        // contentType, forbidCopy, joinCount, joinState, participantType, state, visibleRange and
        // waterMark are ints on the wire; counts such as views, likes and shares are strings.
        contentType = in.readInt();
        cover = in.readString();
        createTime = in.readString();
        // Reads the nested creator with ContentCreator's class loader so that its CREATOR can be
        // found; a null creator written by writeParcelable reads back as null.
        creator = in.readParcelable(ContentCreator.class.getClassLoader());
        creatorNid = in.readString();
        endTime = in.readString();
        favorites = in.readString();
        forbidCopy = in.readInt();
        joinCount = in.readInt();
        joinState = in.readInt();
        likes = in.readString();
        // Any int other than 1 becomes false, so the 1/0 encoding in writeToParcel must stay in
        // step with this test; for example, a written 1 restores true and a written 0 restores
        // false.
        isLike = in.readInt() == 1;
        location = in.readString();
        participantType = in.readInt();
        publishTime = in.readString();
        racesLang = in.readString();
        racesLink = in.readString();
        regionName = in.readString();
        registrationDeadline = in.readString();
        shares = in.readString();
        startTime = in.readString();
        state = in.readInt();
        timeZone = in.readString();
        title = in.readString();
        updateTime = in.readString();
        updator = in.readString();
        views = in.readString();
        visibleRange = in.readInt();
        // waterMark is the last value read, matching the final writeInt in writeToParcel.
        waterMark = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes each field in declaration order; the constructor depends on this exact sequence,
     * including the int for isLike between likes and location.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appCover);
        parcel.writeString(columnType);
        parcel.writeString(comments);
        parcel.writeString(content);
        parcel.writeString(contentId);
        parcel.writeInt(contentType);
        parcel.writeString(cover);
        parcel.writeString(createTime);
        // Passes the caller's flags on so the nested ContentCreator is written with the same write
        // flags as this object.
        parcel.writeParcelable(creator, flags);
        parcel.writeString(creatorNid);
        parcel.writeString(endTime);
        parcel.writeString(favorites);
        parcel.writeInt(forbidCopy);
        parcel.writeInt(joinCount);
        parcel.writeInt(joinState);
        parcel.writeString(likes);
        // Stores true as 1 and false as 0, since the constructor turns only 1 back into true.
        parcel.writeInt(isLike ? 1 : 0);
        parcel.writeString(location);
        parcel.writeInt(participantType);
        parcel.writeString(publishTime);
        parcel.writeString(racesLang);
        parcel.writeString(racesLink);
        parcel.writeString(regionName);
        parcel.writeString(registrationDeadline);
        parcel.writeString(shares);
        parcel.writeString(startTime);
        parcel.writeInt(state);
        parcel.writeString(timeZone);
        parcel.writeString(title);
        parcel.writeString(updateTime);
        parcel.writeString(updator);
        parcel.writeString(views);
        parcel.writeInt(visibleRange);
        parcel.writeInt(waterMark);
    }

    /**
     * Parcelable lookup requires this public static final field named CREATOR; createFromParcel
     * simply calls the Parcel constructor.
     */
    public static final Creator<UpcomingContestItem> CREATOR = new Creator<UpcomingContestItem>() {
        @Override
        public UpcomingContestItem createFromParcel(Parcel in) {
            return new UpcomingContestItem(in);
        }

        @Override
        public UpcomingContestItem[] newArray(int size) {
            return new UpcomingContestItem[size];
        }
    };

    /**
     * appCover can be set only by the Parcel constructor, as no setter exists for it.
     */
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

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the nested ContentCreator object itself, so edits made through it change this item
     * too.
     */
    public ContentCreator getCreator() {
        return creator;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFavorites() {
        return favorites;
    }

    public int getForbidCopy() {
        return forbidCopy;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getJoinState() {
        return joinState;
    }

    public String getLikes() {
        return likes;
    }

    public String getLocation() {
        return location;
    }

    public int getParticipantType() {
        return participantType;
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

    public String getRegionName() {
        return regionName;
    }

    public String getRegistrationDeadline() {
        return registrationDeadline;
    }

    public String getShares() {
        return shares;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public String getViews() {
        return views;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public int getWaterMark() {
        return waterMark;
    }

    /**
     * Setters store values without checks, so null or out-of-range values pass straight through to
     * later getters and parcels.
     */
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

    public void setCreator(ContentCreator creator) {
        this.creator = creator;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setForbidCopy(int forbidCopy) {
        this.forbidCopy = forbidCopy;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParticipantType(int participantType) {
        this.participantType = participantType;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRacesLang(String racesLang) {
        this.racesLang = racesLang;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegistrationDeadline(String registrationDeadline) {
        this.registrationDeadline = registrationDeadline;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public void setWaterMark(int waterMark) {
        this.waterMark = waterMark;
    }

    /**
     * Reflects the flag restored by the constructor's equals-1 test or by the last setIsLike call.
     */
    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
