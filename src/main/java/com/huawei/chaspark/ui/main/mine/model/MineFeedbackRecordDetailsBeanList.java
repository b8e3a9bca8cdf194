/*
 * Holds a list of detailed feedback records together with a total comment count, and parcels both
 * so the collection can cross component boundaries. Each record is serialized by
 * MineFeedbackRecordDetailsBean's own writeToParcel and rebuilt by its CREATOR.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: 提出问题/意见反馈/投诉列表详情
 */
public class MineFeedbackRecordDetailsBeanList implements Parcelable{

    /**
     * totalCommentNum : 12
     * records : [{"creatorInfo":{"headImg":"<string. Optional. HeadImg of
     * the user.\n真实头像地址（在线模式对应真实头像,离线时对应base64缓存）>","signature":"
     * string. Optional. 签名","name":"
     * string. Optional. Name of the user.","nid":"
     * string. Optional. nid of the user.", "utype":"
     * string. Optional. User type","type":"string. Optional. 角色"},
     * "attachmentResDto":[{"contentType":"image/jpeg","dir":"board_comment/2023/11/15",
     * "fileName":"aa.png","fileSize":600011}],
     * "contentId":"1723322284266909696","problemDescription":"质量问题+功能问题+易用性问题+代码问题#意见反馈建议#投诉建议","comment":"质量问题+功能问题+易用性问题+代码问题#意见反馈建议#投诉建议","state":1,"id":"1723322284266909696",
     * "entityId":"1723319180660125696","createTime":"2023-11-08 17:24:44","picturePos":[{"fileId":"1723318854375653376","fileName":"aa.png","sort":0}]}]
     */

    private int totalCommentNum;
    private List<MineFeedbackRecordDetailsBean> records;

    /**
     * Reads the int count first and then the typed list, mirroring writeToParcel. A list written
     * as null is returned as null, not as an empty list.
     */
    public MineFeedbackRecordDetailsBeanList(Parcel in) {
        totalCommentNum = in.readInt();
        records = in.createTypedArrayList(MineFeedbackRecordDetailsBean.CREATOR);
    }

    public static final Creator<MineFeedbackRecordDetailsBeanList> CREATOR = new Creator<MineFeedbackRecordDetailsBeanList>() {
        @Override
        public MineFeedbackRecordDetailsBeanList createFromParcel(Parcel in) {
            return new MineFeedbackRecordDetailsBeanList(in);
        }

        @Override
        public MineFeedbackRecordDetailsBeanList[] newArray(int size) {
            return new MineFeedbackRecordDetailsBeanList[size];
        }
    };

    public List<MineFeedbackRecordDetailsBean> getRecords() {
        return records;
    }

    /**
     * Returns the stored count as received. It is not computed from records, so it can differ from
     * records.size(); the sample above shows 12 while its list holds one record.
     */
    public int getTotalCommentNum() {
        return totalCommentNum;
    }

    public void setRecords(List<MineFeedbackRecordDetailsBean> records) {
        this.records = records;
    }

    public void setTotalCommentNum(int totalCommentNum) {
        this.totalCommentNum = totalCommentNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCommentNum);
        // Each element is written by the element class's own writeToParcel. A change to the
        // details bean's field order is therefore picked up here without edits, as long as that
        // bean stays symmetric.
        dest.writeTypedList(records);
    }
}
