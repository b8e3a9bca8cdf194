/*
 * Carries a pop-up flag and an optional QuestionnaireSurvey across a Parcel, writing the flag
 * first and the nested survey second. The Parcel constructor reads them in that same order, so a
 * change to one side needs the same change on the other.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class Questionnaire implements Parcelable {
    private boolean isPopUp;

    private QuestionnaireSurvey questionnaireSurvey;

    public Questionnaire(Parcel in) {
        this.isPopUp = in.readByte() != 0;
        // The survey's own class loader lets the nested object be rebuilt through
        // QuestionnaireSurvey.CREATOR; a null survey written by writeParcelable comes back as
        // null.
        this.questionnaireSurvey = in.readParcelable(QuestionnaireSurvey.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isPopUp ? 1 : 0));
        dest.writeParcelable(this.questionnaireSurvey, flags);
    }

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel source) {
            return new Questionnaire(source);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };

    public QuestionnaireSurvey getQuestionnaireSurvey() {
        return questionnaireSurvey;
    }

    public boolean isPopUp() {
        return isPopUp;
    }

    public void setPopUp(boolean popUp) {
        isPopUp = popUp;
    }

    public void setQuestionnaireSurvey(QuestionnaireSurvey questionnaireSurvey) {
        this.questionnaireSurvey = questionnaireSurvey;
    }
}
