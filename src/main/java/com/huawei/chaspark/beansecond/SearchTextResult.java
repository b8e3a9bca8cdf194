/*
 * Models one text search hit as a flat bean of strings, ints and a single string list, and carries
 * it across Android components through a Parcel. CREATOR hands the incoming Parcel to the
 * constructor, which reads every field back in the same sequence writeToParcel writes it. A
 * field's position in that sequence is its only identity in the parcel, so adding, removing or
 * reordering a field means editing both methods the same way; otherwise every later field is read
 * from the wrong slot. Apart from the accessors, the only logic is isDeveloperRace, which tests
 * origin against a fixed string.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Declared final, so no subclass can add fields to the parcel layout that CREATOR would not read
 * back.
 */
public final class SearchTextResult implements Parcelable {

    /**
     * First value in the parcel sequence. From here to content, the sequence follows the
     * declaration order of the fields below.
     */
    private String appCover;

    private String columnType;

    /**
     * Kept as a String, like favorites, likes and views, so any count stored here reaches callers
     * unparsed and may be null.
     */
    private String comments;

    private String contentId;

    /**
     * A primitive int, so unlike the String fields it can never be null. It is parcelled with
     * writeInt and readInt rather than as text.
     */
    private int contentType;

    private String cover;

    private String createTime;

    private String creatorName;

    private String creatorNid;

    private String customCover;

    private String customLink;

    private String detailUrl;

    private String domainId;

    private String domainName;

    private String endTime;

    /**
     * Held as text, not as a number; this class never parses or compares it.
     */
    private String esScore;

    private String favorites;

    private String id;

    /**
     * The only collection field. It travels as a string list, and a null list survives the round
     * trip as null rather than as an empty list.
     */
    private List<String> images;


    /**
     * A String despite its yes/no-style name, so it is parcelled with writeString rather than as a
     * byte.
     */
    private String isAttachment;

    private String label;

    private String likes;

    private String liveStatus;

    // Written to and read from the parcel right after liveStatus
    private String origin;

    /**
     * joinState sits right after origin in the parcel, matching declaration order.
     */
    private int joinState;

    private String originalTitle;

    private int ownerType;

    private String parentContentId;

    private int participantType;

    private String publishTime;

    private String racesLink;

    private String reason;

    private String regionName;

    private String route;

    private String startTime;

    private int state;

    private String subjectIntroduction;

    private String subjectTitle;

    private String thesisIntroduction;

    private String thesisLink;

    private String title;

    private String topicsDomainName;

    /**
     * An int, unlike the String startTime and endTime, so it occupies an int slot in the parcel
     * sequence.
     */
    private int totalTime;

    private String videoCover;

    private String views;

    private int visibleRange;

    private String videoType;

    /**
     * Last value in the parcel sequence. Any new field appended after it must also be appended at
     * the end of both the constructor and writeToParcel.
     */
    private String content;


    /**
     * Reads 48 values in the same order writeToParcel writes them, origin included.
     */
    public SearchTextResult(Parcel in) {
        appCover = in.readString();
        columnType = in.readString();
        comments = in.readString();
        contentId = in.readString();
        // The ints are read with readInt at the same positions where writeToParcel used writeInt.
        // Reading one of them as a string would shift every later field.
        contentType = in.readInt();
        cover = in.readString();
        createTime = in.readString();
        creatorName = in.readString();
        creatorNid = in.readString();
        customCover = in.readString();
        customLink = in.readString();
        detailUrl = in.readString();
        domainId = in.readString();
        domainName = in.readString();
        endTime = in.readString();
        esScore = in.readString();
        favorites = in.readString();
        id = in.readString();
        // createStringArrayList builds a new list from the parcel, or returns null when a null
        // list was written.
        images = in.createStringArrayList();
        isAttachment = in.readString();
        label = in.readString();
        likes = in.readString();
        liveStatus = in.readString();
        // origin follows liveStatus, matching declaration order.
        origin = in.readString();
        joinState = in.readInt();
        originalTitle = in.readString();
        ownerType = in.readInt();
        parentContentId = in.readString();
        participantType = in.readInt();
        publishTime = in.readString();
        racesLink = in.readString();
        reason = in.readString();
        regionName = in.readString();
        route = in.readString();
        startTime = in.readString();
        state = in.readInt();
        subjectIntroduction = in.readString();
        subjectTitle = in.readString();
        thesisIntroduction = in.readString();
        thesisLink = in.readString();
        title = in.readString();
        topicsDomainName = in.readString();
        totalTime = in.readInt();
        videoCover = in.readString();
        views = in.readString();
        visibleRange = in.readInt();
        videoType = in.readString();
        // Nothing follows content, so the parcel's read position ends just after this object's
        // data, where whatever the parcel holds next begins.
        content = in.readString();
    }

