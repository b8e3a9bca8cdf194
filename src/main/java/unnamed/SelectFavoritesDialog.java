/*
 * Shows a bottom sheet listing the user's favorite folders for one video, lets the user check one,
 * and reports the checked folder's id through the abstract onFolderChosen. show builds the sheet
 * lazily with createDialog, which installs FolderAdapter, wires the controls through setupDialog
 * and starts requestData. The response arrives on the main thread in parseDirectories, which
 * rebuilds items and selectedPosition; row taps go through itemClickListener to selectItem. items,
 * selectedPosition and adapter are shared by all of these steps, and the adapter must exist before
 * any response or error arrives. Dismissing the sheet disposes any pending request.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.model.Favorites;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.MaxItemCountRecyclerView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class SelectFavoritesDialog {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Rows backing the adapter; parseDirectories replaces them wholesale and a failed request
     * empties them.
     */
    public final List<FolderItem> items = new ArrayList<>();
    public final VideoService favoritesApi = ApiClientFactory.INSTANCE.create(VideoService.class);
    /**
     * selectedFolderId names the folder to preselect; when it is null or empty, parseDirectories
     * checks the last folder instead.
     */
    public final String videoId, selectedFolderId;
    /**
     * Read once in the constructor; bindItem fills contentsFormat with a folder's stat value and
     * appends one of the two labels.
     */
    public final String contentsFormat, privateLabel, publicLabel;

    /**
     * Index of the checked row in items, or -1 while no parsed row is checked. selectItem
     * relies on it to uncheck the former row.
     */
    public int selectedPosition = -1;
    /**
     * Set in createDialog before the first request; the error handler, parseDirectories and
     * selectItem use it without a null check, so none of them may run before createDialog.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Shown beside private folders; its bounds are set in setupDialog because setCompoundDrawables
     * draws with the bounds the drawable already has.
     */
    public Drawable lockIcon;
    public BottomSheetDialog dialog;
    public BottomSheetBehavior behavior;
    /**
     * Pending directory request, kept so that a newer request or a dismissal can dispose it.
     */
    public Disposable requestDisposable;

    /**
     * One listener shared by every row; bindItem stores the holder as the view's tag, so the
     * position is read at click time and not captured at bind time.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof FolderViewHolder) {
                int position = ((FolderViewHolder) tag).getBindingAdapterPosition();
                // NO_POSITION is reported while the row's data is changing; tapping the row that
                // is already checked is ignored, because selectItem would check it and then
                // uncheck it again as the former row.
                if (position != RecyclerView.NO_POSITION && !items.get(position).checked) {
                    selectItem(position);
                }
            }
        }
    };

    /**
     * folderId may be null or empty, which means no folder is preset.
     */
    public SelectFavoritesDialog(@NonNull Context context, @NonNull String videoId, String folderId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.videoId = videoId;
        selectedFolderId = folderId;
        contentsFormat = context.getString(R.string.favorite_contents);
        privateLabel = context.getString(R.string.home_radio_private);
        publicLabel = context.getString(R.string.home_radio_public);
    }

    /**
     * Called after the sheet has been dismissed, with the id of the first checked folder.
     */
    public abstract void onFolderChosen(String folderId);

    /**
     * The first call builds the sheet and starts loading; later calls reuse it, and a sheet that
     * is already showing is not shown again.
     */
    public void show() {
        if (dialog == null) {
            createDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Loads only for a logged-in user with a non-empty nid; otherwise it logs, returns, and the
     * list keeps its current rows.
     */
    public final void requestData() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {
            Logger.info("SelectFavoritesDialog", "requestData, userInfo == null");
            return;
        }
        String nid = userInfo.getNid();
        if (TextUtils.isEmpty(nid)) {
            Logger.info("SelectFavoritesDialog", "requestData, nid is empty");
            return;
        }
        // Disposing the previous request first prevents an older, slower response from overwriting
        // a newer list, for example after a folder is created.
        cancelRequest();
        // The call runs on a new thread; both results and errors are delivered on the main thread
        // because both touch items and the adapter.
        requestDisposable = favoritesApi.getVideoFavoriteDirectories(videoId, nid, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<Favorites>>() {
                    @Override
                    public void accept(BaseResultEntity<Favorites> entity) {
                        parseDirectories(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.info("SelectFavoritesDialog", "getVideoFavoriteDirectories(), throwable = " + throwable);
                        // On failure the list is emptied instead of showing stale rows.
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Idempotent: a null reference does nothing, and an already disposed one is simply cleared.
     */
    public final void cancelRequest() {
        if (requestDisposable != null) {
            if (!requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }
            requestDisposable = null;
        }
    }

    public final void createDialog() {
        View view = inflater.inflate(R.layout.video_select_favorites_dialog_layout, null);
        TextStyleBase shape = new TextStyleBase(Color.WHITE, DensityUtils.dp2px(context, 24.0f), 0);
        view.setBackground(shape);
        MaxItemCountRecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new FolderAdapter());
        // measure a sample item so the list can cap its height by item count
        View contentView = inflater.inflate(R.layout.video_select_favorites_item_layout, null);
        // UNSPECIFIED lets the sample row take its natural height, since it has no parent to
        // constrain it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        recyclerView.setItemHeight(contentView.getMeasuredHeight());
        // Creates the dialog and its behavior; the close and OK listeners set below use them
        // through dismissDialog.
        setupDialog(view);
        BottomSheetTitleLayout titleLayout = view.findViewById(R.id.title_layout);
        titleLayout.setOnCloseClickListener(v -> SelectFavoritesDialog.this.onCloseClicked(v));
        view.findViewById(R.id.tv_ok).
                setOnClickListener(v -> SelectFavoritesDialog.this.onCompleteClicked(v));
        // Loading starts as soon as the sheet is built, before show displays it.
        requestData();
    }

    public final void onCloseClicked(View v) {
        dismissDialog();
    }

    /**
     * Confirms with the first checked row; if none is checked, for example while the list is still
     * empty or the load failed, it only logs and the sheet stays open.
     */
    public final void onCompleteClicked(View v) {
        FolderItem chosen = null;
        for (FolderItem item : items) {
            if (item != null && item.checked) {
                chosen = item;
                break;
            }
        }
        if (chosen != null) {
            // Dismissing first cancels any pending request through the dismiss listener, and only
            // then is the caller notified.
            dismissDialog();
            onFolderChosen(chosen.folder.getId());
        } else {
            Logger.info("SelectFavoritesDialog", "the complete button is clicked, but the checked item is not found.");
        }
    }

    /**
     * Also reached from the HIDDEN callback; resetting to collapsed keeps a sheet that was swiped
     * away from staying hidden on the next show, and the collapsed state does not call back here
     * again.
     */
    public final void dismissDialog() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public final void setupDialog(@NonNull View view) {
        lockIcon = context.getDrawable(R.drawable.ic_public_lock_filled);
        // The lock icon is drawn 16dp square.
        int padding = DensityUtils.dp2px(context, 16.0f);
        lockIcon.setBounds(0, 0, padding, padding);
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelRequest();
            }
        });
        // BottomSheetDialog wraps the content in its own sheet container during setContentView, so
        // the behavior is read from that parent and must be looked up afterwards.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        Logger.debug("SelectFavoritesDialog", "mBehavior");
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping fully down hides the sheet without dismissing the dialog, so it is
                // dismissed here.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissDialog();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // After a folder is created the list is reloaded; the same selectedFolderId is applied
        // again, so the preselection rule runs anew.
        view.findViewById(R.id.ll_new).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NewFavoriteFolderDialog dialog = new NewFavoriteFolderDialog(context, videoId) {
                    @Override
                    public void onFavoriteCreated() {
                        requestData();
                    }
                };
                dialog.show();
            }
        });
    }

    /**
     * A null entity, a code other than "0" or null data leaves the current rows and selection
     * untouched; a valid response with no folders empties the list.
     */
    public final void parseDirectories(BaseResultEntity<Favorites> entity) {
        if (entity == null) {
            Logger.info("SelectFavoritesDialog", "getVideoFavoriteDirectories(), entity == null");
            return;
        }
        if (!"0".equals(entity.getCode())) {
            Logger.info("SelectFavoritesDialog", "getVideoFavoriteDirectories(), code = " + entity.getCode() + ", message = " + entity.getMessage());
            return;
        }
        Favorites favorites = entity.getData();
        if (favorites == null) {
            Logger.info("SelectFavoritesDialog", "getVideoFavoriteDirectories(), data == null");
            return;
        }
        items.clear();
        selectedPosition = -1;
        List<Favorites.FoldersBean> folders = favorites.getFolders();
        if (folders != null && folders.size() > 0) {
            List<FolderItem> list = new ArrayList<>();
            for (int i = 0, count = folders.size(); i < count; i++) {
                Favorites.FoldersBean directory = folders.get(i);
                String id = directory.getId();
                // A row is checked when its id equals the preset id; if several match,
                // selectedPosition keeps the last one.
                if (id != null && id.equals(selectedFolderId)) {
                    selectedPosition = i;
                    list.add(new FolderItem(directory, true));
                } else {
                    list.add(new FolderItem(directory));
                }
            }
            // without a preset folder the last one is preselected
            if (TextUtils.isEmpty(selectedFolderId) && folders.size() > 0) {
                selectedPosition = folders.size() - 1;
                list.get(folders.size() - 1).checked = true;
            }
            items.addAll(list);
        }
        // Notified even when no folders came back, so an emptied list is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the new row, then unchecks the former one if it is still within range;
     * selectedPosition -1 means there is none. Example: with row 1 checked, tapping row 3 sets
     * selectedPosition to 3, checks row 3, then unchecks row 1. The non-null payload lets the item
     * animator rebind the same holder instead of cross-fading it.
     */
    public final void selectItem(int index) {
        int formerSelected = selectedPosition;
        FolderItem it = items.get(index);
        it.checked = true;
        selectedPosition = index;
        adapter.notifyItemChanged(index, "");
        if (formerSelected >= 0 && formerSelected < items.size()) {
            it = items.get(formerSelected);
            it.checked = false;
            adapter.notifyItemChanged(formerSelected, "");
        }
    }

    /**
     * One folder row; checked is changed in place by parseDirectories and selectItem.
     */
    public static final class FolderItem {
        public final Favorites.FoldersBean folder;
        public boolean checked;

        public FolderItem(Favorites.FoldersBean folder) {
            this.folder = folder;
        }

        public FolderItem(Favorites.FoldersBean folder, boolean checked) {
            this.folder = folder;
            this.checked = checked;
        }
    }

    public final class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.video_select_favorites_item_layout, parent, false);
            return new FolderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * A null or empty stat shows as "0". A visibleRange of 1 gets the private label and the
         * lock icon, and any other value gets the public label; icons are cleared explicitly in
         * that branch because holders are recycled.
         */
        public void bindItem(@NonNull FolderViewHolder holder, int position) {
            FolderItem item = items.get(position);
            Favorites.FoldersBean data = item.folder;
            String stat = TextUtils.isEmpty(data.getStat()) ? "0" : data.getStat();
            holder.nameView.setText(data.getName());
            String content = String.format(contentsFormat, stat);
            if (data.getVisibleRange() == 1) {
                holder.descView.setText(content + " · " + privateLabel);
                holder.descView.setCompoundDrawables(null, null, lockIcon, null);
            } else {
                holder.descView.setText(content + " · " + publicLabel);
                holder.descView.setCompoundDrawables(null, null, null, null);
            }
            if (item.checked) {
                holder.iconView.setImageResource(R.drawable.ic_radio_button_selected);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_radio_button_unselected);
            }
            // This tag is what itemClickListener reads to find the row's position.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, descView;
        public final ImageView iconView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.iv_radio);
        }
    }
}
