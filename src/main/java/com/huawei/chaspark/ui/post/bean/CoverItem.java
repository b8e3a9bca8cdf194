/*
 * Tracks one cover image through its upload: the local file or Uri, a progress value, the
 * Disposable of the running task, and a private state code. Callers move the state with the set
 * methods and query it with the is methods, and no transition is checked.
 */
package com.huawei.chaspark.ui.post.bean;

import android.net.Uri;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public final class CoverItem {
    private static final int STATE_PREPARE = 0;
    private static final int STATE_UPLOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_COMPLETE = 3;

    public Disposable disposable;
    public File file;
    public int progress;
    public Uri uri;
    /**
     * A new item starts in the prepare state, so isPrepare is true until a setter runs.
     */
    private int state = STATE_PREPARE;

    public boolean isComplete() {
        return state == STATE_COMPLETE;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isPrepare() {
        return state == STATE_PREPARE;
    }

    public boolean isUploading() {
        return state == STATE_UPLOADING;
    }

    public void setComplete() {
        state = STATE_COMPLETE;
    }

    public void setError() {
        state = STATE_ERROR;
    }

    public void setPrepare() {
        state = STATE_PREPARE;
    }

    public void setUploading() {
        state = STATE_UPLOADING;
    }
}
