/*
 * Carries one page of recommended articles, plus two string flags, between Android components
 * through a Parcel. CREATOR passes the incoming Parcel to the constructor. The constructor reads
 * updateCount, the typed article list and attentionServiceFlag in exactly the order writeToParcel
 * writes them, so the two methods must change together.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.RecommendedArticles;

import java.util.List;

public class RecommendedArticlesList implements Parcelable {
    private String attentionServiceFlag;
    private List<RecommendedArticles> data;
    private String updateCount;

    public RecommendedArticlesList(Parcel in) {
        updateCount = in.readString();
        // RecommendedArticles.CREATOR rebuilds each element. A list that was written as null comes
        // back as null, not as an empty list.
        data = in.createTypedArrayList(RecommendedArticles.CREATOR);
        attentionServiceFlag = in.readString();
    }

    public String getAttentionServiceFlag() {
        return attentionServiceFlag;
    }

    public void setAttentionServiceFlag(String attentionServiceFlag) {
        this.attentionServiceFlag = attentionServiceFlag;
    }

    public List<RecommendedArticles> getData() {
        return data;
    }

    public void setData(List<RecommendedArticles> data) {
        this.data = data;
    }

    public String getUpdateCount() {
        return updateCount;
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
        // Each element is written through its own writeToParcel. This write must stay between the
        // two strings to match the read order in the constructor.
        dest.writeTypedList(data);
        dest.writeString(attentionServiceFlag);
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
}
