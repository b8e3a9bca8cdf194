/*
 * Holds the full detail of one feedback, question or complaint entry: creator id and profile,
 * description, comment, several ids, creation time, updater, a numeric state, screenshot entries
 * and attachment descriptors. It is Parcelable. Its Parcel constructor and writeToParcel share one
 * fixed field order, which differs from the declaration order. Nested objects are delegated to
 * MineFeedbackCommentInfo, MineCreatorInfoBean and MineAttachmentResDtoBean. CREATOR is the entry
 * point Android uses to rebuild the object on the receiving side.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: 提出问题/意见反馈/投诉列表详情
 */
public class MineFeedbackRecordDetailsBean implements Parcelable{

    /**
     * creatorInfo : {"headImg":"<string. Optional. HeadImg of the user.
     * 真实头像地址（在线模式对应真实头像,离线时对应base64缓存）>","signature":"
     * string. Optional. 签名","name":"
     * string. Optional. Name of the user."
     * ,"nid":"
     * string. Optional. nid of the user."
     * ,"utype":"
     * string. Optional. User type",
     * "type":"
     * string. Optional. 角色"}
     * attachmentResDto : [{"contentType":"image/jpeg","dir":"board_comment/2023/11/15",
     * "fileName":"aa.png","fileSize":600011}]
     * contentId : 1723322284266909696
     * problemDescription : 质量问题+功能问题+易用性问题+代码问题#意见反馈建议#投诉建议
     * comment : 质量问题+功能问题+易用性问题+代码问题#意见反馈建议#投诉建议
     * state : 1
     * id : 1723322284266909696
     * entityId : 1723319180660125696
     * createTime : 2023-11-08 17:24:44
     * picturePos : [{"fileId":"1723318854375653376","fileName":"aa.png","sort":0}]
     */

    private String creator;
    private MineCreatorInfoBean creatorInfo;
    private String problemDescription;
    private String comment;
    private String contentId;
    private int state;
    private String id;
    private String entityId;
    private String createTime;
    private String updator;
    private String voiceId;
    private String voiceUrl;
    /**
     * Screenshot entries, each parceled by MineFeedbackCommentInfo.CREATOR. The list comes back
     * null after unparceling if null was written.
     */
    private List<MineFeedbackCommentInfo> picturePos;
    private List<MineAttachmentResDtoBean> attachmentResDto;


    /**
     * The read order is creator, picturePos, creatorInfo, problemDescription, contentId, entityId,
     * createTime, updator, comment, id, state, attachmentResDto, and writeToParcel uses the same
     * sequence. A new field has to be inserted at the same position on both sides, or every value
     * after it is read from the wrong bytes.
     */
    public MineFeedbackRecordDetailsBean(Parcel in) {
        creator = in.readString();
        picturePos = in.createTypedArrayList(MineFeedbackCommentInfo.CREATOR);
        // readParcelable first reads the class name that writeParcelable stored, so it needs a
        // class loader that can find MineCreatorInfoBean. A null creatorInfo is written as a null
        // marker and comes back null.
        creatorInfo = in.readParcelable(MineCreatorInfoBean.class.getClassLoader());
        problemDescription = in.readString();
        contentId = in.readString();
        entityId = in.readString();
        createTime = in.readString();
        updator = in.readString();
        comment = in.readString();
        id = in.readString();
        // state is the only primitive field here and is written as a plain int with no null form.
        state = in.readInt();
        // Uses MineAttachmentResDtoBean.CREATOR, so each element is read with the layout that
        // class's own writeToParcel produces.
        attachmentResDto = in.createTypedArrayList(MineAttachmentResDtoBean.CREATOR);
    }

    /**
     * Builds instances only through the Parcel constructor, which is the sole constructor this
     * class declares.
     */
    public static final Creator<MineFeedbackRecordDetailsBean> CREATOR = new Creator<MineFeedbackRecordDetailsBean>() {
        @Override
        public MineFeedbackRecordDetailsBean createFromParcel(Parcel in) {
            return new MineFeedbackRecordDetailsBean(in);
        }

        @Override
        public MineFeedbackRecordDetailsBean[] newArray(int size) {
            return new MineFeedbackRecordDetailsBean[size];
        }
    };

    public List<MineAttachmentResDtoBean> getAttachmentResDto() {
        return attachmentResDto;
    }

    public String getComment() {
        return comment;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public MineCreatorInfoBean getCreatorInfo() {
        return creatorInfo;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getId() {
        return id;
    }

    public List<MineFeedbackCommentInfo> getPicturePos() {
        return picturePos;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public int getState() {
        return state;
    }

    public String getUpdator() {
        return updator;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setAttachmentResDto(List<MineAttachmentResDtoBean> attachmentResDto) {
        this.attachmentResDto = attachmentResDto;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorInfo(MineCreatorInfoBean creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicturePos(List<MineFeedbackCommentInfo> picturePos) {
        this.picturePos = picturePos;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creator);
        dest.writeTypedList(picturePos);
        // flags is passed unchanged to the nested creatorInfo, so it is written in the same
        // context as its parent.
        dest.writeParcelable(creatorInfo, flags);
        dest.writeString(problemDescription);
        dest.writeString(contentId);
        dest.writeString(entityId);
        dest.writeString(createTime);
        dest.writeString(updator);
        dest.writeString(comment);
        dest.writeString(id);
        dest.writeInt(state);
        dest.writeTypedList(attachmentResDto);
    }
}
