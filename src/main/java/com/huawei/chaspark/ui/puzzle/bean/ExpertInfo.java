/*
 * Carries an expert's email, name and w3id as public strings and moves them through an Android
 * Parcel; the Parcel constructor reads the three strings in the same order writeToParcel writes
 * them.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExpertInfo implements Parcelable {
    public static final Creator<ExpertInfo> CREATOR = new Creator<ExpertInfo>() {
        @Override
        public ExpertInfo createFromParcel(Parcel source) {
            return new ExpertInfo(source);
        }
        
        @Override
        public ExpertInfo[] newArray(int size) {
            return new ExpertInfo[size];
        }
    };
    
    public String email;
    
    public String name;
    
    public String w3id;
    
    /**
     * Leaves all three fields null until they are set.
     */
    public ExpertInfo() {
    }
    
    public ExpertInfo(Parcel in) {
        email = in.readString();
        name = in.readString();
        w3id = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(w3id);
    }
}
