/*
 * Bundles a pop-up flag with a QuestionnaireSurvey from the beansecond package so both can cross a
 * Parcel together. The flag is written as one byte and the survey as a nested Parcelable, and the
 * constructor reads them back in that same order.
 */
package com.huawei.chaspark.bean;

import com.huawei.chaspark.beansecond.QuestionnaireSurvey;

import android.os.Parcel;
import android.os.Parcelable;

public class Questionnaire implements Parcelable {
    public boolean isPopUp;
    public QuestionnaireSurvey questionnaireSurvey;

    public Questionnaire(Parcel in) {
        isPopUp = in.readByte() != 0;
        // Uses the survey class's own class loader to resolve the class name that writeParcelable
        // stored. A survey written as null reads back as null.
        questionnaireSurvey = in.readParcelable(QuestionnaireSurvey.class.getClassLoader());
    }

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel in) {
            return new Questionnaire(in);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };

    public boolean isPopUp() {
        return isPopUp;
    }

    public void setPopUp(boolean popUp) {
        isPopUp = popUp;
    }

    public QuestionnaireSurvey getQuestionnaireSurvey() {
        return questionnaireSurvey;
    }

    public void setQuestionnaireSurvey(QuestionnaireSurvey questionnaireSurvey) {
        this.questionnaireSurvey = questionnaireSurvey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPopUp ? 1 : 0));
        dest.writeParcelable(questionnaireSurvey, flags);
    }
}
