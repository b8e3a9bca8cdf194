/*
 * Pairs a nullable Long id with a list of RecommendedArticles and flattens both into a Parcel,
 * writing and reading them in the same fixed order.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//未关注过的标签文章实体
public class NotFocusFields implements Parcelable {
    private Long id;
    private List<RecommendedArticles> articles;

    public NotFocusFields(Long id, List<RecommendedArticles> articles) {
        this.id = id;
        this.articles = articles;
    }


    /**
     * Mirrors writeToParcel. A leading flag byte says whether a long follows, because a Parcel
     * cannot hold a null Long. A null article list comes back as null.
     */
    public NotFocusFields(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        articles = in.createTypedArrayList(RecommendedArticles.CREATOR);
    }

    public static final Creator<NotFocusFields> CREATOR = new Creator<NotFocusFields>() {
        @Override
        public NotFocusFields createFromParcel(Parcel in) {
            return new NotFocusFields(in);
        }

        @Override
        public NotFocusFields[] newArray(int size) {
            return new NotFocusFields[size];
        }
    };

    public List<RecommendedArticles> getArticles() {
        return articles;
    }

    public Long getId() {
        return id;
    }

    public void setArticles(List<RecommendedArticles> articles) {
        this.articles = articles;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null id writes only byte 0, while id 42 writes byte 1 and then 42.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeTypedList(articles);
    }
}
