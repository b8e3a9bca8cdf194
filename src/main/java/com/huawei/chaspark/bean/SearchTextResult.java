/*
 * Holds one text search hit with 42 public fields and moves it across component boundaries as a
 * Parcel. writeToParcel flattens every field in declaration order. The Parcel constructor, called
 * by CREATOR, reads them back in exactly that order, using readString, readInt or
 * createStringArrayList to match each field's type. The getter and setter pairs only read or
 * assign the public fields, so code can also touch the fields directly, and nothing is checked on
 * either path.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Declared final, so no subclass can override writeToParcel and extend the parcel layout.
 */
public final class SearchTextResult implements Parcelable {

    /**
     * Apart from the list field images, the fields are strings except the seven ints contentType,
     * joinState, ownerType, participantType, state, totalTime and visibleRange. Values such as
     * comments, likes, views and the time fields therefore arrive as text and must be parsed
     * before any numeric use.
     */
    public String appCover;
    public String columnType;
    public String comments;
    public String contentId;
    public int contentType;
    public String cover;
    public String createTime;
    public String creatorName;
    public String creatorNid;
    public String customCover;
    public String customLink;
    public String detailUrl;
    public String domainId;
    public String domainName;
    public String endTime;
    public String esScore;
    public String favorites;
    public String id;
    /**
     * May be null after a round trip when null was written, since writeStringList and
     * createStringArrayList carry null through.
     */
    public List<String> images;
    public String isAttachment;
    public String label;
    public String likes;
    public String liveStatus;
    /**
     * Declared between liveStatus and originalTitle, outside the otherwise alphabetical order; the
     * parcel code follows this same position, so it must not be moved in one place only.
     */
    public int joinState;
    public String originalTitle;
    public int ownerType;
    public String parentContentId;
    public int participantType;
    public String publishTime;
    public String racesLink;
    public String regionName;
    public String route;
    public String startTime;
    public int state;
    public String subjectIntroduction;
    public String subjectTitle;
    public String title;
    public String topicsDomainName;
    /**
     * An int, unlike the string time fields such as startTime and endTime.
     */
    public int totalTime;
    public String videoCover;
    public String views;
    public int visibleRange;

    /**
     * Each read consumes the next value written by writeToParcel, so the sequence here is a
     * contract with that method. For example, the fifth read is readInt for contentType because
     * the fifth write is writeInt(contentType). Swapping it with the readString before it would
     * misread both values and shift every read that follows.
     */
    public SearchTextResult(Parcel in) {
        appCover=in.readString();
        columnType=in.readString();
        comments=in.readString();
        contentId=in.readString();
        contentType=in.readInt();
        cover=in.readString();
        createTime=in.readString();
        creatorName=in.readString();
        creatorNid=in.readString();
        customCover=in.readString();
        customLink=in.readString();
        detailUrl=in.readString();
        domainId=in.readString();
        domainName=in.readString();
        endTime=in.readString();
        esScore=in.readString();
        favorites=in.readString();
        id=in.readString();
        // A string list, not a single string, so it pairs with writeStringList below rather than
        // writeString.
        images=in.createStringArrayList();
        isAttachment=in.readString();
        label=in.readString();
        likes=in.readString();
        liveStatus=in.readString();
        // An int read in the middle of the strings; it matches writeInt(joinState) between
        // liveStatus and originalTitle.
        joinState=in.readInt();
        originalTitle=in.readString();
        ownerType=in.readInt();
        parentContentId=in.readString();
        participantType=in.readInt();
        publishTime=in.readString();
        racesLink=in.readString();
        regionName=in.readString();
        route=in.readString();
        startTime=in.readString();
        // state and totalTime are read with readInt near the end, matching the writeInt calls for
        // them at the same positions.
        state=in.readInt();
        subjectIntroduction=in.readString();
        subjectTitle=in.readString();
        title=in.readString();
        topicsDomainName=in.readString();
        totalTime=in.readInt();
        videoCover=in.readString();
        views=in.readString();
        visibleRange=in.readInt();
    }

