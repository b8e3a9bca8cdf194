/*
 * Runs a bottom-sheet dialog where the user adds cover images, uploads each one as soon as it is
 * added, and hands the kept list to a listener. The shared coverItems list drives everything. The
 * adapter renders it directly, with a trailing add-button row while fewer than four items exist.
 * Upload callbacks look up their item's current row before refreshing it. createDialog, which
 * show() calls once, builds the title, buttons and sheet behavior, so addItem, refreshButtons and
 * the dismiss path need it to have run first. The cancel, close and confirm buttons each stop
 * uploads, drop local images that never finished and then clear the list; confirm first passes a
 * copy to the listener.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.huawei.chaspark.ui.post.bean.CoverItem;
import com.huawei.chaspark.ui.post.bean.UploadedImage;
import com.huawei.chaspark.util.PermissionRequester;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;
import com.huawei.chaspark.widget.edit.CoverEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 封面上传弹框
 *
 */

public final class CoverTask {
    public final Activity activity;

    // 列表布局相关
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetTitleLayout titleLayout;
    public RecyclerView recyclerView;
    public ButtonGroup buttonGroup;

    /**
     * Read from the sheet container once the content view is set. Its hidden state routes to
     * dismissAndDropIncomplete.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    public final LayoutInflater inflater;

    // 上传相关
    public FileUploader uploader;
    /**
     * Opens the media picker from the add-button row; its results arrive in uploadCallback.
     */
    public final PermissionRequester mediaLoader = new PermissionRequester();

    // 封面文件数据
    public final List<CoverItem> coverItems = new ArrayList<>();
    /**
     * Set by addItem and removeItemAt and reset each time the sheet opens. With an empty list it
     * alone keeps confirm enabled, so removing every cover can still be confirmed.
     */
    public boolean changed;

    public OnCoverSelectListener selectListener;

    public final CoverAdapter adapter = new CoverAdapter();