    /**
     * Android finds this public static field by name when unmarshalling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Creator<SearchTextResult> CREATOR = new Creator<SearchTextResult>() {
        @Override
        public SearchTextResult createFromParcel(Parcel in) {
            return new SearchTextResult(in);
        }

        @Override
        public SearchTextResult[] newArray(int size) {
            return new SearchTextResult[size];
        }
    };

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
     * Returns the stored list itself, so edits made through it change this object and what
     * writeToParcel will write next.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the reference as given. A null list is accepted and is parcelled as null.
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

    /**
     * Raw origin value. isDeveloperRace is the only check this class applies to it.
     */
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getThesisIntroduction() {
        return thesisIntroduction;
    }

    public void setThesisIntroduction(String thesisIntroduction) {
        this.thesisIntroduction = thesisIntroduction;
    }

    public String getThesisLink() {
        return thesisLink;
    }

    public void setThesisLink(String thesisLink) {
        this.thesisLink = thesisLink;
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
     * These accessors sit near the end of the class, but participantType lies between
     * parentContentId and publishTime in the parcel sequence.
     */
    public int getParticipantType() {
        return participantType;
    }

    public void setParticipantType(int participantType) {
        this.participantType = participantType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * True only when origin equals "DEVELOPER" exactly. TextUtils.equals tolerates a null origin
     * and returns false.
     */
    public boolean isDeveloperRace() {
        // Example: an origin of "DEVELOPER" gives true, while "developer" gives false, because the
        // comparison is case-sensitive.
        return TextUtils.equals("DEVELOPER", origin);
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first write must be appCover, the same field the constructor reads first.
        dest.writeString(appCover);
        dest.writeString(columnType);
        dest.writeString(comments);
        dest.writeString(contentId);
        // contentType is the first int in the sequence. Its writeInt pairs with the readInt at the
        // same position on the read side.
        dest.writeInt(contentType);
        dest.writeString(cover);
        dest.writeString(createTime);
        dest.writeString(creatorName);
        dest.writeString(creatorNid);
        dest.writeString(customCover);
        dest.writeString(customLink);
        dest.writeString(detailUrl);
        dest.writeString(domainId);
        dest.writeString(domainName);
        dest.writeString(endTime);
        dest.writeString(esScore);
        dest.writeString(favorites);
        dest.writeString(id);
        // A null images list is written with length -1, which createStringArrayList turns back
        // into null. An empty list reads back as empty.
        dest.writeStringList(images);
        dest.writeString(isAttachment);
        dest.writeString(label);
        dest.writeString(likes);
        dest.writeString(liveStatus);
        // origin follows liveStatus, matching the read side.
        dest.writeString(origin);
        dest.writeInt(joinState);
        dest.writeString(originalTitle);
        dest.writeInt(ownerType);
        dest.writeString(parentContentId);
        dest.writeInt(participantType);
        dest.writeString(publishTime);
        dest.writeString(racesLink);
        dest.writeString(reason);
        dest.writeString(regionName);
        dest.writeString(route);
        dest.writeString(startTime);
        dest.writeInt(state);
        dest.writeString(subjectIntroduction);
        dest.writeString(subjectTitle);
        dest.writeString(thesisIntroduction);
        dest.writeString(thesisLink);
        dest.writeString(title);
        dest.writeString(topicsDomainName);
        dest.writeInt(totalTime);
        dest.writeString(videoCover);
        dest.writeString(views);
        dest.writeInt(visibleRange);
        dest.writeString(videoType);
        // Last write. It pairs with the final read of content in the constructor.
        dest.writeString(content);
    }
}
