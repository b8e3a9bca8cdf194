/*
 * Shows a vertical list of file attachments and uploads each one, tracking per-item progress and
 * result. appendAttachments and setAttachments pass items through prepareAttachment, which fills
 * in name and size and enforces maxNum, and skip any name already present. uploadPending then
 * starts a request for each new item. Each upload streams the file through ProgressRequestBody and
 * writes progress and state back into its Attachment. scheduleRefresh folds those updates into at
 * most one adapter refresh per 200 ms on the handler, and detaching from the window drops queued
 * messages and cancels every upload.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.module.ui.file.FileInfoHelper;
import app.main.core.util.FileIconUtils;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.ui.post.bean.UploadedAttachment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.BufferedSink;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ApiClientFactory;
import unnamed.UploadApi;

public final class AttachmentUploadView extends FrameLayout
{
    /**
     * Receives the current count and whether it has reached maxNum, using the same rule as isFull.
     */
    public static interface OnAmountChangeListener {
        void onAmountChanged(int amount, boolean full);

    }


    /**
     * Sentinel value for maxNum meaning there is no upper limit on attachments.
     */
    private static final int MAX_NUM_NONE = -1;
    /**
     * Upload states stored in Attachment.state; STATE_NONE marks an item that uploadPending will
     * still start.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SENDING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;

    /**
     * Message "what" for the duplicate-name toast; refresh messages use what 0.
     */
    private static final int TOAST_NOTIFY = 3;

    public final RecyclerView recyclerView;

    /**
     * Backs the adapter by position; attachmentNames holds the names of the same items and is what
     * duplicate detection checks, so add and remove paths update both.
     */
    public final ArrayList<Attachment> attachments = new ArrayList<>();
    public final HashSet<String> attachmentNames = new HashSet<>();
    public final AttachmentAdapter adapter; // 一旦初始化就没有变了
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view;
     * refresh and toast messages are handled there by AttachmentHandlerCallback.
     */
    public final Handler handler;

    /**
     * Upper bound checked by isFull; it stays MAX_NUM_NONE unless setMaxNum receives a positive
     * value.
     */
    public int maxNum = MAX_NUM_NONE;
    /**
     * Sent with every upload request; setColumnType ignores empty values, so this keeps its last
     * non-empty value.
     */
    public String columnType = "";

    public final Context context;
    public final LayoutInflater inflater;

    public AttachmentUploadView(@NonNull Context context) {
        this(context, null);
    }

    public AttachmentUploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentUploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.adapter = new AttachmentAdapter();
        this.handler = new Handler(new AttachmentHandlerCallback());
        this.inflater = LayoutInflater.from(context);

        this.recyclerView = new RecyclerView(context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(this.adapter);
        // No item animator, so the frequent full refreshes during uploads redraw rows directly.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        // Goes through super.addView because this class overrides addView as a no-op.
        super.addView(this.recyclerView, -1, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Adds to the existing list without clearing it; refresh, uploads and the listener run only
     * when at least one item was actually added.
     */
    public void appendAttachments(List<Attachment> attachments) {
        boolean changed = addAttachments(attachments);
        if (changed) {
            uploadPending();
            adapter.notifyDataSetChanged();
            notifyAmountChanged();
        }
    }

    /**
     * 设置附件列表
     * @param attachments 附近列表
     */
    public void setAttachments(List<Attachment> attachments) {
        // When the new list matches the current one (same size, same items by position per
        // isSameAttachment), nothing happens, so in-flight uploads keep running.
        boolean changed = hasChanged(attachments);
        if (changed) {
            this.attachments.clear();
            this.attachmentNames.clear();

            // After clearing, the list may end up empty if every item fails preparation; the
            // adapter and listener are still notified because the old items are gone.
            changed = addAttachments(attachments);
            if (changed) {
                // Only items still in STATE_NONE without an id are uploaded, so attachments that
                // were already uploaded and passed back in are kept as they are.
                uploadPending();
            }
            adapter.notifyDataSetChanged();
            notifyAmountChanged();
        }
    }

    public void clearAttachments() {
        // Skips the refresh when the list is already empty.
        if (attachments.size() > 0) {
            attachments.clear();
            attachmentNames.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public final boolean isFull() {
        // For example, maxNum 3 with 3 items is full; with MAX_NUM_NONE the view is never full.
        return maxNum != MAX_NUM_NONE && attachments.size() >= maxNum;
    }

    public void setColumnType(String columnType) {
        if (!TextUtils.isEmpty(columnType)) {
            this.columnType = columnType;
        }
    }

    public void setMaxNum(int maxNum) {
        // Zero and negative values other than MAX_NUM_NONE are ignored, keeping the previous
        // limit.
        if (maxNum == MAX_NUM_NONE || maxNum > 0) {
            this.maxNum = maxNum;
            notifyAmountChanged();
        }
    }

    /**
     * If either id is set, identity is decided by id alone; TextUtils.equals treats two nulls as
     * equal but one null as different. When both ids are null it falls back to comparing uris, and
     * two null uris count as the same.
     */
    public final boolean isSameAttachment(Attachment lhs, Attachment rhs) {
        if (lhs.id == null && rhs.id == null) {// 两个id都为空
            if (lhs.uri == null && rhs.uri == null) {
                return true;
            } else {
                if (lhs.uri != null) {
                    if (rhs.uri != null) {
                        return lhs.uri.equals(rhs.uri);
                    }
                    return false;
                } else if (lhs.uri != null) {
                    return rhs.uri.equals(lhs.uri);
                }
                return false;
            }
        } else {
            return TextUtils.equals(lhs.id, rhs.id);
        }
    }

    /**
     * 判断新旧两个列表是否相同
     * @param attachments 新的附件列表
     * @return 如果两个列表不同, 则返回true
     */
    public final boolean hasChanged(List<Attachment> attachments) {
        // A null list counts as empty. Comparison is positional, so the same attachments in a
        // different order count as changed.
        int amount = this.attachments.size();
        int newAmount = attachments == null ? 0 : attachments.size();
        if (amount == newAmount) {
            if (newAmount == 0) { // 此时说明两个新旧列表都为空
                return false;
            }

            // 此时amount和newAmount都不为0
            boolean isSame = true;
            for (int i = 0; i < newAmount; i++) {
                Attachment lhs = this.attachments.get(i);
                Attachment rhs = attachments.get(i);

                boolean same;
                // 如果两个有一个是空的话, 需要两个引用都相同
                if (lhs == null && rhs == null) {
                    same = true;
                } else if (lhs == rhs) {
                    same = true;
                } else if (lhs == null || rhs == null) {
                    same = false;
                } else {
                    same = isSameAttachment(lhs, rhs);
                }

                if (!same) {
                    isSame = false;
                    break;
                }
            }
            return !isSame;
        }
        return true;
    }

    /**
     * Mutates the attachment: when it has no name, its name and size are filled in from
     * FileInfoHelper using its uri. Returns false for null input, when the view is already full,
     * when the lookup returns null, or when the name is still empty afterwards.
     */
    public final boolean prepareAttachment(Attachment attachment) {
        if (attachment == null) {
            return false;
        }
        // Checked once per item, so in a batch every item after the limit is reached is skipped.
        if (isFull()) {
            return false;
        }

        if (TextUtils.isEmpty(attachment.name)) {
            FileInfoHelper.FileInfo info = FileInfoHelper.query(getContext(), attachment.uri);
            if (info == null) {
                return false;
            }
            attachment.name = info.name;
            attachment.size = info.size;
        }

        return !TextUtils.isEmpty(attachment.name);
    }

    /**
     * Adds without any checks; callers must run prepareAttachment and the duplicate-name check
     * first.
     */
    public final void addAttachment(Attachment attachment) {
        this.attachments.add(attachment);
        this.attachmentNames.add(attachment.name);
    }

    /**
     * Removing before sending leaves at most one toast message queued, so several duplicates in
     * quick succession show a single toast.
     */
    public final void scheduleToast() {
        handler.removeMessages(TOAST_NOTIFY);
        handler.sendEmptyMessage(TOAST_NOTIFY);
    }

    /**
     * 添加附件列表
     *
     * @param attachments 新的附件列表
     * @return 至少加入了一个新的附件
     */
    public final boolean addAttachments(List<Attachment> attachments) {
        if (attachments == null) {
            return false;
        }

        boolean succeed = false;

        boolean dup = false;
        // Duplicates are detected by name only, against existing items and against items added
        // earlier in this same loop. For example, [a.pdf, a.pdf] on an empty view adds the first,
        // flags the second, returns true and shows one toast.
        for (Attachment attachment : attachments) {
            if (prepareAttachment(attachment)) {
                if (attachmentNames.contains(attachment.name)) { // 重复的附件
                    dup = true;

                } else {
                    addAttachment(attachment);
                    succeed = true;
                }
            }
        }
        if (dup) {
            scheduleToast();
        }
        return succeed;
    }

    /**
     * 获取当前附件数据, 并统通过OnAmountChangeListener通知上层
     */
    public final void notifyAmountChanged() {
        if (amountChangeListener != null) {
            int amount = attachments.size();
            boolean full = maxNum != MAX_NUM_NONE && amount >= maxNum;

            amountChangeListener.onAmountChanged(amount, full);
        }
    }

    /**
     * Thresholds are strict, so exactly 1024 bytes prints "1024B" and 1048576 bytes prints
     * "1024KB".
     */
    public final String formatSize(long size) {
        if (size > 1024 * 1024 * 1024) {
            return formatDecimal(size, 1024 * 1024 * 1024) + "GB";
        } else if (size > 1024 * 1024) {
            return formatDecimal(size, 1024 * 1024) + "MB";
        } else if (size > 1024) {
            return formatDecimal(size, 1024) + "KB";
        } else {
            return size + "B";
        }
    }

    /**
     * Divides x by y and keeps at most two decimals, dropping trailing zeros. 2048/1024 gives "2"
     * through the exact branch; 1536/1024 formats to "1.50" and returns "1.5"; 1025/1024 formats
     * to "1.00" and returns "1".
     */
    public final String formatDecimal(long x, long y) {
        if (y == 0) {
            return String.valueOf(x);
        }

        if (x % y == 0) {
            return String.valueOf(x / y);
        }

        float value = x * 1.0f / y;

        // String.format uses the default locale; the trimming below applies only when the text
        // contains '.' followed by exactly two digits, otherwise it is returned as formatted.
        String text = String.format("%.2f", value);
        int dotIndex = text.lastIndexOf(".");
        if (dotIndex > 0 && dotIndex + 3 == text.length()) {
            String post = text.substring(dotIndex + 1);

            if ("00".equals(post)) {
                return String.valueOf((int) value);

            } else if ("0".equals(post.substring(1))) {
                return text.substring(0, dotIndex + 2);
            }
        }
        return text;
    }

    /**
     * Also serves as retry: progress and state are reset first, and any earlier subscription for
     * this attachment is disposed before the new request starts.
     */
    public final void uploadAttachment(final Attachment attachment) {
        attachment.progress = 0f;
        attachment.state = STATE_SENDING;
        scheduleRefresh();

        cancelUpload(attachment);

        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody requestBody = new ProgressRequestBody(attachment, mediaType);

        // The request runs on the io scheduler and its callbacks on the main thread; the
        // disposable is kept on the attachment so cancelUpload and row removal can stop it.
        attachment.disposable = ApiClientFactory.INSTANCE.create(UploadApi.class).uploadAttachment(columnType, requestBody, attachment.name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<UploadedAttachment>>() {
                    @Override
                    public void accept(BaseResultEntity<UploadedAttachment> entity) throws Throwable {
                        // Success needs code "0" and a non-empty id in the data. Only then does
                        // the attachment get an id, which makes its row show as done and blocks a
                        // re-upload.
                        if (entity != null && "0".equals(entity.getCode())) {
                            UploadedAttachment uploaded = entity.getData();
                            if (uploaded != null && !TextUtils.isEmpty(uploaded.id)) {
                                attachment.id = uploaded.id;
                                attachment.state = STATE_SUCCEEDED;

                            } else {
                                attachment.state = STATE_FAILED;
                            }

                        } else {
                            attachment.state = STATE_FAILED;
                        }
                        scheduleRefresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Any error from the request marks the row failed, so it shows the retry
                        // view.
                        attachment.state = STATE_FAILED;
                        scheduleRefresh();
                    }
                });
    }

    /**
     * Only touches items in STATE_NONE with no id, so sending, failed and finished items are not
     * restarted.
     */
    public final void uploadPending() {
        for (Attachment attachment : attachments) {
            if (attachment.state == STATE_NONE && TextUtils.isEmpty(attachment.id)) {
                uploadAttachment(attachment);
            }
        }
    }

    /**
     * Every item is marked STATE_FAILED, but items that already have an id still render as done,
     * because onBindViewHolder checks the id before the state.
     */
    public void cancelUploads() {
        for (Attachment attachment: attachments) {
            cancelUpload(attachment);

            attachment.state = STATE_FAILED;
            attachment.progress = 0f;
        }
    }

    /**
     * Clears the disposable after disposing it, so a second call does nothing.
     */
    public final void cancelUpload(Attachment attachment) {
        if (attachment.disposable != null) {
            if (!attachment.disposable.isDisposed()) {
                attachment.disposable.dispose();
            }
            attachment.disposable = null;
        }
    }

    /**
     * While a what-0 message is queued, further calls are dropped, so progress updates cause at
     * most one full adapter refresh per 200 ms.
     */
    public final void scheduleRefresh() {
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Queued refresh and toast messages are dropped so none is delivered after detach; then
        // every upload is cancelled.
        handler.removeMessages(0);
        handler.removeMessages(TOAST_NOTIFY);

        cancelUploads();
    }

    /**
     * Holds one row's views; showUploading, showDone and showFailed switch which of the percent
     * text, progress bar, retry view and size text are visible.
     */
    public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView typeIcon;
        public final TextView nameView;
        public final TextView sizeView;
        public final ImageView removeButton;

        public final TextView percentView;
        public final ProgressBar progressBar;
        public final View retryView;

        public final TextView uploadButton;

        public AttachmentViewHolder(View itemView) {
            super(itemView);

            typeIcon = itemView.findViewById(2131362221);
            nameView = itemView.findViewById(2131362846);
            sizeView = itemView.findViewById(2131362902);
            removeButton = itemView.findViewById(2131362238);

            percentView = itemView.findViewById(2131362868);
            progressBar = itemView.findViewById(2131362443);
            retryView = itemView.findViewById(2131362298);

            uploadButton = itemView.findViewById(2131362934);
        }

        public final void showUploading() {
            percentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            retryView.setVisibility(View.INVISIBLE);
            sizeView.setVisibility(View.INVISIBLE);
        }

        public final void showDone() {
            percentView.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);

            retryView.setVisibility(View.INVISIBLE);
            sizeView.setVisibility(View.VISIBLE);
        }

        public final void showFailed() {
            percentView.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);

            retryView.setVisibility(View.VISIBLE);
            sizeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The tag is the holder set in onBindViewHolder. getBindingAdapterPosition returns -1 for a
     * row that is being removed, and the range check rejects it. Removing the name from
     * attachmentNames lets a file with that name be added again.
     */
    public final OnClickListener removeClickListener = view -> {
        Object tag = view.getTag();
        if (tag instanceof AttachmentViewHolder) {
            AttachmentViewHolder holder = (AttachmentViewHolder) tag;
            int index = holder.getBindingAdapterPosition();
            if (index >= 0 && index < attachments.size()) {
                Attachment attachment = attachments.get(index);

                if (attachment.disposable != null) {
                    cancelUpload(attachment);
                }

                String name = attachment.name;
                if (!TextUtils.isEmpty(name)) {
                    attachmentNames.remove(name);
                }
                attachments.remove(index);
                AttachmentUploadView.this.adapter.notifyItemRemoved(index);

                notifyAmountChanged();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Starts an upload for the row only when it has no id yet, so finished items are not sent
     * twice.
     */
    public final OnClickListener uploadClickListener = view -> {
        AttachmentViewHolder holder = (AttachmentViewHolder) view.getTag();
        int index = holder.getBindingAdapterPosition();
        if (index >= 0 && index < attachments.size()) {
            Attachment attachment = attachments.get(index);
            if (TextUtils.isEmpty(attachment.id)) {
                uploadAttachment(attachment);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Discards any child added from outside, such as from XML, so the RecyclerView stays the only
     * child.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * Reads the attachments list directly, so every change to that list must be followed by a
     * notify call.
     */
    public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {

        @NonNull
        @Override
        public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131558451, parent, false);
            return new AttachmentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
            // Status precedence: an id means done whatever the state, then sending, then failed;
            // anything else shows as done with its size.
            Attachment attachment = attachments.get(position);
            String name = attachment.name;
            holder.nameView.setText(name);
            holder.removeButton.setTag(holder);
            holder.removeButton.setOnClickListener(removeClickListener);

            holder.uploadButton.setTag(holder);
            holder.uploadButton.setOnClickListener(uploadClickListener);

            int iconId = FileIconUtils.getIconRes(name);
            holder.typeIcon.setImageResource(iconId);
            if (!TextUtils.isEmpty(attachment.id)) {
                holder.showDone();
                holder.sizeView.setText(formatSize(attachment.size));

            } else if (attachment.state == STATE_SENDING) {
                holder.showUploading();

                // progress is a fraction from 0 to 1, so 0.5 shows "50.00%" and sets the bar to
                // 50.
                String percent = String.format("%.2f", attachment.progress * 100f) + "%";
                holder.percentView.setText(percent);
                holder.progressBar.setProgress((int) (attachment.progress * 100));

            } else if (attachment.state == STATE_FAILED) {
                holder.showFailed();

            } else {
                holder.showDone();
                holder.sizeView.setText(formatSize(attachment.size));
            }
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }
    }

    /**
     * Streams the content behind the attachment's uri into the request and records the fraction
     * already written.
     */
    public final class ProgressRequestBody extends RequestBody {
        public final Attachment attachment;
        public final MediaType mediaType;

        public ProgressRequestBody(Attachment attachment, MediaType mediaType) {
            this.attachment = attachment;
            this.mediaType = mediaType;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            long total = 0;
            long count = attachment.size;

            final byte[] buffer = new byte[8192];

            // Reads in 8192-byte chunks. Progress divides bytes written by attachment.size, so
            // 16384 of 65536 gives 0.25, and the scheduleRefresh call after each chunk is folded
            // into the 200 ms refresh.
            try (InputStream is = context.getContentResolver().openInputStream(attachment.uri)) {
                int read;
                while ((read = is.read(buffer)) != -1) {
                    total += read;

                    attachment.progress = total * 1.0f / count;
                    sink.write(buffer, 0, read);

                    scheduleRefresh();
                }
                sink.flush();
            }
        }
    }

    /**
     * Runs on the handler's thread: what 0 refreshes the whole list and TOAST_NOTIFY shows the
     * duplicate toast; returning true marks each message as handled.
     */
    public final class AttachmentHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;

                case TOAST_NOTIFY:
                    Toast.makeText(context, 2131951884, Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    }

    /**
     * Optional; notifyAmountChanged does nothing while this is null.
     */
    public OnAmountChangeListener amountChangeListener;

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.amountChangeListener = listener;
    }
}
