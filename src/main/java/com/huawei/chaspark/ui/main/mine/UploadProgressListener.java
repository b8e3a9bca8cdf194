/*
 * Shows one attachment's upload progress in the feedback screen's attachment list. Each callback
 * updates the AttachmentFile's progress and state and redraws its row at the index set by
 * uploadAttachments. State becomes 1 on start and 0 on finish, and errors change nothing.
 */
package com.huawei.chaspark.ui.main.mine;

import com.huawei.chaspark.ui.main.mine.model.AttachmentFile;

import unnamed.UploadHelper;

public class UploadProgressListener implements UploadHelper.UploadCallbacks {

    private final MineFeedbackActivity activity;
    private final AttachmentFile file;

    public UploadProgressListener(MineFeedbackActivity activity, AttachmentFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart() {
        file.progress = 0;
        file.state = 1;
        activity.attachmentAdapter.notifyItemChanged(file.index);
    }

    @Override
    public void onFinish() {
        file.progress = 0;
        file.state = 0;
        activity.attachmentAdapter.notifyItemChanged(file.index);
    }

    @Override
    public void onProgress(float progress) {
        // Scales the 0–1 fraction to a whole percent, truncating; e.g. 0.375 becomes 37.
        file.progress = (int) (progress * 100);
        activity.attachmentAdapter.notifyItemChanged(file.index);
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
