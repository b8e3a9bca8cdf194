/*
 * Describes one survey entry: a title and subtitle held as EnglishChinseDescription objects, plus
 * a picture link and a survey link as plain strings. All four cross a Parcel in the fixed order
 * subTitle, pictureLink, title, jumpLink, and both the constructor and writeToParcel follow that
 * order. Swapping any two steps on only one side misreads every field after them.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionnaireSurvey implements Parcelable {
    public EnglishChinseDescription subTitle;
    public String pictureLink;//图片链接
    public EnglishChinseDescription title;
    public String jumpLink;//问卷调查链接

    public QuestionnaireSurvey(Parcel in) {
        // Both nested descriptions are read with EnglishChinseDescription's class loader so the
        // stored class name can be resolved. A description written as null stays null.
        subTitle = in.readParcelable(EnglishChinseDescription.class.getClassLoader());
        pictureLink = in.readString();
        title = in.readParcelable(EnglishChinseDescription.class.getClassLoader());
        jumpLink = in.readString();
    }

    public static final Creator<QuestionnaireSurvey> CREATOR = new Creator<QuestionnaireSurvey>() {
        @Override
        public QuestionnaireSurvey createFromParcel(Parcel in) {
            return new QuestionnaireSurvey(in);
        }

        @Override
        public QuestionnaireSurvey[] newArray(int size) {
            return new QuestionnaireSurvey[size];
        }
    };

    public EnglishChinseDescription getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(EnglishChinseDescription subTitle) {
        this.subTitle = subTitle;
    }

    public String getPictureLink() {
        return pictureLink;
    }

    public void setPictureLink(String pictureLink) {
        this.pictureLink = pictureLink;
    }

    public EnglishChinseDescription getTitle() {
        return title;
    }

    public void setTitle(EnglishChinseDescription title) {
        this.title = title;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed to each nested description unchanged.
        dest.writeParcelable(subTitle, flags);
        dest.writeString(pictureLink);
        dest.writeParcelable(title, flags);
        dest.writeString(jumpLink);
    }
}
