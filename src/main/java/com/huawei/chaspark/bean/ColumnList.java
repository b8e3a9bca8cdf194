/*
 * Holds one column record and carries it between Android components through the Parcel mechanism.
 * Besides scalar flags and strings, it nests two Parcelables: a ColumnExtra in ext and a
 * multilingual EnglishChinseRuDescription in name. The parcel constructor and writeToParcel must
 * list the fields in exactly the same order. equals and hashCode both cover the same seventeen
 * fields, so equal objects always share a hash code. hasExtLink reports whether ext carries a
 * non-empty link.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.base.Objects;

public class ColumnList implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays.
     * Without it, readParcelable and createTypedArrayList calls on this type would fail at
     * runtime.
     */
    public static final Creator<ColumnList> CREATOR = new Creator<ColumnList>() {
        @Override
        public ColumnList createFromParcel(Parcel parcel) {
            return new ColumnList(parcel);
        }

        @Override
        public ColumnList[] newArray(int size) {
            return new ColumnList[size];
        }
    };
    private ColumnExtra ext;
    private int forbidCopy;
    private int waterMark;
    private int appForbidCopy;
    private int appWaterMark;
    private int appScreenCapture;
    private String id;
    private String columnType;
    private EnglishChinseRuDescription name;
    private int level;
    private String parentType;
    private int hasContent;
    private int state;
    private String updator;
    private String updateTime;
    private int sort;
    private int isGray;

    /**
     * Reads fields in the exact order writeToParcel wrote them. Ints and strings are not tagged in
     * the parcel, so a single swapped line would shift every later value into the wrong field.
     */
    public ColumnList(Parcel parcel) {
        // readParcelable needs a class loader that can see ColumnExtra. If the writer passed a
        // null ext, this returns null.
        this.ext = (ColumnExtra) parcel.readParcelable(ColumnExtra.class.getClassLoader());
        this.forbidCopy = parcel.readInt();
        this.waterMark = parcel.readInt();
        this.appForbidCopy = parcel.readInt();
        this.appWaterMark = parcel.readInt();
        this.appScreenCapture = parcel.readInt();
        this.id = parcel.readString();
        this.columnType = parcel.readString();
        this.name = (EnglishChinseRuDescription) parcel.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        this.level = parcel.readInt();
        this.parentType = parcel.readString();
        this.hasContent = parcel.readInt();
        this.state = parcel.readInt();
        this.updator = parcel.readString();
        this.updateTime = parcel.readString();
        this.sort = parcel.readInt();
        this.isGray = parcel.readInt();
    }

    /**
     * Leaves every int at 0 and every reference at null until the setters fill them in.
     */
    public ColumnList() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColumnList that = (ColumnList) o;
        // The ternary returns false as soon as any one field differs and returns true only when
        // all seventeen fields match. Guava's Objects.equal compares the reference fields in a
        // null-safe way, so two null names count as equal.
        return forbidCopy != that.forbidCopy || waterMark != that.waterMark || appForbidCopy != that.appForbidCopy
                || appWaterMark != that.appWaterMark || appScreenCapture != that.appScreenCapture
                || level != that.level || hasContent != that.hasContent || state != that.state || sort != that.sort
                || isGray != that.isGray || !Objects.equal(ext, that.ext) || !Objects.equal(id, that.id)
                || !Objects.equal(columnType, that.columnType) || !Objects.equal(name, that.name)
                || !Objects.equal(parentType, that.parentType) || !Objects.equal(updator, that.updator)
                || !Objects.equal(updateTime, that.updateTime) ? false : true;
    }

    public int getAppForbidCopy() {
        return this.appForbidCopy;
    }

    public int getAppScreenCapture() {
        return this.appScreenCapture;
    }

    public int getAppWaterMark() {
        return this.appWaterMark;
    }

    public String getColumnType() {
        return this.columnType;
    }

    public ColumnExtra getExt() {
        return this.ext;
    }

    public int getForbidCopy() {
        return this.forbidCopy;
    }

    public int getHasContent() {
        return this.hasContent;
    }

    public String getId() {
        return this.id;
    }

    public int getIsGray() {
        return this.isGray;
    }

    public int getLevel() {
        return this.level;
    }

    public EnglishChinseRuDescription getName() {
        return this.name;
    }

    public String getParentType() {
        return this.parentType;
    }

    public int getSort() {
        return this.sort;
    }

    public int getState() {
        return this.state;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdator() {
        return this.updator;
    }

    public int getWaterMark() {
        return this.waterMark;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, an ext whose link is ""
     * gives false, just as a null ext does.
     */
    public boolean hasExtLink() {
        return this.ext != null && !TextUtils.isEmpty(this.ext.link);
    }

    /**
     * Hashes the same seventeen fields that equals compares. The ints are boxed because Guava's
     * Objects.hashCode takes Object varargs.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.ext, Integer.valueOf(this.forbidCopy), Integer.valueOf(this.waterMark), Integer.valueOf(this.appForbidCopy), Integer.valueOf(this.appWaterMark), Integer.valueOf(this.appScreenCapture), this.id, this.columnType, this.name, Integer.valueOf(this.level), this.parentType, Integer.valueOf(this.hasContent), Integer.valueOf(this.state), this.updator, this.updateTime, Integer.valueOf(this.sort), Integer.valueOf(this.isGray));
    }

    public void setAppForbidCopy(int appForbidCopy) {
        this.appForbidCopy = appForbidCopy;
    }

    public void setAppScreenCapture(int appScreenCapture) {
        this.appScreenCapture = appScreenCapture;
    }

    public void setAppWaterMark(int appWaterMark) {
        this.appWaterMark = appWaterMark;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setExt(ColumnExtra ext) {
        this.ext = ext;
    }

    public void setHasContent(int hasContent) {
        this.hasContent = hasContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsGray(int isGray) {
        this.isGray = isGray;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(EnglishChinseRuDescription name) {
        this.name = name;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    /**
     * Writes fields in the order the parcel constructor reads them. Any field added here must be
     * added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the class name before the content, and it writes a null marker
        // when ext is null.
        parcel.writeParcelable(this.ext, flags);
        parcel.writeInt(this.forbidCopy);
        parcel.writeInt(this.waterMark);
        parcel.writeInt(this.appForbidCopy);
        parcel.writeInt(this.appWaterMark);
        parcel.writeInt(this.appScreenCapture);
        parcel.writeString(this.id);
        parcel.writeString(this.columnType);
        parcel.writeParcelable(this.name, flags);
        parcel.writeInt(this.level);
        parcel.writeString(this.parentType);
        parcel.writeInt(this.hasContent);
        parcel.writeInt(this.state);
        parcel.writeString(this.updator);
        parcel.writeString(this.updateTime);
        parcel.writeInt(this.sort);
        parcel.writeInt(this.isGray);
    }
}
