/*
 * Carries one contact's six strings and a numeric id, copied between instances and passed through
 * an Android Parcel. apply and the copy constructor turn null source strings into empty ones, so a
 * copied object never holds a null string. Equality and hashing use the six strings but not id.
 * The Parcel constructor must read fields in the exact order writeToParcel writes them.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 类描述：使用默认的构造函数（不传参） 会初始化6个字符串参数为 “”
 */
public final class ContactInfo implements Parcelable {
    /**
     * Parcel uses this to rebuild instances and arrays; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) {
            return new ContactInfo(source);
        }
        
        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
    
    /**
     * 人名
     */
    public String person = "";
    
    /**
     * 学院名称
     */
    public String college = "";
    
    /**
     * 学院ID
     */
    public String collegeId = "";
    
    /**
     * 学部名称
     */
    public String faculties = "";
    
    /**
     * Email地址
     */
    public String email = "";
    
    public String details = "";
    
    /**
     * 序号
     */
    public int id;
    
    /**
     * Leaves all six strings at their empty initial values and id at 0.
     */
    public ContactInfo() {
    }
    
    public ContactInfo(ContactInfo data) {
        apply(data);
    }
    
    /**
     * Reads id first, then the strings in the same order writeToParcel writes them; reordering
     * either side shifts every later field.
     */
    public ContactInfo(Parcel in) {
        id = in.readInt();
        person = in.readString();
        college = in.readString();
        collegeId = in.readString();
        email = in.readString();
        details = in.readString();
        faculties = in.readString();
    }
    
    /**
     * Copies every field from data, which must be non-null; a null string in data becomes "" here.
     */
    public void apply(ContactInfo data) {
        id = data.id;
        person = data.person == null ? "" : data.person;
        college = data.college == null ? "" : data.college;
        collegeId = data.collegeId == null ? "" : data.collegeId;
        email = data.email == null ? "" : data.email;
        details = data.details == null ? "" : data.details;
        faculties = data.faculties == null ? "" : data.faculties;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public int hashCode() {
        // Uses the same six strings as equals and leaves id out, so equal objects hash alike.
        return Objects.hash(person, college, collegeId, email, details, faculties);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ContactInfo data = (ContactInfo) obj;
        // id is not compared: two contacts with identical strings but ids 1 and 2 are equal.
        return person.equals(data.person) && college.equals(data.college) && collegeId.equals(data.collegeId) && email.equals(data.email)
                && details.equals(data.details) && faculties.equals(data.faculties);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(person);
        dest.writeString(college);
        dest.writeString(collegeId);
        dest.writeString(email);
        dest.writeString(details);
        dest.writeString(faculties);
    }
}
