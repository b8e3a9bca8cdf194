/*
 * Shows the user's post drafts in column tabs with per-tab counts, and lets the user reopen,
 * delete one, or batch-delete them. DraftBoxViewModel loads and deletes, and its live data drives
 * onFieldsLoaded, onRecordsLoaded and onDeleteEvent, which update the shared draftItems list, the
 * counts in ColumnTabManager and the visible controls. The current tab's params carry the page
 * number: page 1 replaces the list and later pages are appended. Each tab's visible flag switches
 * taps between opening a draft and selecting it. Returning from an editor reloads the list.
 */
package com.huawei.chaspark.ui.post;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.ColumnTabManager.ColumnTab;
import com.huawei.chaspark.ui.post.bean.DraftItem;
import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledActivity;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.LabelTextView;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.DateUtils;
import unnamed.DeleteConfirmDialog;
import unnamed.DensityUtils;
import unnamed.ActivityDraftBoxBinding;
import unnamed.DraftBoxViewModel;
import unnamed.DraftMorePopup;
import unnamed.FloatUtils;
import unnamed.ItemDividerDecoration;
import unnamed.Logger;
import unnamed.PostLauncher;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.ShineLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ToastUtils;
import unnamed.TopicsLauncher;

public final class DraftBoxActivity extends BaseActivity<ActivityDraftBoxBinding> {
    private static final String TAG = "DraftBoxActivity";

    /**
     * Set in initView; both adapters inflate their rows with it, so it must exist before either
     * list lays out.
     */
    public LayoutInflater inflater;
    public PostLauncher postLauncher;
    public ShineLauncher shineLauncher;
    public TopicsLauncher topicDialog;
    /**
     * Holds the column tabs, the selected index and, per tab, its count, its visible (manage mode)
     * flag and its request params; the tab strip, draft list, refresh listener and delete handling
     * all read the current tab from here.
     */
    public ColumnTabManager draftManager;
    public FieldAdapter fieldAdapter;
    public DraftAdapter draftAdapter;
    public DraftBoxViewModel viewModel;
    /**
     * Backing list of the draft RecyclerView: DraftAdapter reads it by position while loading,
     * selection and delete code in the activity change it, so each change is followed by a notify
     * on draftAdapter.
     */
    public final List<DraftItem> draftItems = new ArrayList<>();
    // true once every draft of the current column has been loaded
    public boolean allLoaded;

    /**
     * Shared by both puzzle editors; whatever they return, the current tab is reloaded from page
     * 1.
     */
    public ActivityResultLauncher<Intent> puzzleLauncher;

    /**
     * Read once in initView and reused by onRecordsLoaded to decide whether the uncertified banner
     * reappears after a non-empty first page.
     */
    public UserInfo userInfo;

