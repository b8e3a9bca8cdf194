/*
 * Shows a vertical list of file attachments, uploads each new one and reports how many are
 * attached and whether all started uploads have finished. Incoming lists pass through
 * addAttachmentsInternal, which resolves names, enforces the maximum count and rejects names
 * already present, before startPendingUploads launches uploads through UploadManager. Upload
 * callbacks change each Attachment's state, progress and id, and each change reaches the screen
 * through a Handler message that makes the adapter rebind. pendingUploads counts running uploads:
 * uploadStateListener.onConfirm fires when a batch starts and onCancel when the count drops back
 * to zero.
 */
package com.huawei.chaspark.widget.edit;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.upload.UploadManager;
import com.huawei.chaspark.upload.UploadResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import unnamed.FileIconUtil;
import kotlin.Unit;
import unnamed.UriUtils;
import unnamed.UploadHelper;
import unnamed.Freezable;
import unnamed.LoadActionListener;
import unnamed.Logger;

public final class AttachmentUploadView extends FrameLayout implements Freezable {

    public final Context appContext;
    public final LayoutInflater inflater;
    public final RecyclerView recyclerView;
    /**
     * Every appended attachment's name also goes into attachmentNames; removal and setAttachments
     * keep the two in step, and that set is what makes a second file with the same name get
     * rejected.
     */
    public final ArrayList<Attachment> attachments = new ArrayList<>();
    public final HashSet<String> attachmentNames = new HashSet<>();
    public final AttachmentAdapter adapter = new AttachmentAdapter();
    public OnAmountChangeListener amountListener;
    public LoadActionListener uploadStateListener;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the view, so every
     * adapter refresh and toast sent through it runs on that thread, even when an upload callback
     * arrives elsewhere.
     */
    public final Handler handler = new Handler(new AttachmentHandlerCallback());
    public String uploadScene = "contentPublishAttachment";
    public String columnType = "";
    public boolean frozen;
    /**
     * Incremented for each upload started from startPendingUploads or the continue button, and
     * decremented in onPendingUploadDone; reaching zero fires uploadStateListener.onCancel.
     */
    public int pendingUploads = 0;
    // -1 means no limit on the number of attachments
    public int maxNum = -1;

    /**
     * Created once and shared by all rows; the clicked row is recovered from the view tag that
     * bindItem sets to the holder.
     */
    public final OnClickListener removeClickListener = this::onRemoveClicked;
    public final OnClickListener continueClickListener = this::onContinueClicked;

    public AttachmentUploadView(Context context) {
        this(context, null);
    }

    public AttachmentUploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;
        inflater = LayoutInflater.from(appContext);

