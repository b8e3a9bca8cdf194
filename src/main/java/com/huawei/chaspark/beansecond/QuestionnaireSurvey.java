/*
 * Models a survey card with localized title and subtitle objects, a picture link and a jump link,
 * and moves it through a Parcel. writeToParcel and the Parcel constructor both use the sequence
 * subTitle, pictureLink, title, jumpLink. The two localized parts are nested Parcelables and the
 * links are plain strings, so reordering either method without the other shifts every later read.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.EnglishChineseDescription;

public class QuestionnaireSurvey implements Parcelable {

    private EnglishChineseDescription subTitle;

    private String pictureLink;

    private EnglishChineseDescription title;

    private String jumpLink;

    public QuestionnaireSurvey(Parcel in) {
        // subTitle and title share one class loader because both are EnglishChineseDescription;
        // each readParcelable call consumes exactly what the matching writeParcelable wrote, null
        // included.
        this.subTitle = in.readParcelable(EnglishChineseDescription.class.getClassLoader());
        this.pictureLink = in.readString();
        this.title = in.readParcelable(EnglishChineseDescription.class.getClassLoader());
        this.jumpLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed down so the nested descriptions are written under the same context as
        // this object.
        dest.writeParcelable(this.subTitle, flags);
        dest.writeString(this.pictureLink);
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.jumpLink);
    }

    public static final Creator<QuestionnaireSurvey> CREATOR = new Creator<QuestionnaireSurvey>() {
        @Override
        public QuestionnaireSurvey createFromParcel(Parcel source) {
            return new QuestionnaireSurvey(source);
        }

        @Override
        public QuestionnaireSurvey[] newArray(int size) {
            return new QuestionnaireSurvey[size];
        }
    };

    public String getJumpLink() {
        return jumpLink;
    }

    public String getPictureLink() {
        return pictureLink;
    }

    public EnglishChineseDescription getSubTitle() {
        return subTitle;
    }

    public EnglishChineseDescription getTitle() {
        return title;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setPictureLink(String pictureLink) {
        this.pictureLink = pictureLink;
    }

    public void setSubTitle(EnglishChineseDescription subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(EnglishChineseDescription title) {
        this.title = title;
    }

}
