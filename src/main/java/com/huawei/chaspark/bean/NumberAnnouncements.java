/*
 * Holds one statistic row as strings (column type, stat, column name, order, count) plus child
 * rows of the same type, forming a tree that is parcelled recursively. The only constructor reads
 * from a Parcel, and writeToParcel writes the same fields in the same sequence.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//统计数字的实体类
public class NumberAnnouncements implements Parcelable {
        private String columnType;
        private String stat;
        private String count;
        private String columnName;
    private String order;
    private List<NumberAnnouncements> children;

    /**
     * count is read after order rather than in declaration order. This matches writeToParcel, so a
     * change on either side must be made on the other too, or every later read shifts.
     */
    public NumberAnnouncements(Parcel in) {
        columnType = in.readString();
        stat = in.readString();
        columnName = in.readString();
        order = in.readString();
        count = in.readString();
        // Uses this class's own CREATOR, so each child list is rebuilt recursively to any depth. A
        // null children list comes back as null.
        children = in.createTypedArrayList(NumberAnnouncements.CREATOR);
    }

    public static final Creator<NumberAnnouncements> CREATOR = new Creator<NumberAnnouncements>() {
        @Override
        public NumberAnnouncements createFromParcel(Parcel in) {
            return new NumberAnnouncements(in);
        }

        @Override
        public NumberAnnouncements[] newArray(int size) {
            return new NumberAnnouncements[size];
        }
    };

    public List<NumberAnnouncements> getChildren() {
        return children;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getCount() {
        return count;
    }

    public String getOrder() {
        return order;
    }

    public String getStat() {
        return stat;
    }

    public void setChildren(List<NumberAnnouncements> children) {
        this.children = children;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序须与读取顺序一致
        dest.writeString(columnType);
        dest.writeString(stat);
        dest.writeString(columnName);
        dest.writeString(order);
        dest.writeString(count);
        // Each child writes its own fields and children before the next sibling does, giving the
        // depth-first layout that the recursive read expects.
        dest.writeTypedList(children);
    }
}
