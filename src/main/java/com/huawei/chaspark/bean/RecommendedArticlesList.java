/*
 * Carries a list of recommended articles plus two string fields between Android components by
 * flattening them into a Parcel. writeToParcel writes updateCount, the typed article list and
 * attentionServiceFlag in that order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The two must stay in step because a Parcel holds values by position,
 * not by name.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  推荐文章实体类返回的数据的实体类
 */
public class RecommendedArticlesList implements Parcelable {

    public String updateCount;
    public List<RecommendedArticles> data;
    public String attentionServiceFlag;

    public RecommendedArticlesList(Parcel in) {
        updateCount=in.readString();
        // Each element is rebuilt with RecommendedArticles.CREATOR; a null list written by
        // writeTypedList comes back as null rather than as an empty list.
        data=in.createTypedArrayList(RecommendedArticles.CREATOR);
        attentionServiceFlag=in.readString();
    }

    public static final Creator<RecommendedArticlesList> CREATOR = new Creator<RecommendedArticlesList>() {
        @Override
        public RecommendedArticlesList createFromParcel(Parcel in) {
            return new RecommendedArticlesList(in);
        }

        @Override
        public RecommendedArticlesList[] newArray(int size) {
            return new RecommendedArticlesList[size];
        }
    };

    public String getAttentionServiceFlag() {
        return attentionServiceFlag;
    }

    public List<RecommendedArticles> getData() {
        return data;
    }

    public String getUpdateCount() {
        return updateCount;
    }

    public void setAttentionServiceFlag(String attentionServiceFlag) {
        this.attentionServiceFlag = attentionServiceFlag;
    }

    public void setData(List<RecommendedArticles> data) {
        this.data = data;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updateCount);
        dest.writeTypedList(data);
        dest.writeString(attentionServiceFlag);
    }
}
