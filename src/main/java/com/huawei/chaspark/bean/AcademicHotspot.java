/*
 * Holds one academic hotspot record and carries it between Android components as a Parcelable,
 * while also serving it through ISoundAbleItem and ContentItem. The only constructor rebuilds an
 * instance from a Parcel. It reads fields in exactly the sequence writeToParcel writes them, so
 * the two methods must always change together. Counters such as views, shares, favorites and
 * comments are kept as strings. The ContentItem methods parse them to ints through count, which
 * yields -1 for anything unparseable, and the matching setters write decimal strings back. The
 * sound state, voice flag and favorite flag live only in memory and are not part of the parcel.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.ui.post.bean.Author;

import java.util.List;

import unnamed.ContentItem;

public class AcademicHotspot implements Parcelable, ISoundAbleItem, ContentItem {
    /**
     * Android uses this factory to rebuild instances from a Parcel. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final Creator<AcademicHotspot> CREATOR = new Creator<AcademicHotspot>() {
        @Override
        public AcademicHotspot createFromParcel(Parcel in) {
            return new AcademicHotspot(in);
        }

        @Override
        public AcademicHotspot[] newArray(int size) {
            return new AcademicHotspot[size];
        }
    };
    private String contentId;
    private List<HotspotDomains> domains;
    private String title;
    private String customLink;
    private String thesisLink;
    private String racesLink;
    private String content;
    private String cover;
    private String customCover;
    private int state;
    private String columnType;
    private ContentCreator creator;
    private String createTime;
    private String publishTime;
    private String reason;
    /**
     * Counters are stored as text and converted on demand. For example, views "1500" gives
     * getWatchCount 1500, while views "1.5k" gives -1.
     */
    private String views;
    private String shares;
    private String favorites;
    private int isTop;
    /**
     * likes has no int accessor. It is only read and written as a string, unlike the other
     * counters.
     */
    private String likes;
    private String comments;
    private int ownerType;
    private int isOrigion;
    private List<String> images;
    private String originalTitle;
    private String creatorNid;
    private String summary;
    private String typeName;
    private int duration;
    private String startTime;
    private String endTime;
    private String regionName;
    private String location;
    private List<Author> authors;
    private int liveType;
    private int type;
    private List<ContentVideo> contentVideos;
    private int hasAttachment;
    private int isIncludeImage;
    private String lastCommentTime;
    private int isEssence;
    private int isHotRecommend;
    private int isShowEssence;
    private int isShowHot;
    private int recommendTag;
    private EnglishChinseRuDescription description;
    private String appCover;
    private int contentType;

    /**
     * This flag, mSoundState and hasVoice are neither written nor read by the parcel code. A
     * rebuilt copy therefore starts with false here, null in mSoundState and false in hasVoice.
     */
    private boolean isFavorite;

    /**
     * This field is package-private, so classes in the same package can read or assign it directly
     * without going through getSoundState or setSoundState.
     */
    RecommendActivityList.SoundState mSoundState;
    private boolean hasVoice;

    /**
     * Each field is read in the order writeToParcel writes it. Reading one type where the writer
     * put another shifts every later field and corrupts the whole object. The declaration order
     * differs (isTop is declared before likes), so follow writeToParcel, not the field list.
     */
    public AcademicHotspot(Parcel in) {
        contentId = in.readString();
        // A list that writeTypedList wrote as null comes back null here, not empty. The same holds
        // for authors, contentVideos and images (via createStringArrayList), so their getters can
        // return null.
        domains = in.createTypedArrayList(HotspotDomains.CREATOR);
        title = in.readString();
        customLink = in.readString();
        thesisLink = in.readString();
        racesLink = in.readString();
        content = in.readString();
        cover = in.readString();
        customCover = in.readString();
        state = in.readInt();
        columnType = in.readString();
        // ContentCreator's class loader is passed so the stored class can be resolved. A null
        // creator written by writeParcelable reads back as null, which getCreator covers.
        creator = in.readParcelable(ContentCreator.class.getClassLoader());
        createTime = in.readString();
        publishTime = in.readString();
        reason = in.readString();
        views = in.readString();
        shares = in.readString();
        favorites = in.readString();
        likes = in.readString();
        isTop = in.readInt();
        comments = in.readString();
        ownerType = in.readInt();
        isOrigion = in.readInt();
        images = in.createStringArrayList();
        originalTitle = in.readString();
        creatorNid = in.readString();
        summary = in.readString();
        typeName = in.readString();
        duration = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        regionName = in.readString();
        location = in.readString();
        authors = in.createTypedArrayList(Author.CREATOR);
        liveType = in.readInt();
        type = in.readInt();
        contentVideos = in.createTypedArrayList(ContentVideo.CREATOR);
        hasAttachment = in.readInt();
        isIncludeImage = in.readInt();
        lastCommentTime = in.readString();
        isEssence = in.readInt();
        isHotRecommend = in.readInt();
        isShowEssence = in.readInt();
        isShowHot = in.readInt();
        recommendTag = in.readInt();
        // description can also come back null, and getDescription returns it as is, with no
        // fallback like the one in getCreator.
        description = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        appCover = in.readString();
        contentType = in.readInt();
    }

    public String getAppCover() {
        return appCover;
    }

    public List<Author> getAuthors() {
        return authors;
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

    public String getLastCommentTime() {
        return lastCommentTime;
    }

    public List<ContentVideo> getContentVideos() {
        return contentVideos;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * This never returns null. When creator is missing, a fresh empty ContentCreator is built on
     * every call and is not stored, so edits to it are lost and two calls return different
     * objects.
     */
    public ContentCreator getCreator() {
        if (creator == null) {
            return new ContentCreator();
        }
        return creator;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public String getCustomCover() {
        return customCover;
    }

    public String getCustomLink() {
        return customLink;
    }

    public EnglishChinseRuDescription getDescription() {
        return description;
    }

    /**
     * This returns the stored list itself, so changes a caller makes to it change this object. It
     * is null when no domains were set or parceled.
     */
    public List<HotspotDomains> getDomains() {
        return domains;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFavorites() {
        return favorites;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public int getIsHotRecommend() {
        return isHotRecommend;
    }

    public int getIsIncludeImage() {
        return isIncludeImage;
    }

    public int getIsOrigion() {
        return isOrigion;
    }

    public int getIsShowEssence() {
        return isShowEssence;
    }

    public int getIsShowHot() {
        return isShowHot;
    }

    public int getIsTop() {
        return isTop;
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

    public String getOriginalTitle() {
        return originalTitle;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRacesLink() {
        return racesLink;
    }

    public String getReason() {
        return reason;
    }

    public int getRecommendTag() {
        return recommendTag;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getShares() {
        return shares;
    }

    /**
     * This is null until setSoundState is called, and null again on any copy rebuilt from a
     * parcel.
     */
    @Override
    public RecommendActivityList.SoundState getSoundState() {
        return mSoundState;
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

    public String getThesisLink() {
        return thesisLink;
    }

    public String getTitle() {
        return title;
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

    /**
     * This is the caller's own boolean flag set by setFavorite. It is separate from the favorites
     * counter string and from getFavoriteCount.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * This is true only when ownerType is exactly 2. Any other value, including the default 0,
     * gives false, and setOwnerType changes the result immediately.
     */
    public boolean isThesis() {
        return ownerType == 2;
    }

    public void setAppCover(String appCover) {
        this.appCover = appCover;
    }

    public void setAuthors(List<Author> authors) {
        this.authors = authors;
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

    public void setContentVideos(List<ContentVideo> contentVideos) {
        this.contentVideos = contentVideos;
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

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public void setDescription(EnglishChinseRuDescription description) {
        this.description = description;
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

    /**
     * This sets only the boolean flag. The favorites counter changes through setFavorites or
     * setFavoriteCount.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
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

    public void setIsOrigion(int isOrigion) {
        this.isOrigion = isOrigion;
    }

    public void setIsShowEssence(int isShowEssence) {
        this.isShowEssence = isShowEssence;
    }

    public void setIsShowHot(int isShowHot) {
        this.isShowHot = isShowHot;
    }

    public void setIsTop(int top) {
        isTop = top;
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

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    @Override
    public void setSoundState(RecommendActivityList.SoundState soundState) {
        mSoundState = soundState;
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

    public void setThesisLink(String thesisLink) {
        this.thesisLink = thesisLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * No file descriptors are written into the parcel, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed sequence that the Parcel constructor reads back one for one.
     * Inserting, removing or reordering a write here needs the identical change there. flags is
     * passed on to the nested creator and description parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeTypedList(domains);
        dest.writeString(title);
        dest.writeString(customLink);
        dest.writeString(thesisLink);
        dest.writeString(racesLink);
        dest.writeString(content);
        dest.writeString(cover);
        dest.writeString(customCover);
        dest.writeInt(state);
        dest.writeString(columnType);
        // writeParcelable stores the class name before the data, which is why the reader supplies
        // a class loader. A null creator is allowed and reads back as null.
        dest.writeParcelable(creator, flags);
        dest.writeString(createTime);
        dest.writeString(publishTime);
        dest.writeString(reason);
        dest.writeString(views);
        dest.writeString(shares);
        dest.writeString(favorites);
        // Same order as the Parcel constructor reads: likes before isTop
        dest.writeString(likes);
        dest.writeInt(isTop);
        dest.writeString(comments);
        dest.writeInt(ownerType);
        dest.writeInt(isOrigion);
        // writeStringList pairs with createStringArrayList in the constructor. A null images list
        // round-trips as null.
        dest.writeStringList(images);
        dest.writeString(originalTitle);
        dest.writeString(creatorNid);
        dest.writeString(summary);
        dest.writeString(typeName);
        dest.writeInt(duration);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(regionName);
        dest.writeString(location);
        dest.writeTypedList(authors);
        dest.writeInt(liveType);
        dest.writeInt(type);
        dest.writeTypedList(contentVideos);
        dest.writeInt(hasAttachment);
        dest.writeInt(isIncludeImage);
        dest.writeString(lastCommentTime);
        dest.writeInt(isEssence);
        dest.writeInt(isHotRecommend);
        dest.writeInt(isShowEssence);
        dest.writeInt(isShowHot);
        dest.writeInt(recommendTag);
        dest.writeParcelable(description, flags);
        dest.writeString(appCover);
        dest.writeInt(contentType);
    }

    // ContentItem: the hotspot lists (ScienceListAdapter) bind their rows and open details from these.
    @Override
    public String getShareSummary() {
        return summary;
    }

    /**
     * customLink is preferred. When it is null or has length 0, thesisLink is returned as is,
     * which may itself be null. A customLink of only spaces is still returned, because only
     * isEmpty is checked.
     */
    @Override
    public String getCustomUrl() {
        return customLink != null && !customLink.isEmpty() ? customLink : thesisLink;
    }

    /**
     * appCover wins over cover under the same null-or-length-0 rule. customCover is never
     * consulted here.
     */
    @Override
    public String getImgUrl() {
        return appCover != null && !appCover.isEmpty() ? appCover : cover;
    }

    /**
     * The label is the raw typeName and may be null.
     */
    @Override
    public String getLabel() {
        return typeName;
    }

    /**
     * Hotspots carry no label link, so this is always null.
     */
    @Override
    public String getLabelLink() {
        return null;
    }

    /**
     * The counter string is parsed after trimming surrounding spaces, and any RuntimeException
     * becomes -1. That covers null (trim throws NullPointerException), non-numeric text and values
     * outside int range (NumberFormatException). For example, " 42 " gives 42, "4.2k" gives -1 and
     * "3000000000" gives -1.
     */
    private static int count(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * No setter exists for the comment count, so it changes only through setComments.
     */
    @Override
    public int getCommentCount() {
        return count(comments);
    }

    @Override
    public int getFavoriteCount() {
        return count(favorites);
    }

    /**
     * The count is stored as decimal text, so getFavoriteCount returns the same int. For example,
     * 7 becomes "7", and getFavorites then returns "7".
     */
    @Override
    public void setFavoriteCount(int favoriteCount) {
        favorites = String.valueOf(favoriteCount);
    }

    @Override
    public int getShareCount() {
        return count(shares);
    }

    /**
     * Same scheme as setFavoriteCount. For example, 12 is stored in shares as "12", and
     * getShareCount returns 12.
     */
    @Override
    public void setShareCount(int shareCount) {
        shares = String.valueOf(shareCount);
    }

    @Override
    public int getWatchCount() {
        return count(views);
    }

    /**
     * This writes to views, so getWatchCount and getViews both reflect the new number.
     */
    @Override
    public void setWatchCount(int watchCount) {
        views = String.valueOf(watchCount);
    }

    /**
     * Only the int value 1 counts. A value of 0, 2 or anything else gives false.
     */
    @Override
    public boolean isEssence() {
        return isEssence == 1;
    }

    /**
     * This is true for every hotspot, whatever state or other flags hold.
     */
    @Override
    public boolean isContentInternalVisible() {
        return true;
    }
}