    /**
     * Lets the platform rebuild SearchTextResult objects, and arrays of them, from a Parcel;
     * createFromParcel just delegates to the Parcel constructor.
     */
    public static final Creator<SearchTextResult> CREATOR = new Creator<SearchTextResult>() {
        @Override
        public SearchTextResult createFromParcel(Parcel in) {
            return new SearchTextResult(in);
        }

        @Override
        public SearchTextResult[] newArray(int size) {
            // Returns an array of nulls sized for the platform to fill; it builds no objects
            // itself.
            return new SearchTextResult[size];
        }
    };

    /**
     * Each accessor pair below reads or assigns one field with no checks or conversion, so a null
     * or empty value passes through unchanged.
     */
    public String getAppCover() {
        return appCover;
    }

    public void setAppCover(String appCover) {
        this.appCover = appCover;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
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

    public String getCustomCover() {
        return customCover;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public String getCustomLink() {
        return customLink;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEsScore() {
        return esScore;
    }

    public void setEsScore(String esScore) {
        this.esScore = esScore;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so a caller that adds to or clears it changes this object's
     * state.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the given reference without copying; passing null leaves images null, which
     * writeStringList accepts.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getIsAttachment() {
        return isAttachment;
    }

    public void setIsAttachment(String isAttachment) {
        this.isAttachment = isAttachment;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getParentContentId() {
        return parentContentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public int getParticipantType() {
        return participantType;
    }

    public void setParticipantType(int participantType) {
        this.participantType = participantType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getRacesLink() {
        return racesLink;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSubjectIntroduction() {
        return subjectIntroduction;
    }

    public void setSubjectIntroduction(String subjectIntroduction) {
        this.subjectIntroduction = subjectIntroduction;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicsDomainName() {
        return topicsDomainName;
    }

    public void setTopicsDomainName(String topicsDomainName) {
        this.topicsDomainName = topicsDomainName;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order: ints with writeInt, images with writeStringList and
     * the rest with writeString. The flags argument is not consulted. Adding a field means adding
     * a write here and a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appCover );
        dest.writeString(columnType );
        dest.writeString(comments );
        dest.writeString(contentId );
        // contentType is the first int in the stream, written fifth after four strings.
        dest.writeInt(contentType );
        dest.writeString(cover );
        dest.writeString(createTime );
        dest.writeString(creatorName );
        dest.writeString(creatorNid );
        dest.writeString(customCover );
        dest.writeString(customLink );
        dest.writeString(detailUrl );
        dest.writeString(domainId );
        dest.writeString(domainName );
        dest.writeString(endTime );
        dest.writeString(esScore );
        dest.writeString(favorites );
        dest.writeString(id );
        // The nineteenth value; when images is null the list is written as a null marker and read
        // back as null.
        dest.writeStringList(images );
        dest.writeString(isAttachment );
        dest.writeString(label );
        dest.writeString(likes );
        dest.writeString(liveStatus );
        dest.writeInt(joinState );
        dest.writeString(originalTitle );
        // ownerType and participantType below are ints placed between strings, so each needs its
        // own readInt at the same position in the constructor.
        dest.writeInt(ownerType );
        dest.writeString(parentContentId );
        dest.writeInt(participantType );
        dest.writeString(publishTime );
        dest.writeString(racesLink );
        dest.writeString(regionName );
        dest.writeString(route );
        dest.writeString(startTime );
        dest.writeInt(state );
        dest.writeString(subjectIntroduction );
        dest.writeString(subjectTitle );
        dest.writeString(title );
        dest.writeString(topicsDomainName );
        dest.writeInt(totalTime );
        dest.writeString(videoCover );
        dest.writeString(views );
        // visibleRange is the last value, and the Parcel constructor's last call is the matching
        // readInt.
        dest.writeInt(visibleRange );
    }
}
