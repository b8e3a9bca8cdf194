/*
 * Carries one competition entry (text, times, creator, counters and display settings) between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle all
 * thirty-two fields in the same order. Ints and strings keep their own types, the nested creator
 * goes through as a Parcelable, and the isLike flag is stored as an int. Both methods must change
 * together, because a field added on one side only shifts every later read. likes, views, shares,
 * comments and favorites are held as strings while joinCount is an int, and nothing here converts
 * between them.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields are public alongside getters and setters that pass values through unchanged, so code
 * may use either. The only constructor reads from a Parcel, so instances here always start from
 * parceled data.
 */
public class RacesItem implements Parcelable {
    public String columnType;
    public String comments;
    public String content;
    public String contentId;
    public int contentType;
    public String cover;
    public String createTime;
    public ContentCreator creator;
    public String creatorNid;
    public String endTime;
    public String favorites;
    public int forbidCopy;
    // 竞赛参与人数
    public int joinCount;
    // 用户参与审核状态
    public int joinState;
    public String likes;
    /**
     * Because the field is named isLike, its accessors are getIsLike and setIsLike.
     */
    public boolean isLike;
    public String location;
    public int participantType;
    public String publishTime;
    public String racesLink;
    // 国家/地区名称
    public String regionName;
    public String registrationDeadline;
    public String shares;
    public String startTime;
    public int state;
    public String timeZone;
    public String title;
    public String updateTime;
    public String updator;
    public String views;
    public int visibleRange;
    public int waterMark;

    /**
     * Reads each field in the exact order that writeToParcel writes them. One int or string read
     * out of place misaligns every field after it.
     */
    public RacesItem(Parcel in) {
        columnType = in.readString();
        comments = in.readString();
        content = in.readString();
        contentId = in.readString();
        contentType = in.readInt();
        cover = in.readString();
        createTime = in.readString();
        // Uses ContentCreator's class loader so the Parcel can resolve the class name stored by
        // writeParcelable. A creator written as null comes back as null.
        creator = in.readParcelable(ContentCreator.class.getClassLoader());
        creatorNid = in.readString();
        endTime = in.readString();
        favorites = in.readString();
        forbidCopy = in.readInt();
        joinCount = in.readInt();
        joinState = in.readInt();
        likes = in.readString();
        // Only the int 1 counts as true. writeToParcel writes 1 or 0, so any other value, such as
        // 2, would read as false.
        isLike = (in.readInt() == 1);
        location = in.readString();
        participantType = in.readInt();
        publishTime = in.readString();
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
        waterMark = in.readInt();
    }

    /**
     * Parcel calls createFromParcel to rebuild one item, for example for each record in
     * RacesList's createTypedArrayList. newArray allocates an array of the given size filled with
     * nulls.
     */
    public static final Creator<RacesItem> CREATOR = new Creator<RacesItem>() {
        @Override
        public RacesItem createFromParcel(Parcel in) {
            return new RacesItem(in);
        }

        @Override
        public RacesItem[] newArray(int size) {
            return new RacesItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, which declares no file-descriptor contents. Nothing in this class writes one
        // directly.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, from columnType to waterMark, is the wire format. It must match the
        // constructor field for field.
        dest.writeString(columnType);
        dest.writeString(comments);
        dest.writeString(content);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        dest.writeString(cover);
        dest.writeString(createTime);
        // writeParcelable stores the class name before the object's own data, and passes on the
        // flags this call received. When creator is null it writes a null marker instead, which
        // the constructor reads back as null.
        dest.writeParcelable(creator, flags);
        dest.writeString(creatorNid);
        dest.writeString(endTime);
        dest.writeString(favorites);
        dest.writeInt(forbidCopy);
        dest.writeInt(joinCount);
        dest.writeInt(joinState);
        dest.writeString(likes);
        // Writes 1 or 0. This is the counterpart of the == 1 test in the constructor.
        dest.writeInt(isLike ? 1 : 0);
        dest.writeString(location);
        dest.writeInt(participantType);
        dest.writeString(publishTime);
        dest.writeString(racesLink);
        dest.writeString(regionName);
        dest.writeString(registrationDeadline);
        dest.writeString(shares);
        dest.writeString(startTime);
        dest.writeInt(state);
        dest.writeString(timeZone);
        dest.writeString(title);
        dest.writeString(updateTime);
        dest.writeString(updator);
        dest.writeString(views);
        dest.writeInt(visibleRange);
        dest.writeInt(waterMark);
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

    /**
     * Returns the stored boolean. The int form exists only inside the Parcel read and write.
     */
    public boolean getIsLike() {
        return isLike;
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

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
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

    /**
     * Like every setter here, stores the value with no range check. waterMark and visibleRange are
     * plain ints whose meaning this class does not enforce.
     */
    public void setWaterMark(int waterMark) {
        this.waterMark = waterMark;
    }
}
