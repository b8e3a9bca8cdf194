/*
 * Read-only view shared by attachment kinds that can also be parcelled.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcelable;

public interface AttachmentItem extends Parcelable {
    String getId();

    String getName();

    int getPermit();

    long getSize();

    int getType();
}
