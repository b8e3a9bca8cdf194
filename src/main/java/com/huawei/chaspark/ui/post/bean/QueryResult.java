/*
 * Holds a fetched item's authors, content, summary, title, source, publish value and image list,
 * and can pass them through an Android Parcel. getRealContent picks the text to show.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public final class QueryResult implements Parcelable {

    public static final Creator<QueryResult> CREATOR = new Creator<QueryResult>() {
        @Override
        public QueryResult createFromParcel(Parcel in) {
            return new QueryResult(in);
        }

        @Override
        public QueryResult[] newArray(int size) {
            return new QueryResult[size];
        }
    };

    /**
     * Set to the clock time when the object is built and never parcelled, so a copy rebuilt from a
     * Parcel gets a new id. Objects built in the same millisecond share an id.
     */
    public final transient long id = System.currentTimeMillis();
    public List<Author> author;
    public String content;
    public String published;
    public String summary;
    public String thesisSource;
    public String title;
    public List<String> orgImgs;

    public QueryResult() {}

    public QueryResult(Parcel in) {
        // The order of these reads must match writeToParcel. A null author or orgImgs list is
        // written as a null marker and reads back as null.
        author = in.createTypedArrayList(Author.CREATOR);
        content = in.readString();
        published = in.readString();
        summary = in.readString();
        thesisSource = in.readString();
        title = in.readString();
        orgImgs = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(author);
        dest.writeString(content);
        dest.writeString(published);
        dest.writeString(summary);
        dest.writeString(thesisSource);
        dest.writeString(title);
        dest.writeStringList(orgImgs);
    }

    /**
     * Prefers summary, then content, then the empty string, and never returns null. For example,
     * with summary "" and content "abc" the first test fails and "abc" is returned; with both null
     * it returns "".
     */
    public String getRealContent() {
        return !TextUtils.isEmpty(summary) ? summary : (!TextUtils.isEmpty(content) ? content : "");
    }
}