    /**
     * Created once and shared by every bound row, so binding only sets a tag and reuses these
     * listeners.
     */
    public final View.OnClickListener fieldClickListener = this::onFieldClick;
    public final View.OnClickListener draftClickListener = this::onDraftClick;
    public final View.OnClickListener moreClickListener = this::onMoreClick;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft_box;
    }

    @Override
    public void initData() {
        initDialogs();

        viewModel = new ViewModelProvider(this).get(DraftBoxViewModel.class);
        // Records, field counts and delete results arrive asynchronously through these observers,
        // tied to this activity's lifecycle.
        viewModel.getRecordsData().observe(this, records -> onRecordsLoaded(records));
        viewModel.getFieldsData().observe(this, this::onFieldsLoaded);
        viewModel.getDeleteResultData().observe(this, result -> onDeleteEvent(result));

        // Counts for the tab strip and the first page of the current tab are requested together;
        // each lands in its own observer.
        viewModel.loadFields();
        resetAndLoad();

        puzzleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResultReceived(result));
    }

    @Override
    public void initView() {
        initButtons();

        inflater = LayoutInflater.from(this);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvTabList.setLayoutManager(horizontalLayoutManager);
        fieldAdapter = new FieldAdapter();
        binding.rvTabList.setAdapter(fieldAdapter);

        draftAdapter = new DraftAdapter();
        binding.rvDraftList.setLayoutManager(new LinearLayoutManager(this));
        int dividerColor = getColor(R.color.me_info_20black);
        binding.rvDraftList.addItemDecoration(
            new ItemDividerDecoration(this, 1, dividerColor, DensityUtils.dp2px(this, 24.0F)));
        binding.rvDraftList.setAdapter(draftAdapter);

        binding.refreshLayout.setNestedScrollingEnabled(true);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
        // One listener serves both gestures: pull-down reloads page 1 and the counts, pull-up
        // fetches the next page.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());

        binding.rvDraftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The end-of-list toast only fires after onRecordsLoaded has marked the tab fully
                // loaded; a positive direction to canScrollVertically asks whether the list can
                // still move down.
                if (!allLoaded) {
                    return;
                }
                if (!binding.rvDraftList.canScrollVertically(2)) {
                    ToastUtils.showToastRes(DraftBoxActivity.this, R.string.home_all_loaded);
                }
            }
        });
        binding.refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return true;
            }

            @Override
            public boolean canLoadMore(View content) {
                // Once every draft is loaded the pull-up gesture is refused, so no request past
                // the last page is sent.
                return !allLoaded;
            }
        });

        userInfo = LoginManager.getInstance().getUserInfo();
        // Only signed-in users with a non-empty nid who are not W users are checked; for anyone
        // else the banner keeps the visibility from the layout.
        if (userInfo != null
            && !TextUtils.isEmpty(userInfo.getNid())
            && !userInfo.isWUser()) {
            // With neither code nor email verified, the banner shows with a tappable verification
            // phrase; while it is visible handleDraftClick refuses to open drafts.
            if (!userInfo.isCodeAuthenticated() && !userInfo.isEmailAuthenticated()) {
                binding.llUncertified.setVisibility(View.VISIBLE);
                String fullText = getString(R.string.draft_uncertified_hints);
                SpannableString spannableString = new SpannableString(fullText);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Disabled accounts get an error toast instead of the verification dialog.
                        if (userInfo.isDisabled()) {
                            ToastUtils.showToastRes(DraftBoxActivity.this, R.string.auth_error);
                        } else {
                            Utils.showAuthDialog(DraftBoxActivity.this, "草稿箱认证", "");
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // The link is drawn in the primary colour without the default underline.
                        ds.setColor(getColor(R.color.colorPrimary));
                        ds.setUnderlineText(false);
                    }
                };
                String clickableText = getString(R.string.identity_verification);
                // The span covers the first occurrence of the verification phrase in the hint;
                // e.g. a 4-character phrase at index 10 spans 10 to 14.
                int start = fullText.indexOf(clickableText);
                int end = start + clickableText.length();
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.tvUncertified.setText(spannableString);
                // Without LinkMovementMethod the span would be drawn but its onClick would never
                // receive taps.
                binding.tvUncertified.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                binding.llUncertified.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the bar controls; delete starts disabled and only updateSelectionCount enables it
     * once a draft is checked.
     */
    private void initButtons() {
        binding.btnDelete.setEnabledBackgroundColor(Color.parseColor("#E61212"));
        binding.btnDelete.setDisabledBackgroundColor(Color.parseColor("#F5A1A1"));
        binding.btnDelete.setEnabled(false);
        // Muted users cannot enter manage mode; onDraftClick and bindDraft also block their taps
        // and the more icon.
        if (LoginManager.getInstance().isMute()) {
            binding.tvManage.setVisibility(View.GONE);
        } else {
            binding.tvManage.setVisibility(View.VISIBLE);
        }
        binding.ivClose.setOnClickListener(this::onBackClick);
        binding.tvManage.setOnClickListener(this::onManageClick);
        // The checkbox is display-only, so taps land on the surrounding row, whose handler flips
        // it.
        binding.cbSelectAll.setClickable(false);
        binding.llSelectAll.setOnClickListener(this::onSelectAllClick);
        binding.btnDelete.setOnClickListener(this::onBatchDeleteClick);
    }

    /**
     * Creates the tab manager and the three editor launchers. Post and topic editors close the
     * draft box when they finish successfully, while the shine editor instead reloads the list and
     * the tab counts; backing out of any of them reloads page 1.
     */
    public final void initDialogs() {
        draftManager = new ColumnTabManager(this);
        fieldAdapter.notifyDataSetChanged();

        postLauncher = new PostLauncher(this);
        postLauncher.setResultListener(new PostLauncher.ResultListener() {
            @Override
            public void onFinishSuccess() {
                finish();
            }

            @Override
            public void onFinishBack() {
                resetAndLoad();
            }
        });

        topicDialog = new TopicsLauncher(this);
        topicDialog.setListener(new TopicsLauncher.ResultListener() {
            @Override
            public void onFinishSuccess() {
                finish();
            }

            @Override
            public void onFinishBack() {
                resetAndLoad();
            }
        });

        shineLauncher = new ShineLauncher(this);
        shineLauncher.setResultListener(new ShineLauncher.ResultListener() {
            @Override
            public void onFinishSuccess() {
                resetAndLoad();
                viewModel.loadFields();
            }

            @Override
            public void onFinishBack() {
                resetAndLoad();
            }
        });
    }

    /**
     * Null or empty field lists are ignored and the old counts stay; the strip only redraws when
     * updateCounts reports a change, but empty state and manage controls are refreshed every time.
     */
    public final void onFieldsLoaded(List fields) {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        if (draftManager.updateCounts(fields)) {
            fieldAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
        updateManageVisibility();
    }

    /**
     * With no drafts in any column the tab strip is hidden and pull-to-refresh is disabled.
     */
    public final void updateEmptyState() {
        if (draftManager.getTotalCount() <= 0) {
            binding.rvTabList.setVisibility(View.GONE);
            binding.refreshLayout.setEnableRefresh(false);
        } else {
            binding.rvTabList.setVisibility(View.VISIBLE);
            binding.refreshLayout.setEnableRefresh(true);
        }
    }

    /**
     * With drafts in the current tab, the bottom bar follows the tab's visible flag and manage is
     * enabled; with none, the bar is hidden and manage is greyed and disabled. Select-all is
     * cleared whenever a current tab exists.
     */
    public final void updateManageVisibility() {
        ColumnTab tab = draftManager.getCurrentTab();
        if (tab == null) {
            return;
        }
        if (tab.count > 0) {
            if (tab.visible) {
                updateManageButton(true);
                binding.llBottom.setVisibility(View.VISIBLE);
            } else {
                updateManageButton(false);
                binding.llBottom.setVisibility(View.GONE);
            }
            binding.tvManage.setEnabled(true);
        } else {
            binding.llBottom.setVisibility(View.GONE);
            binding.tvManage.setTextColor(getColor(R.color.column_timeviews));
            binding.tvManage.setEnabled(false);
        }

        binding.cbSelectAll.setChecked(false);
    }

    /**
     * In manage mode the button offers cancel in the primary colour, otherwise manage in black.
     */
    public final void updateManageButton(boolean managing) {
        if (managing) {
            binding.tvManage.setText(R.string.common_btn_cancel);
            binding.tvManage.setTextColor(getColor(R.color.colorPrimary));
        } else {
            binding.tvManage.setText(R.string.common_manage);
            binding.tvManage.setTextColor(getColor(R.color.black));
        }
    }

    /**
     * The live data can emit null, which is skipped.
     */
    public final void onDeleteEvent(DraftBoxViewModel.DeleteResult result) {
        if (result != null) {
            onDeleteResult(result);
        }
    }

    /**
     * Neither result code nor data is read; any return reloads.
     */
    public final void onActivityResultReceived(ActivityResult result) {
        resetAndLoad();
    }

    public final void onDeleteResult(DraftBoxViewModel.DeleteResult result) {
        if (result.success) {
            // A set gives fast lookups while scanning the loaded list; items with a null id are
            // never removed.
            Set<String> removeIds = new HashSet<>(result.contentIds);
            int removed = 0;
            Iterator<DraftItem> iterator = draftItems.iterator();
            while (iterator.hasNext()) {
                DraftItem item = iterator.next();
                if (item != null && item.contentId != null && removeIds.contains(item.contentId)) {
                    iterator.remove();
                    removed++;
                }
            }

            ColumnTab tab = draftManager.getCurrentTab();
            if (tab != null) {
                // The count drops only by drafts actually removed from the loaded list; e.g. count
                // 12 with 3 deleted ids loaded becomes 9.
                tab.count -= removed;
                // Clamped at zero; the tab then leaves manage mode and shows the empty view, and
                // loading is hidden here because no reload follows.
                if (tab.count <= 0) {
                    tab.count = 0;
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.llUncertified.setVisibility(View.GONE);
                    tab.visible = false;
                    binding.llBottom.setVisibility(View.GONE);

                    updateManageButton(false);

                    hideLoading();
                } else {
                    // current is the page last requested. Above zero, page 1 is reloaded so list
                    // and server agree, and onRecordsLoaded hides loading; a zero or unparsable
                    // value becomes 0 and only hides loading.
                    String current = tab.params.getValue("current");
                    int page = FloatUtils.parseInt(current, 0);
                    if (page > 0) {
                        resetAndLoad();
                    } else {
                        hideLoading();
                    }
                }
            } else {
                hideLoading();
            }

            // Only the selected tab label shows the changed count, so only it is redrawn.
            fieldAdapter.notifyItemChanged(draftManager.getCurrentIndex());
            draftAdapter.notifyDataSetChanged();

            updateEmptyState();

            Toast.makeText(DraftBoxActivity.this, R.string.download_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            // On failure the list is left as it was and the error is only logged.
            hideLoading();
            Logger.info(TAG, "删除草稿失败, throwable = " + result.throwable);
        }
    }

    public final void onBackClick(View view) {
        finish();
    }

    /**
     * Toggles manage mode for the current tab only and does nothing when it has no drafts; rows
     * are rebound so checkboxes and more icons swap, and delete and the counter are recomputed.
     */
    public final void onManageClick(View view) {
        ColumnTab tab = draftManager.getCurrentTab();
        if (tab == null || tab.count <= 0) {
            return;
        }
        tab.visible = !tab.visible;
        if (tab.visible) {
            binding.llBottom.setVisibility(View.VISIBLE);
        } else {
            binding.llBottom.setVisibility(View.GONE);
        }
        draftAdapter.notifyDataSetChanged();
        updateSelectionCount();
        updateManageButton(tab.visible);
    }

    public final void onSelectAllClick(View view) {
        // The display-only checkbox is flipped by hand; setAllChecked then marks every loaded
        // draft and does nothing on an empty list.
        boolean checked = !binding.cbSelectAll.isChecked();
        binding.cbSelectAll.setChecked(checked);
        setAllChecked(checked);
    }

    public final void onBatchDeleteClick(View view) {
        // Only loaded drafts can be checked, so drafts on pages not yet fetched are never
        // included.
        List<String> selectedIds = new ArrayList<>();
        for (DraftItem item : draftItems) {
            if (item.checked) {
                selectedIds.add(item.contentId);
            }
        }
        showDeleteDialog(selectedIds);
    }

    public final void onFieldClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        // The tag is the adapter position set in bindField; if selectTab returns false, nothing is
        // reloaded.
        int index = (int) tag;
        if (!draftManager.selectTab(index)) {
            return;
        }
        updateManageVisibility();
        updateSelectionCount();
        // The new tab starts not fully loaded; its first page comes from resetAndLoad.
        allLoaded = false;
        resetAndLoad();
        fieldAdapter.notifyDataSetChanged();
    }

    /**
     * In manage mode a tap toggles the row's selection, otherwise it opens the draft; muted users
     * get no response either way.
     */
    public final void onDraftClick(View view) {
        if (LoginManager.getInstance().isMute()) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof DraftViewHolder)) {
            return;
        }
        DraftViewHolder holder = (DraftViewHolder) tag;
        ColumnTab tab = draftManager.getCurrentTab();
        if (tab != null && tab.visible) {
            DraftItem item = holder.draftItem;
            item.checked = !item.checked;
            int position = holder.getBindingAdapterPosition();
            // The non-null payload asks RecyclerView for a partial rebind of only this row.
            draftAdapter.notifyItemChanged(position, "");
            if (item.checked) {
                // A check may complete the selection, so all items are scanned; an uncheck always
                // clears select-all.
                updateSelectAllState();
            } else {
                binding.cbSelectAll.setChecked(false);
            }
            updateSelectionCount();
        } else {
            // ignore repeated taps within one second
            long now = System.currentTimeMillis();
            // lastClickTime is reset to 0 on every bind, so the first tap after binding passes;
            // e.g. taps at 5000 and 5600 ms open once, and a third at 6100 ms opens again.
            if (now - holder.lastClickTime > 1000L) {
                holder.lastClickTime = now;
                handleDraftClick(holder.draftItem);
            }
        }
    }

    public final void onMoreClick(View view) {
        showDraftPopup(view);
    }

    public final void confirmDelete(List<String> selectedIds, View view) {
        // Loading stays up until onDeleteResult, or onRecordsLoaded after its reload, hides it.
        showLoading();
        viewModel.deleteDrafts(selectedIds);
    }

    public final void onPopupEditClick(DraftItem item, View view) {
        // Edit from the popup takes the same route as a tap, including the verification check.
        handleDraftClick(item);
    }

    public final void onPopupDeleteClick(List<String> selectedIds, View view) {
        showDeleteDialog(selectedIds);
    }

    public final void onRecordsLoaded(BaseRecords records) {
        // Spinners and the loading overlay close first, so they stop even for null or unparsable
        // records.
        finishRefreshing();
        hideLoading();
        if (records == null) {
            return;
        }
        int currentPage;
        try {
            // The page number arrives as text; if it can't be parsed the page is dropped and
            // allLoaded keeps its old value.
            currentPage = Integer.parseInt(records.getCurrent());
        } catch (Exception e) {
            Logger.errorThrowable(TAG, e.fillInStackTrace());
            return;
        }
        binding.cbSelectAll.setChecked(false);
        // Stored so onLoadMore can request the following page.
        viewModel.setCurrentPage(currentPage);
        List recordList = records.getRecords();
        // Page 1 replaces the list (refresh, tab switch, reload after delete); an empty first page
        // shows the empty view and hides the banner, a non-empty one restores the banner for users
        // still unverified.
        if (currentPage == 1) {
            draftAdapter.replaceList(recordList);
            if (recordList == null || recordList.isEmpty()) {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.llUncertified.setVisibility(View.GONE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNid()) && !userInfo.isWUser()
                    && !userInfo.isCodeAuthenticated() && !userInfo.isEmailAuthenticated()) {
                    binding.llUncertified.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A later page with no records leaves the list unchanged.
            if (recordList != null && recordList.size() > 0) {
                draftAdapter.appendList(recordList);
            }
        }
        updateSelectionCount();
        int totalCount;
        try {
            totalCount = Integer.parseInt(records.getTotal());
        } catch (Exception e) {
            Logger.errorThrowable(TAG, e.fillInStackTrace());
            return;
        }
        // E.g. total "25": with 20 loaded this is false, after 25 it is true and load-more stops;
        // a total of 0 counts as fully loaded at once.
        allLoaded = draftAdapter.getItemCount() >= totalCount;
    }

    /**
     * Select-all turns on only when every loaded draft is checked.
     */
    public final void updateSelectAllState() {
        boolean allSelected = true;
        for (DraftItem item : draftItems) {
            if (!item.checked) {
                allSelected = false;
                break;
            }
        }
        binding.cbSelectAll.setChecked(allSelected);
    }

    /**
     * Marks or clears every loaded draft, rebinds rows and refreshes the delete button and
     * counter; an empty list is skipped.
     */
    public final void setAllChecked(boolean selected) {
        if (draftItems.size() > 0) {
            for (DraftItem item : draftItems) {
                item.checked = selected;
            }
            draftAdapter.notifyDataSetChanged();
            updateSelectionCount();
            binding.cbSelectAll.setChecked(selected);
        }
    }

    /**
     * Delete is enabled only with at least one checked draft, and the label shows that count.
     */
    public final void updateSelectionCount() {
        int count = 0;
        for (DraftItem item : draftItems) {
            if (item.checked) {
                count++;
            }
        }
        binding.btnDelete.setEnabled(count > 0);
        binding.tvNumber.setText(getSelectedText(count));
    }

    /**
     * Refresh closes after a 500 ms delay and load-more at once; any other state is left alone.
     */
    private void finishRefreshing() {
        RefreshState state = binding.refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            binding.refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            binding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Opens the editor for the draft's column type; unlisted types do nothing. Nothing opens while
     * the uncertified banner is showing.
     */
    public final void handleDraftClick(DraftItem item) {
        if (binding.llUncertified.getVisibility() == View.VISIBLE) {
            ToastUtils.showShortToast(this, getString(R.string.finish_identity_verification));
            return;
        }
        if (item == null) {
            return;
        }
        String columnType = item.columnType;
        // hotspots and thesis share the article editor, which receives the column type as an
        // extra.
        if ("hotspots".equals(columnType)) {
            openPostArticle(item);
        } else if ("thesis".equals(columnType)) {
            openPostArticle(item);
        } else if ("puzzleUncover".equals(columnType)) {
            openPuzzleUnveiled(item);
        } else if ("puzzleRecommend".equals(columnType)) {
            openPuzzleRecommend(item);
        } else if ("topicsCooperate".equals(columnType)) {
            // Topic drafts need both the outer topic id and the draft's own content id.
            String outerTopicId = item.topicsId;
            topicDialog.openTopicsCooperation(outerTopicId, item.contentId);
        } else if ("topicsReferral".equals(columnType)) {
            String outerTopicId = item.topicsId;
            topicDialog.openTopicsRecommend(outerTopicId, item.contentId);
        } else if ("shine".equals(columnType)) {
            // Shine drafts also need the add permission on that column.
            if (LoginManager.getInstance().getColumnPermissions("shine", "add")) {
                shineLauncher.openDraft(item.contentId);
            } else {
                Toast.makeText(this, R.string.common_no_permission_to_access, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the article editor on this draft; postLauncher's listener then finishes or reloads.
     */
    public final void openPostArticle(DraftItem item) {
        Intent intent = new Intent(DraftBoxActivity.this, PostArticleActivity.class);
        intent.putExtra("column_type", item.columnType);
        intent.putExtra("content_id", item.contentId);
        intent.putExtra("owner_type", item.ownerType);
        intent.putExtra("is_original", item.isOrigion);
        intent.putExtra("from_draft_box", true);
        postLauncher.launch(intent);
    }

    /**
     * Both puzzle editors get only the content id and report back through puzzleLauncher.
     */
    public final void openPuzzleRecommend(DraftItem item) {
        Intent intent = new Intent(DraftBoxActivity.this, PuzzleRecommendActivity.class);
        intent.putExtra("puzzle_content_id", item.contentId);
        puzzleLauncher.launch(intent);
    }

    public final void openPuzzleUnveiled(DraftItem item) {
        Intent intent = new Intent(DraftBoxActivity.this, PuzzleUnveiledActivity.class);
        intent.putExtra("puzzle_content_id", item.contentId);
        puzzleLauncher.launch(intent);
    }

    public final String getSelectedText(int count) {
        // Fills the count into the selected-count string resource.
        return getString(R.string.download_selected_num, count);
    }

    /**
     * Clears the list at once so rows from a previous tab or state don't show while page 1 loads;
     * allLoaded is not touched here, onRecordsLoaded recomputes it.
     */
    public final void resetAndLoad() {
        binding.emptyView.setVisibility(View.GONE);
        draftItems.clear();
        draftAdapter.notifyDataSetChanged();
        ColumnTab tab = draftManager.getCurrentTab();
        tab.params.setCurrent("1");
        viewModel.loadDrafts(tab.params);
    }

    /**
     * In manage mode, a checked select-all gives the delete-all title and otherwise
     * delete-selected; outside it, as from the more popup, the dialog's defaults are used.
     */
    public final void showDeleteDialog(List<String> selectedIds) {
        ColumnTab tab = draftManager.getCurrentTab();
        DeleteConfirmDialog builder;
        if (tab != null && tab.visible) {
            boolean selectAll = binding.cbSelectAll.isChecked();
            int titleId = selectAll ? R.string.draft_delete_all : R.string.draft_delete_selected;
            builder = new DeleteConfirmDialog(this, titleId, R.string.publish_delete);
        } else {
            builder = new DeleteConfirmDialog(this);
        }
        // Nothing is deleted until the user confirms.
        builder.setOnConfirmListener(view -> confirmDelete(selectedIds, view));
        builder.show();
    }


    /**
     * Opens edit and delete for a single draft; getBindingAdapterPosition returns -1 once a holder
     * is unbound, so the position is checked against the current list first.
     */
    public final void showDraftPopup(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof DraftViewHolder)) {
            return;
        }
        DraftViewHolder holder = (DraftViewHolder) tag;
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= draftItems.size()) {
            return;
        }
        DraftItem item = draftItems.get(position);
        List<String> selectedIds = new ArrayList<>();
        selectedIds.add(item.contentId);
        DraftMorePopup preview = new DraftMorePopup(this);
        preview.setOnEditListener(v -> onPopupEditClick(item, v));
        preview.setOnDeleteListener(v -> onPopupDeleteClick(selectedIds, v));
        preview.show(view);
    }

    /**
     * One label per tab from draftManager, with the selected tab shown checked.
     */
    public final class FieldAdapter extends RecyclerView.Adapter<FieldViewHolder> {

        @NonNull
        @Override
        public FieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.post_field_item_layout, parent, false);
            return new FieldViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FieldViewHolder holder, int position) {
            bindField(holder, position);
        }

        @Override
        public int getItemCount() {
            return draftManager.getTabCount();
        }

        public void bindField(FieldViewHolder holder, int position) {
            ColumnTab tab = draftManager.getTab(position);
            if (tab == null) {
                return;
            }
            // The position tag tells the shared fieldClickListener which tab was tapped.
            holder.labelView.setTag(position);
            holder.labelView.setOnClickListener(fieldClickListener);
            // Counts above 999 are capped, e.g. 1200 shows "999+" and 42 shows "42".
            String count = tab.count > 999 ? "999+" : "" + tab.count;
            holder.labelView.setText(tab.title + " " + count);
            holder.labelView.setChecked(draftManager.getCurrentIndex() == position);
        }
    }

    public final class FieldViewHolder extends RecyclerView.ViewHolder {
        public final LabelTextView labelView;

        public FieldViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_content);
        }
    }


    /**
     * Binds draftItems rows, laid out according to the current tab's manage mode.
     */
    public final class DraftAdapter extends RecyclerView.Adapter<DraftViewHolder> {

        @NonNull
        @Override
        public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.post_draft_item_layout, parent, false);
            return new DraftViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DraftViewHolder holder, int position) {
            bindDraft(holder, position);
        }

        public void bindDraft(DraftViewHolder holder, int position) {
            DraftItem item = draftItems.get(position);
            ColumnTab tab = draftManager.getCurrentTab();
            // Checkboxes appear only in manage mode, reflecting each item's checked flag.
            boolean showSelect = tab != null && tab.visible;
            if (showSelect) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.checked);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            String title = item.title;
            if (TextUtils.isEmpty(title)) {
                holder.titleView.setText(R.string.publish_untitled);
            } else {
                holder.titleView.setText(title);
            }

            // The more icon shows outside manage mode for users who aren't muted; its tag is the
            // holder so showDraftPopup can find the row.
            if (!showSelect && !LoginManager.getInstance().isMute()) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setTag(holder);
                holder.iconView.setOnClickListener(moreClickListener);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            holder.draftItem = item;
            holder.lastClickTime = 0L;
            // The checkbox ignores taps so they reach the row and onDraftClick toggles the item.
            holder.checkBox.setClickable(false);
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(draftClickListener);

            // The time line is set only when updateTime parses to a value above zero.
            long updateTime = FloatUtils.parseLong(item.updateTime, 0L);
            if (updateTime > 0L) {
                holder.timeView.setText(getString(R.string.publish_last_modified, DateUtils.formatRelativeTimeFromSeconds(DraftBoxActivity.this, updateTime)));
            }
        }

        @Override
        public int getItemCount() {
            return draftItems.size();
        }

        /**
         * Adds a later page to the end of the list; null or empty lists are ignored.
         */
        private void appendList(List<DraftItem> list) {
            if (list != null && list.size() > 0) {
                draftItems.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the list with a first page; null or empty input leaves it empty but still
         * redraws.
         */
        public final void replaceList(List<DraftItem> items) {
            draftItems.clear();
            if (items != null && items.size() > 0) {
                draftItems.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the bound item and the last open-tap time used for the one-second throttle.
     */
    public final class DraftViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView timeView;
        public final TextView titleView;
        public final CommonCheckBox checkBox;
        public long lastClickTime;
        public DraftItem draftItem;


        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }


    public final class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh re-enables load-more, asks for page 1, which onRecordsLoaded uses to replace
            // the list, and refreshes the tab counts.
            allLoaded = false;
            ColumnTab tab = draftManager.getCurrentTab();
            tab.params.setCurrent("1");
            viewModel.loadDrafts(tab.params);
            viewModel.loadFields();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            ColumnTab tab = draftManager.getCurrentTab();
            // E.g. with page 2 last loaded, page "3" is requested and appended when it arrives.
            tab.params.setCurrent(String.valueOf(viewModel.getCurrentPage() + 1));
            viewModel.loadDrafts(tab.params);
        }
    }
}