    public CoverTask(Activity activity) {
        ContextUtils.checkNotNull(activity);
        this.uploader = new FileUploader(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setSelectListener(OnCoverSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The dialog is built on the first call and reused afterwards. Showing an already visible
     * dialog does nothing, so the changed flag is only reset when the sheet actually opens.
     */
    public void show() {
        if (bottomSheetDialog == null) {
            createDialog();
        }

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();

            changed = false;
            refreshButtons();
        }
    }

    public boolean isShowing() {
        return bottomSheetDialog != null && bottomSheetDialog.isShowing();
    }

    /**
     * Cancel and close discard the whole selection after uploads are stopped, and the listener is
     * not called.
     */
    public final void onCancelClicked(View view) {
        dismissAndDropIncomplete();
        clearAll();
    }

    public final void onConfirmClicked(View view) {
        // Runs before the copy, so incomplete local images are already gone. Only items with a
        // remote uri, a finished upload or no local file reach the listener.
        dismissAndDropIncomplete();

        if (this.selectListener != null) {
            // A separate list is handed over because clearAll empties coverItems right after the
            // callback.
            final List<CoverItem> results = new ArrayList<>();
            for (CoverItem i : coverItems) {
                results.add(i);
            }

            this.selectListener.onCoverSelected(results);
        }
        clearAll();
    }

    public final void onCloseClicked(View view) {
        dismissAndDropIncomplete();
        clearAll();
    }

    /**
     * Null or empty input leaves the list empty. Only the adapter is notified; the title and
     * confirm button wait for refreshButtons.
     */
    public void setItems(List<CoverItem> items) {
        coverItems.clear();
        if (items != null && items.size() > 0) {
            coverItems.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public final void createDialog() {
        View view = inflater.inflate(R.layout.post_cover_upload_dialog_layout, null);
        // 设置弹出的控件最小高度
        view.setMinimumHeight(activity.getResources().getDisplayMetrics().heightPixels);

        titleLayout = view.findViewById(R.id.title_layout);

        recyclerView = view.findViewById(R.id.recycler_view);
        buttonGroup = view.findViewById(R.id.button_group);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(activity,
                DensityUtils.dpToPx(activity, 16f), 0, 0));

        // Upload progress calls notifyItemChanged many times per upload. Turning off change
        // animations lets the row rebind in place instead of animating on each update.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        dialog.supportRequestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        // The parent exists only after setContentView has placed the view inside the sheet
        // container whose behavior is read here.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet away drops incomplete uploads but does not clear the list,
                // unlike the three buttons.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissAndDropIncomplete();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // Opens fully expanded. Skipping the collapsed state makes a downward drag hide the sheet
        // rather than stop partway.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setSkipCollapsed(true);

        titleLayout.setOnCloseClickListener(this::onCloseClicked);
        buttonGroup.setLeftButtonClickListener(this::onCancelClicked);
        buttonGroup.setRightButtonClickListener(this::onConfirmClicked);

        // Assigned last; show() tests this field to decide whether to build the dialog.
        bottomSheetDialog = dialog;
    }

    /**
     * Requires createDialog to have run, since it dereferences the dialog and the behavior.
     */
    public final void dismissAndDropIncomplete() {
        bottomSheetDialog.dismiss();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // 丢弃未完成上传的图像
        boolean changed = false;
        final Iterator<CoverItem> itemIterator = coverItems.iterator();
        while (itemIterator.hasNext()) {
            final CoverItem item = itemIterator.next();
            // Every item's upload is cancelled here, including items that are kept.
            cancelUpload(item);

            // Drops only local images whose upload did not finish. For example, a file stopped at
            // 60% is removed, while a remote-uri item or a completed upload stays.
            if (item.uri == null
                    && item.file != null
                    && !item.isComplete()) {

                itemIterator.remove();
                changed = true;
            }
        }

        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the dialog built, because refreshButtons touches the title and the button group.
     */
    public final void addItem(CoverItem item) {
        if (!coverItems.add(item)) {
            return;
        }

        changed = true;
        adapter.notifyDataSetChanged();
        refreshButtons();

        // 开启上传
        uploadItem(item);
    }

    /**
     * Items without a local file are skipped, so remote-only covers are never uploaded again.
     */
    public final void uploadItem(CoverItem item) {
        if (item.file == null) {
            return;
        }

        // Disposes any upload already running for this item, so at most one request updates it.
        cancelUpload(item);

        // The disposable is stored on the item so that cancelUpload can later stop this request.
        item.disposable = uploader.upload(item.file,
                "",
                "contentPublishCover",
                new FileUploader.UploadListener() {
                    @Override
                    public void onStart() {
                        item.setPrepare();
                        notifyItemOf(item);
                    }

                    @Override
                    public void onProgress(float percent) {
                        item.setUploading();
                        // Percent arrives as a fraction; for example, 0.456 becomes 45 because the
                        // int cast truncates.
                        item.progress = (int) (percent * 100);
                        notifyItemOf(item);
                    }

                    @Override
                    public void onError(Throwable error) {
                        item.setError();
                        notifyItemOf(item);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleUploadedImage((UploadedImage) data);
                    }

                    private void handleUploadedImage(UploadedImage data) {
                        String url = data == null ? "" : data.imageUrl;
                        Uri uri = null;
                        // A parse failure is logged and leaves uri null, which marks the item
                        // failed. Otherwise the remote uri is kept and the item completes.
                        try {
                            uri = Uri.parse(url);
                        } catch (Exception e) {
                            Logger.errorThrowable("CoverUploadDialog", e);
                        }

                        if (uri == null) {
                            item.setError();
                        } else {
                            item.uri = uri;
                            item.setComplete();
                        }

                        notifyItemOf(item);
                    }
                }); // 返回disposable
    }

    /**
     * The row is looked up again because callbacks can arrive after rows shifted or the item was
     * removed. A missing item gives -1 and refreshes nothing.
     */
    private void notifyItemOf(CoverItem item) {
        final int index = coverItems.indexOf(item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Out-of-range indexes are ignored, including -1 from a holder that is no longer bound.
     */
    public final void removeItemAt(int index) {
        if (index < 0 || index >= coverItems.size()) {
            return;
        }

        changed = true;
        final CoverItem item = coverItems.remove(index);
        adapter.notifyDataSetChanged();
        refreshButtons();

        // The upload is cancelled after the row is gone. Any callback that still arrives finds no
        // index in notifyItemOf and is ignored.
        cancelUpload(item);
    }

    public final void cancelUpload(CoverItem item) {
        if (item == null) {
            return;
        }

        if(item.disposable == null) {
            return;
        }

        if (!item.disposable.isDisposed()) {
            item.disposable.dispose();
        }

        // Cleared so that a repeated call returns early.
        item.disposable = null;
    }

    public final void refreshButtons() {
        updateTitle();
        final int size = coverItems.size();
        // For example, opening with two preset covers enables confirm at once. Opening empty keeps
        // it disabled until something is added.
        buttonGroup.setRightButtonEnabled(changed || size > 0);
    }

    public final void updateTitle() {
        final String coverText = activity.getString(R.string.publish_cover);
        // Shows the count against four; two items give the cover text followed by （2/4）.
        final String title = coverText + "（" + coverItems.size() + "/4）" ;
        titleLayout.setTitle(title);
    }

    /**
     * Empties the list and updates the title count only. The changed flag and the confirm button
     * are left as they are.
     */
    public final void clearAll() {
        coverItems.clear();
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    public final OnResultCallbackListener<LocalMedia> uploadCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onResult(ArrayList<LocalMedia> data) {
            // Only the first picked file is used. It becomes a local-file item, and addItem lists
            // it and starts its upload.
            if (data != null && data.size() > 0) {
                final LocalMedia media = data.get(0);

                final CoverItem item = new CoverItem();
                item.setPrepare();
                item.file = new File(media.getRealPath());
                addItem(item);
            }
        }
    };

    /**
     * Receives the covers kept on confirm, as a list separate from coverItems.
     */
    public interface OnCoverSelectListener {
        void onCoverSelected(List<CoverItem> coverFiles);
    }

    public final class CoverAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            final int itemCount = coverItems.size();
            if (position < itemCount) {
                return 1;
            }

            // A position past the items is the add-button slot while there are fewer than four.
            // For example, two items give rows 0 and 1 as covers and row 2 as the button.
            return itemCount < 4 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            int itemCount = coverItems.size();
            // Adds one row for the add button until four covers exist; with four covers there is
            // no button.
            return itemCount < 4 ? itemCount + 1 : itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // 封面编辑附加
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.post_recycler_item_cover_edit, parent, false);
                holder = new CoverViewHolder(view);

            } else {
                // 添加按钮
                View view = inflater.inflate(R.layout.post_recycler_item_click_upload, parent, false);
                holder = new AddButtonViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // 图片
            if (holder instanceof CoverViewHolder) {
                // Cover holders are bound only at positions below the item count, so this index is
                // in range.
                final CoverItem coverItem = coverItems.get(position);

                CoverViewHolder coverHolder = (CoverViewHolder) holder;

                String coverText = activity.getString(R.string.publish_cover);

                // Numbers covers from one; position 0 shows the cover text followed by 1.
                coverHolder.titleView.setText(coverText + (position + 1));

                // 加载预览图
                if (coverItem.file != null) {
                    Glide.with(activity)
                            .load(coverItem.file)
                            .into(coverHolder.coverEditView.getImageView());
                } else {
                    if (coverItem.uri != null) {
                        Glide.with(activity)
                                .load(coverItem.uri)
                                .into(coverHolder.coverEditView.getImageView());
                    }
                }

                // 设置重传
                coverHolder.coverEditView.setReUploadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored while uploading; otherwise uploadItem cancels any old request
                        // and starts again, which also retries failed items.
                        if (coverItem.isUploading()) {
                            return;
                        }

                        uploadItem(coverItem);
                    }
                });

                // 点击删除
                coverHolder.coverEditView.setDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time because rows shift after earlier deletions, so the
                        // position captured at bind time could be out of date.
                        final int tempPosition = holder.getBindingAdapterPosition();
                        removeItemAt(tempPosition);
                    }
                });

                if (coverItem.isUploading()) {
                    coverHolder.coverEditView.setUploadProgress(coverItem.progress);
                    if (coverHolder.hintView.getVisibility() != View.GONE) {
                        coverHolder.hintView.setVisibility(View.GONE);
                    }
                } else if (coverItem.isError()) {
                    coverHolder.coverEditView.setUploadError();
                    coverHolder.hintView.setVisibility(View.VISIBLE);
                } else if (coverItem.isComplete()) {
                    coverHolder.coverEditView.setUploadFinish();
                    coverHolder.hintView.setVisibility(View.GONE);
                }

            } else if (holder instanceof AddButtonViewHolder) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the pick to mediaLoader; results come back through uploadCallback.
                        mediaLoader.startWide(activity, uploadCallback);
                    }
                });
            }
        }
    }

    public final class CoverViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final CoverEditView coverEditView;
        public final TextView hintView;

        public CoverViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            coverEditView = itemView.findViewById(R.id.cover_edit_view);
            hintView = itemView.findViewById(R.id.tv_hint);
        }
    }

    public final class AddButtonViewHolder extends RecyclerView.ViewHolder {
        public AddButtonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
