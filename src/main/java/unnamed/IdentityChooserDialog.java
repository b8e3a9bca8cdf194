/*
 * Shows the current user's identities in a bottom sheet with one radio row each, lets the user
 * highlight one and confirm it. On the first show() the sheet is built and the list is requested;
 * the result arrives on the main thread and replaces the list. The row whose nid equals currentNid
 * is preselected, falling back to row 0. Tapping a row only moves selectedIndex. Confirming copies
 * it into savedIndex and calls the listener, while closing, cancelling or swiping the sheet away
 * puts selectedIndex back to savedIndex. The request is disposed on dismiss, and a later show()
 * retries it if the list is still empty.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 身份选择器对话框。
 */
public final class IdentityChooserDialog {

    /**
     * Raw list of UserInfo items backing the adapter; replaced as a whole on each non-empty
     * successful load, never partially updated.
     */
    public final List identities = new ArrayList();

    public final Context context;

    public final LayoutInflater inflater;

    public final ChasparkApi api;

    public BottomSheetBehavior sheetBehavior;

    public BottomSheetTitleLayout titleLayout;

    public RecyclerView recyclerView;

    public ButtonGroup buttonGroup;

    public RecyclerView.Adapter adapter;

    public CreatorListener onSelectListener;

    public BottomSheetDialog dialog;

    public Disposable subscription;

    public final IdentityClickListener clickListener = new IdentityClickListener();

    /**
     * Row currently drawn with the selected radio; changes on every tap, before anything is
     * committed.
     */
    public int selectedIndex;

    /**
     * Last confirmed or shown selection that dismissDialog restores selectedIndex to, so an
     * unconfirmed tap is undone when the sheet closes.
     */
    public int savedIndex;

    /**
     * Stays empty when no user is logged in, in which case findSelectedPosition matches only an
     * identity with an empty nid and otherwise picks row 0.
     */
    public String currentNid = "";

    /**
     * While false, identities of type 3 are drawn disabled and dimmed; other types are unaffected.
     */
    public boolean enabled = true;

