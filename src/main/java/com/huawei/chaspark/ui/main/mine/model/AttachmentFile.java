/*
 * Wraps a MineFeedBack item with mutable upload state, progress and index; setId writes the id
 * through to the wrapped item.
 */
package com.huawei.chaspark.ui.main.mine.model;

public final class AttachmentFile {

    public final MineFeedBack data;

    public int state;

    public int progress;

    public int index;

    public AttachmentFile(MineFeedBack data) {
        this.data = data;
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;

    public void setId(String id) {
        data.setId(id);
    }

}