        recyclerView = new RecyclerView(appContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Calls super.addView because this class's own addView discards children; index -1
        // appends.
        super.addView(recyclerView, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void onRemoveClicked(View view) {
        if (frozen) {
            return;
        }
        Object tag = view.getTag();
        // A view whose tag is not a holder is ignored, and so is a stale adapter position, such as
        // NO_POSITION (-1) during a removal animation.
        if (!(tag instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) tag;
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= attachments.size()) {
            return;
        }

        Attachment attachment = attachments.get(position);
        // Only an upload still in state 1 is subtracted here; once handleUploadResult has run, the
        // upload has already been counted as done, and disposing the subscription stops that
        // result from ever arriving.
        if (attachment.disposable != null) {
            boolean uploading = attachment.state == 1;
            disposeUpload(attachment);
            if (uploading) {
                onPendingUploadDone();
            }
        }
        String name = attachment.name;
        // Names in the set are never empty, because prepareAttachment rejects attachments without
        // a name.
        if (!TextUtils.isEmpty(name)) {
            attachmentNames.remove(name);
        }
        attachments.remove(position);
        adapter.notifyItemRemoved(position);
        notifyAmountChanged();
    }

    private void onContinueClicked(View view) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        int position = holder.getBindingAdapterPosition();
        // Only an attachment without a server id is uploaded again; the count is raised before
        // startUpload, and onConfirm is not fired on this path.
        if (position >= 0 && position < attachments.size()) {
            Attachment attachment = attachments.get(position);
            if (!TextUtils.isEmpty(attachment.id)) {
                Logger.info("AttachmentUploadView", "点击了继续上传, attachment.id为空");
                return;
            }
            pendingUploads++;
            startUpload(attachment);
        } else {
            Logger.info("AttachmentUploadView", "点击了继续上传, position = " + position + ", mData.size = " + attachments.size());
        }
    }

    public final void postDuplicateNameWarning() {
        // Removing before sending keeps at most one warning queued, so several duplicates found
        // close together show a single toast.
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    /**
     * Marks the attachment as uploading with zero progress and queues a redraw so the row switches
     * to the progress layout. Any earlier subscription is disposed first so that a retry never
     * leaves two uploads writing to the same attachment. The caller must already have counted this
     * upload in pendingUploads, because handleUploadResult decrements it when the result arrives.
     */
    public final void startUpload(final Attachment attachment) {
        attachment.permit = 1;
        attachment.progress = 0f;
        attachment.state = 1;
        postAdapterRefresh();
        disposeUpload(attachment);
        UploadManager.uploadAndSubscribe(attachment, columnType, new UploadHelper.UploadCallbacks() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(float currentProgress) {
                // currentProgress is not stored here; the row reads attachment.progress when it is
                // rebound, and this only schedules a redraw 200 ms later, at most one queued at a
                // time.
                postAdapterRefreshDelayed();
            }

            @Override
            public void onError(Throwable throwable) {
                // The upload chain hands every failure to handleUploadResult(null) as well, which
                // shows the toast and counts the upload as done.
                attachment.state = 2;
                postAdapterRefresh();
            }
        }, result -> handleUploadResult(attachment, result), uploadScene);
    }

    /**
     * Starts every attachment that is in state 0 and has no id. For example, with one uploaded
     * item (state 3, id set) and two new items (state 0), count becomes 2, pendingUploads rises by
     * 2 and onConfirm fires once.
     */
    public final void startPendingUploads() {
        int count = 0;
        for (int i = 0, n = attachments.size(); i < n; i++) {
            Attachment a = attachments.get(i);
            if (a.state == 0 && TextUtils.isEmpty(a.id)) {
                count++;
                startUpload(a);
            }
        }
        // Added after the loop, so uploads already running stay counted alongside the new ones.
        pendingUploads += count;
        if (count > 0 && uploadStateListener != null) {
            uploadStateListener.onConfirm();
        }
    }

    /**
     * Stops every subscription and leaves each attachment in state 2 with zero progress, so rows
     * bound afterwards show the continue action; pendingUploads is not changed here.
     */
    public void cancelAllUploads() {
        int i = 0;
        int n = attachments.size();
        while (i < n) {
            Attachment a = attachments.get(i);
            disposeUpload(a);
            a.state = 2;
            a.progress = 0f;
            i++;
        }
    }

    /**
     * Can be called more than once. The field is cleared afterwards, so later checks such as the
     * one in onRemoveClicked see no running upload.
     */
    public final void disposeUpload(Attachment attachment) {
        if (attachment.disposable != null) {
            if (!attachment.disposable.isDisposed()) {
                attachment.disposable.dispose();
            }
            attachment.disposable = null;
        }
    }

    /**
     * Returns false for null, when the maximum is already reached, or when no name can be
     * resolved. Name and size are looked up from the uri only when the name is empty, so a
     * caller-supplied name and size are kept as they are.
     */
    public final boolean prepareAttachment(Attachment attachment) {
        if (attachment == null) {
            return false;
        }
        if (isMaxReached()) {
            return false;
        }
        if (TextUtils.isEmpty(attachment.name)) {
            UriUtils.FileInfo info = UriUtils.queryFileInfo(getContext(), attachment.uri);
            if (info == null) {
                return false;
            }

            attachment.name = info.name;
            attachment.size = info.size;
        }
        return !TextUtils.isEmpty(attachment.name);
    }

    /**
     * Keeps the input order. Each accepted item's name enters attachmentNames at once, so repeats
     * inside the same list count as duplicates too: adding [a.pdf, b.pdf, a.pdf] to an empty view
     * adds two items and posts one warning. After the maximum is reached, the remaining items are
     * dropped without a warning.
     */
    public final boolean addAttachmentsInternal(List<Attachment> list) {
        int i = 0;
        boolean added = false;
        boolean hasDuplicate = false;
        if (list != null) {

            while (i < list.size()) {
                Attachment a = list.get(i);
                if (prepareAttachment(a)) {
                    if (attachmentNames.contains(a.name)) {
                        hasDuplicate = true;
                    } else {
                        appendAttachment(a);
                        added = true;
                    }
                }
                i++;
            }
        }
        if (hasDuplicate) {
            postDuplicateNameWarning();
        }
        return added;
    }

    public final void postAdapterRefresh() {
        // When a delayed refresh is already queued, no immediate one is added, and the redraw
        // waits for the delayed message.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    public final void postAdapterRefreshDelayed() {
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    public ArrayList<Attachment> getAttachments() {
        // A new list is returned, so callers cannot add or remove entries in the view's list, but
        // the Attachment objects are the same instances.
        return new ArrayList<>(attachments);
    }

    public final void appendAttachment(Attachment newAttachment) {
        attachments.add(newAttachment);
        attachmentNames.add(newAttachment.name);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued refreshes and toasts and stops uploads, so no callback works on the
        // detached view.
        handler.removeMessages(0);
        handler.removeMessages(3);
        cancelAllUploads();
    }

    public void appendAttachments(List<Attachment> attachments) {
        // When nothing was accepted, the rows, the count listener and the uploads are all left
        // untouched.
        if (addAttachmentsInternal(attachments)) {
            adapter.notifyDataSetChanged();
            notifyAmountChanged();
            startPendingUploads();
        }
    }

    /**
     * When either side has an id, the ids decide. When both ids are null, the uris decide, and two
     * attachments with neither an id nor a uri count as the same.
     */
    public final boolean isSameAttachment(Attachment oldAttach, Attachment newAttach) {
        if (oldAttach.id == null && newAttach.id == null) {
            if (oldAttach.uri == null && newAttach.uri == null) {
                return true;
            }
            return oldAttach.uri != null && oldAttach.uri.equals(newAttach.uri);
        } else {
            return TextUtils.equals(oldAttach.id, newAttach.id);
        }
    }

    public final boolean isMaxReached() {
        // -1 never limits; with maxNum 3 and three attachments, the result is true.
        if (maxNum == -1) {
            return false;
        }
        return attachments.size() >= maxNum;
    }

    // Children are managed internally; views added from outside are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * A null list counts as empty. Items are compared by position, so the same attachments in a
     * different order count as a change. A null entry matches only another null entry.
     */
    public final boolean isAttachmentListChanged(List<Attachment> newAttachments) {
        int oldSize = attachments.size();
        int newSize;
        if (newAttachments == null) {
            newSize = 0;
        } else {
            newSize = newAttachments.size();
        }
        if (oldSize != newSize) {
            return true;
        }
        if (newSize == 0) {
            return false;
        }
        for (int i = 0; i < newSize; i++) {
            Attachment oldItem = attachments.get(i);
            Attachment newItem = newAttachments.get(i);
            if (oldItem != null || newItem != null) {
                if (oldItem != newItem) {
                    if (oldItem != null && newItem == null) {
                        return true;
                    }
                    if (oldItem == null && newItem != null) {
                        return true;
                    }
                    if (!isSameAttachment(oldItem, newItem)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setAttachments(List<Attachment> newAttachments) {
        // The list is rebuilt only when its contents differ, so an unchanged list keeps its
        // running uploads. The adapter is notified even when nothing was added, so an empty new
        // list clears the rows.
        if (isAttachmentListChanged(newAttachments)) {
            attachments.clear();
            attachmentNames.clear();
            if (addAttachmentsInternal(newAttachments)) {
                notifyAmountChanged();
                startPendingUploads();
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void setColumnType(String newColumnType) {
        // An empty value is ignored, and the previous column type, initially "", is kept.
        if (!TextUtils.isEmpty(newColumnType)) {
            columnType = newColumnType;
        }
    }

    @Override
    public void setFrozen(boolean frozen) {
        // The flag is only read by onRemoveClicked, where it blocks removal.
        if (this.frozen != frozen) {
            this.frozen = frozen;
        }
    }

    public void setMaxNum(int maxNum) {
        // Zero and negative values other than -1 are ignored. A smaller limit does not remove
        // existing items and only blocks later additions.
        if (maxNum == -1 || maxNum > 0) {
            this.maxNum = maxNum;
            notifyAmountChanged();
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        amountListener = listener;
    }

    public void setOnUploadStateListener(LoadActionListener listener) {
        uploadStateListener = listener;
    }

    public void setUploadScene(String newUploadScene) {
        uploadScene = newUploadScene;
    }

    public final String formatFileSize(long sizeInByte) {
        // The checks are strict, so exactly 1024 bytes gives "1024B", while 1536 bytes gives
        // "1.5KB".
        if (sizeInByte > 0x40000000) {
            return formatScaled(sizeInByte, 0x40000000) + "GB";
        }
        if (sizeInByte > 0x100000) {
            return formatScaled(sizeInByte, 0x100000) + "MB";
        }
        if (sizeInByte > 0x400) {
            return formatScaled(sizeInByte, 0x400) + "KB";
        }
        return sizeInByte + "B";
    }

    // Formats with two decimals and strips trailing zeros.
    public final String formatScaled(long sizeInByte, long unit) {
        if (unit == 0) {
            return String.valueOf(sizeInByte);
        }
        // Exact multiples skip the decimals entirely, for example 3145728 bytes against 1048576
        // gives "3".
        if (sizeInByte % unit == 0) {
            return String.valueOf(sizeInByte / unit);
        }
        float scaled = (sizeInByte * 1.0f) / unit;
        String formatted = String.format(Locale.getDefault(), "%.2f", scaled);
        // The trimming applies only when the default locale uses a '.' separator. For 1536/1024,
        // "1.50" becomes "1.5"; for 1025/1024, "1.00" becomes "1". In locales that use a comma,
        // both decimals are kept.
        int dotIndex = formatted.lastIndexOf(".");
        if (dotIndex > 0 && dotIndex + 3 == formatted.length()) {
            String fraction = formatted.substring(dotIndex + 1);
            if ("00".equals(fraction)) {
                return formatted.substring(0, dotIndex);
            }
            if ("0".equals(fraction.substring(1))) {
                return formatted.substring(0, dotIndex + 2);
            }
        }
        return formatted;
    }

    public final void onPendingUploadDone() {
        pendingUploads--;
        // onCancel pairs with the onConfirm sent from startPendingUploads and fires only when the
        // count reaches exactly zero.
        if (pendingUploads == 0 && uploadStateListener != null) {
            uploadStateListener.onCancel();
        }
    }

    public final Unit handleUploadResult(Attachment attachment, UploadResult result) {
        // Success requires a non-empty id from the server. A null result or a missing id marks the
        // attachment as failed and shows a toast; in both cases the row is redrawn and the upload
        // counted as done. null is returned as the callback's Unit value.
        if (result != null && !TextUtils.isEmpty(result.getId())) {
            attachment.id = result.getId();
            attachment.state = 3;
        } else {
            attachment.state = 2;
            Toast.makeText(appContext, R.string.publish_upload_failed, Toast.LENGTH_SHORT).show();
        }
        postAdapterRefresh();
        onPendingUploadDone();
        return null;
    }

    public final void notifyAmountChanged() {
        if (amountListener != null) {
            int size = attachments.size();
            // Uses the same rule as isMaxReached.
            boolean maxReached = maxNum != -1 && size >= maxNum;
            amountListener.onAmountChanged(size, maxReached);
        }
    }

    public final class AttachmentAdapter extends RecyclerView.Adapter {
        public AttachmentAdapter() {
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.attachment_upload_view_item_layout, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            Attachment attachment = attachments.get(position);
            String name = attachment.name;

            holder.tvName.setText(name);

            // The holder is stored as a tag so that the shared click listeners can find the row's
            // current position.
            holder.ivRemove.setTag(holder);
            holder.ivRemove.setOnClickListener(removeClickListener);
            holder.tvUpload.setTag(holder);
            holder.tvUpload.setOnClickListener(continueClickListener);
            int iconRes = FileIconUtil.getIconRes(name);
            holder.ivIcon.setImageResource(iconRes);

            // An attachment with an id always shows its size. Without an id, state 1 shows
            // progress, state 2 shows the continue action and any other state shows the size. A
            // progress of 0.4567 shows "45.67%" and fills the bar to 45.
            if (TextUtils.isEmpty(attachment.id)) {
                if (attachment.state == 1) {
                    holder.applyProgressLayout();
                    holder.tvProgress.setText(String.format(Locale.getDefault(), "%.2f", attachment.progress * 100f) + "%");
                    holder.pbProgress.setProgress((int) (attachment.progress * 100f));
                } else if (attachment.state == 2) {
                    holder.applyActionLayout();
                } else {
                    holder.applySizeLayout();
                    holder.tvSize.setText(formatFileSize(attachment.size));
                }
            } else {
                holder.applySizeLayout();
                holder.tvSize.setText(formatFileSize(attachment.size));
            }

            // Every row except the last shows a divider.
            if (position < attachments.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final TextView tvName;
        public final TextView tvSize;
        public final ImageView ivRemove;
        public final TextView tvProgress;
        public final ProgressBar pbProgress;
        public final View llAction;
        public final TextView tvUpload;
        public final View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            pbProgress = itemView.findViewById(R.id.pb_progress);
            llAction = itemView.findViewById(R.id.ll_action);
            tvUpload = itemView.findViewById(R.id.tv_upload);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * The three layouts switch the same four views; INVISIBLE keeps a view's space in the row,
         * while GONE removes it.
         */
        public final void applyActionLayout() {
            tvProgress.setVisibility(View.GONE);
            pbProgress.setVisibility(View.INVISIBLE);
            llAction.setVisibility(View.VISIBLE);
            tvSize.setVisibility(View.INVISIBLE);
        }

        public final void applySizeLayout() {
            tvProgress.setVisibility(View.GONE);
            pbProgress.setVisibility(View.INVISIBLE);
            llAction.setVisibility(View.INVISIBLE);
            tvSize.setVisibility(View.VISIBLE);
        }

        public final void applyProgressLayout() {
            tvProgress.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.INVISIBLE);
            tvSize.setVisibility(View.INVISIBLE);
        }
    }

    // Message 0 refreshes the list, message 3 warns about a duplicate file name.
    public final class AttachmentHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages other than 0 and 3 are ignored, but they are still reported as handled.
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    Toast.makeText(appContext, R.string.publish_same_name_file_exists, Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(int currentAmount, boolean maxReached);
    }
}