    public IdentityChooserDialog(Context context) {
        this.context = ContextUtils.resolveContext(context);
        this.inflater = LayoutInflater.from(this.context);
        this.api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            currentNid = userInfo.getNid();
        }
    }

    public final void loadIdentities() {
        // Called once per dialog build, and again on a later show while the list is still empty.
        subscription = api.getAllNicknames()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onIdentitiesLoaded((BaseResultEntity) result),
                        throwable -> logFailure(throwable));
    }

    /**
     * Null entities, a code other than "0", and null or empty data all return early and keep the
     * previous list and selection. adapter is never null here, because requests start only from
     * buildDialog after the adapter is set, or from show() once the dialog exists.
     */
    public final void onIdentitiesLoaded(BaseResultEntity entity) {
        if (entity == null) {
            return;
        }

        if (!"0".equals(entity.getCode())) {
            return;
        }

        List userInfos = (List) entity.getData();
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }

        identities.clear();
        identities.addAll(userInfos);

        selectedIndex = findSelectedPosition();
        // savedIndex is aligned with the fresh default, so closing right after a load does not
        // jump back to an index from the old list.
        savedIndex = selectedIndex;

        adapter.notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty or unchanged nids are ignored. Before the sheet is built only currentNid is stored,
     * and the next load picks the matching row from it. Afterwards the old selection is kept in
     * savedIndex, so a dismiss before the sheet is shown again restores it. If the sheet is shown
     * first, onDialogShow overwrites savedIndex.
     */
    public void setCurrentNid(String nid) {
        if (TextUtils.isEmpty(nid)) {
            return;
        }
        if (currentNid.equals(nid)) {
            return;
        }

        currentNid = nid;
        if (adapter != null) {
            savedIndex = selectedIndex;
            selectedIndex = findSelectedPosition();
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSelectListener(CreatorListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * The dialog is built lazily, which also starts the first load. Later calls reload only when
     * the list is still empty and the subscription is null or reports disposed, so a request that
     * is still running is not duplicated.
     */
    public void show() {
        if (dialog == null) {
            buildDialog();
        } else if (identities.isEmpty() && (subscription == null || subscription.isDisposed())) {
            loadIdentities();
        }
        dialog.show();
    }

    public final void buildDialog() {
        // 360dp is used both as the content height and as the peek height, so the sheet opens at
        // its full content height.
        int peekHeight = DensityUtils.dp2px(context, 360.0f);

        View view = LayoutInflater.from(context).inflate(
                R.layout.post_choose_identity_dialog_layout, null
        );

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, peekHeight
        );

        dialog = new BottomSheetDialog(
                context, R.style.BottomSheetDialog
        );

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view, params);
        dialog.setOnShowListener(this::onDialogShow);
        dialog.setOnDismissListener(this::onDialogDismiss);

        // Must follow setContentView, because the sheet container that the behavior is attached to
        // only becomes the view's parent at that point.
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        sheetBehavior.setPeekHeight(peekHeight);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A swipe-away is routed through dismissDialog, so it reverts an unconfirmed
                    // selection just like the close button does.
                    dismissDialog();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Ignore.
            }
        });

        adapter = new IdentityAdapter();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        titleLayout = view.findViewById(R.id.title_layout);
        titleLayout.setOnCloseClickListener(this::onCloseClicked);

        buttonGroup = view.findViewById(R.id.button_group);
        buttonGroup.setLeftButtonClickListener(this::onLeftClicked);
        buttonGroup.setRightButtonClickListener(this::onRightClicked);

        loadIdentities();
    }

    public final void onDialogShow(DialogInterface dialogInterface) {
        savedIndex = selectedIndex;
    }

    public final void onDialogDismiss(DialogInterface dialogInterface) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * The behavior is reset to collapsed because a sheet swiped to hidden would otherwise reopen
     * in that state. An unconfirmed selection is restored and the rows are redrawn.
     */
    public final void dismissDialog() {
        dialog.dismiss();
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (selectedIndex != savedIndex) {
            selectedIndex = savedIndex;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan by nid. For example, with nids ["a", "b"] and currentNid "b" the result is 1,
     * while with currentNid "c" there is no match and the result is 0.
     */
    public final int findSelectedPosition() {
        String nid = currentNid;
        for (int i = 0, size = identities.size(); i < size; ++i) {
            if (nid.equals(((UserInfo) identities.get(i)).getNid())) {
                return i;
            }
        }
        return 0;
    }

    public final void onCloseClicked(View view) {
        dismissDialog();
    }

    public final void onLeftClicked(View view) {
        dismissDialog();
    }

    public final void onRightClicked(View view) {
        confirmSelection();
    }

    /**
     * If the highlighted identity has a block status other than 0, a toast is shown and the sheet
     * closes without calling the listener. dismissDialog then reverts the highlight to savedIndex.
     */
    public final void confirmSelection() {
        // Nothing to confirm if identities is empty, for example when confirm is pressed before
        // the list loads.
        if (identities.isEmpty()) {
            return;
        }
        if (((UserInfo) identities.get(selectedIndex)).getNickUserBlockResDto() != null &&
                ((UserInfo) identities.get(selectedIndex)).getNickUserBlockResDto().getBlockStatus() !=
                        0) {
            ToastUtils.showShortToast(SparkApplication.getAppContext(),
                    context.getString(R.string.user_ban_fail_to_switch_identify)
            );
            dismissDialog();
            return;
        }

        // savedIndex is committed before dismissDialog runs, so the dismiss sees no difference and
        // keeps the new selection.
        int index = savedIndex = selectedIndex;
        CreatorListener listener = onSelectListener;
        if (listener != null) {
            listener.onOptionSelected(index, (UserInfo) identities.get(index));
        }
        dismissDialog();
    }

    public final class IdentityAdapter extends RecyclerView.Adapter {
        @Override
        public IdentityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(
                    R.layout.post_identity_item_layout, parent, false
            );
            return new IdentityViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return identities.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((IdentityViewHolder) holder, position);
        }

        public void bindItem(IdentityViewHolder holder, int position) {
            UserInfo userInfo = (UserInfo) identities.get(position);

            // A disabled item view should not deliver clicks to clickListener, so a dimmed
            // identity cannot be highlighted.
            if (enabled || userInfo.getType() != 3) {
                holder.itemView.setEnabled(true);
                holder.itemView.setAlpha(1.0f);
            } else {
                holder.itemView.setEnabled(false);
                holder.itemView.setAlpha(0.4f);
            }

            // An empty headImg skips Glide and shows the default avatar directly. Otherwise the
            // same default is used as placeholder and on load error.
            if (TextUtils.isEmpty(userInfo.getHeadImg())) {
                holder.avatarView.setImageResource(R.drawable.ic_default_avatar);
            } else {
                Glide.with(context)
                        .load(ImageLoader.getInstance().resolveUrl(userInfo.getHeadImg()))
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar)
                        .into(holder.avatarView);
            }

            holder.nameView.setText(userInfo.getName());

            if (selectedIndex == position) {
                holder.radioView.setImageResource(R.drawable.ic_radio_button_selected);
            } else {
                holder.radioView.setImageResource(R.drawable.ic_radio_button_unselected);
            }

            // The divider is hidden only on the last row; for example, with 3 identities rows 0
            // and 1 show it and row 2 does not.
            if (position < identities.size() - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }

            // The click listener reads the position back from this tag, so a single shared
            // listener serves every row.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    public final class IdentityViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView radioView;
        public View dividerView;

        public IdentityViewHolder(View view) {
            super(view);

            avatarView = view.findViewById(R.id.iv_head);
            nameView = view.findViewById(R.id.tv_name);
            radioView = view.findViewById(R.id.iv_radio);
            dividerView = view.findViewById(R.id.divider);
        }
    }

    public final class IdentityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();

            if (tag != null) {
                // Only the highlight moves here. A full data-set refresh is used so the previously
                // selected row's radio is redrawn as unselected.
                selectedIndex = (Integer) tag;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * False before the first show(), since the dialog only exists after buildDialog.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Load failures are only logged; the list stays empty or unchanged, and show() can retry when
     * it is empty.
     */
    public static void logFailure(Throwable throwable) {
        Logger.error("ChooseIdentityDialog", "throwable = " + throwable);
    }
}
