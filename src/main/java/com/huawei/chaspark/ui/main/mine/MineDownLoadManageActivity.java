/*
 * Shows the list of downloaded files with used and total storage. Users can search the files by
 * name, sort them by time, and select and delete them in an edit mode. initView must run before
 * initData: it creates the view model, registers the permission launcher and binds two adapters,
 * one for the full list and one for search results. Loading goes through the view model, whose
 * live data copies each new list into downloadList and returns the screen to list mode. The flags
 * isSearching, isEditing and isAllSelected, plus sortOrder, are the shared state; resetToListMode
 * clears the flags and redraws the screen from them.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.main.mine.model.DownLoadManageBean;
import com.huawei.chaspark.util.PermissionManager;
import com.huawei.chaspark.utilsecond.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityMineDownloadManageBinding;
import androidx.activity.result.ActivityResultCallback;
import unnamed.ConfirmPopup;
import androidx.core.content.ContextCompat;
import unnamed.DateUtils;
import unnamed.DownloadListAdapter;
import unnamed.DownloadManageViewModel;
import unnamed.DownloadRecordManager;
import unnamed.FileUtils2;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import unnamed.SortDialogHelper;
import unnamed.ToastUtils;

public class MineDownLoadManageActivity extends BaseActivity<ActivityMineDownloadManageBinding>
        implements View.OnClickListener {
    /**
     * Created by registerPermissionLauncher during initView; initData launches it when the storage
     * permission is missing on API 29 and below.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;
    public DownloadListAdapter adapter;
    public DownloadListAdapter searchAdapter;
    /**
     * Either SORT_TIME_DESC or SORT_TIME_ASC; starts at descending and applies to whichever list
     * sortAndNotify receives.
     */
    public int sortOrder;
    private static final int SORT_TIME_DESC = 0;  // 按时间降序排列
    private static final int SORT_TIME_ASC = 1;   // 按时间升序排列
    public boolean isSearching;
    public boolean isEditing;
    /**
     * Kept in step with the adapter's selections by updateSelectAllCheckbox. It chooses the delete
     * prompt text and whether deletion clears all records at once.
     */
    public boolean isAllSelected;
    /**
     * The full list as last delivered by the view model; search filters it without removing
     * anything.
     */
    public ArrayList<DownLoadManageBean> downloadList = new ArrayList<>();
    /**
     * Matches of the last search; cleared when search mode ends or the screen is reset.
     */
    public ArrayList<DownLoadManageBean> searchResults = new ArrayList<>();
    public DownloadManageViewModel viewModel;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MineDownLoadManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_download_manage_activity;
    }

    @Override
    public void initData() {
        // Build.VERSION_CODES.Q is API 29, so from API 30 on the list loads without asking for the
        // write-storage permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            loadDownloads();
        } else {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            if(PermissionManager.hasPermissions(this,new String[]{permission})){
                loadDownloads();
            }else {
                // Shows the privacy notice and starts the request; the launcher callback loads the
                // list if the permission is granted.
                PermissionManager.showPrivacyDialog(this, null, PermissionManager.PrivacyType.STORAGE);
                permissionLauncher.launch(new String[]{permission});
            }
        }
    }

    @Override
    public void initView() {

        // 初始化ViewModel
        setupViewsAndListeners();
        registerPermissionLauncher();
        // 设置搜索框的回车键事件
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> performSearch(v, actionId, event));

        adapter = new DownloadListAdapter(this);
        binding.rvDownload.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvDownload.setAdapter(adapter);
        binding.rvDownload.setNestedScrollingEnabled(false);
        // Both adapters are given the activity's own list fields. Later code clears, refills and
        // sorts these fields in place, then notifies the adapters.
        adapter.setData(downloadList);

        // 初始化搜索结果RecyclerView
        searchAdapter = new DownloadListAdapter(this);
        binding.rvSearchResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvSearchResult.setAdapter(searchAdapter);
        binding.rvSearchResult.setNestedScrollingEnabled(false);
        searchAdapter.setData(searchResults);
    }

    public final void loadDownloads() {
        // Starts loading; results arrive through the live data observed below, not as a return
        // value.
        viewModel.loadDownloadList(this);

        // 观察下载列表数据
        viewModel.getDownloadList().observe(this, new Observer<List<DownLoadManageBean>>() {
            @Override
            public void onChanged(List<DownLoadManageBean> list) {
                // Copies the delivered items into the existing field instead of replacing it, so
                // the list object stays the same across reloads.
                downloadList.clear();
                downloadList.addAll(list);
                // 初始化显示
                resetToListMode();
            }
        });
        viewModel.getUsedSpace().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long usedSpace) {
                // Both sizes are formatted and wrapped in red font tags, then the HTML string is
                // rendered into the memory label.
                String memoryText = getString(R.string.download_memory, " <font color=\"#E61212\">" + FileUtils2.formatSize(usedSpace) + " </font>", " <font color=\"#E61212\">" + FileUtils2.formatSize(FileUtils2.getStorageSize()) + " </font>");
                binding.tvMemory.setText(Html.fromHtml(memoryText,Html.FROM_HTML_MODE_COMPACT));
            }
        });
        // Draws the current state at once; if nothing has loaded yet, this shows the empty view
        // until the first list arrives.
        resetToListMode();
    }

    public final void setupViewsAndListeners() {
        // Must come first, because loadDownloads and the click handlers use viewModel. The
        // provider keeps one instance per activity across configuration changes.
        viewModel = new ViewModelProvider(this).get(DownloadManageViewModel.class);
        binding.tvTitle.setText(getString(R.string.mine_download_manage));
        binding.ivSearch.setImageDrawable(getDrawable(R.drawable.ic_search));
        // 添加点击事件监听
        binding.ivBack.setOnClickListener(this);         // 返回按钮
        binding.ivSearch.setOnClickListener(this);            // 搜索图标
        binding.tvEdit.setOnClickListener(this);       // 编辑按钮
        binding.imDelete.setOnClickListener(this);           // 清除搜索文本
        binding.tvCancel.setOnClickListener(this);          // 取消搜索
        binding.llSort.setOnClickListener(this);           // 排序选项
        binding.ivSelectAll.setOnClickListener(this);              // 全选复选框
        binding.tvSelectAll.setOnClickListener(this);          // 全选文本
        binding.tvDelete.setOnClickListener(this);           // 删除按钮

        // 监听搜索框文本变化，控制清除按钮显示
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the search box has text.
                if (s.length() > 0) {
                    binding.imDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.imDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_edit) {
            // The flag is flipped first so that updateEditMode draws the new mode.
            isEditing = !isEditing;
            updateEditMode();
        } else if (v.getId() == R.id.iv_search) {
            setSearchMode(true);
        } else if (v.getId() == R.id.im_delete) {
            // 清除搜索文本
            binding.etSearch.setText("");
        } else if (v.getId() == R.id.tv_cancel) {
            // 取消搜索
            setSearchMode(false);
            // Leaves search, then redraws the whole screen so the full list or the empty view
            // shows again.
            resetToListMode();
        } else if (v.getId() == R.id.ll_sort) {
            // The helper receives the current order to mark it; its reverse choice sorts newest
            // first and its positive choice oldest first.
            SortDialogHelper helper = new SortDialogHelper(this, sortOrder);
            helper.setReverseListener(this::sortByTimeDescending);
            helper.setPositiveListener(this::sortByTimeAscending);
            helper.show(binding.llSort);
        } else if (v.getId() == R.id.iv_select_all || v.getId() == R.id.tv_select_all) {
            isAllSelected = !isAllSelected;
            // Applies the toggled choice to every item, then recounts. With an empty list the
            // count is zero, so updateSelectionState sets isAllSelected back to false.
            adapter.setAllSelected(isAllSelected);
            updateSelectionState();
        } else if (v.getId() == R.id.tv_delete) showDeleteDialog();
    }

    // 按名称在下载列表中搜索，结果显示在单独的搜索结果RecyclerView中
    public final boolean performSearch(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning true consumes it, and other
        // actions pass on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchText = v.getText().toString();

            // 清空之前的搜索结果
            searchResults.clear();

            if (!TextUtils.isEmpty(searchText)) {
                // 根据搜索文本过滤下载列表
                for (DownLoadManageBean item : downloadList) {
                    // Case-insensitive substring match in the default locale, so "rep" matches
                    // "Annual_Report.pdf".
                    if (item.getName().toLowerCase(Locale.getDefault()).contains(searchText.toLowerCase(Locale.getDefault()))) {
                        searchResults.add(item);
                    }
                }
                // 对搜索结果进行排序
                sortAndNotify(searchResults);

                // 更新搜索Adapter
                searchAdapter.setData(searchResults);

                // 显示搜索结果或无结果视图
                if (!searchResults.isEmpty()) {
                    showSearchResultView();
                } else {
                    // A search with no match and an empty query both end in the empty view, which
                    // also disables the search icon, edit button and sort.
                    showEmptyView();
                }
            } else {
                // 搜索文本为空，显示空白视图
                showEmptyView();
            }
            return true;
        }
        return false;
    }

    /**
     * 显示列表视图
     */
    public final void showListView() {
        binding.layoutEmpty.setVisibility(View.GONE);
        binding.rvSearchResult.setVisibility(View.GONE);
        binding.rvDownload.setVisibility(View.VISIBLE);
        binding.layoutEditBar.setVisibility(View.GONE);
        // Re-enables the controls that showEmptyView disables.
        updateSearchIcon(true);
        updateEditButton(true);
        updateSortEnabled(true);
    }

    /**
     * 显示搜索结果视图
     */
    public final void showSearchResultView() {
        binding.layoutEmpty.setVisibility(View.GONE);
        binding.rvSearchResult.setVisibility(View.VISIBLE);
        binding.rvDownload.setVisibility(View.GONE);
        binding.layoutEditBar.setVisibility(View.GONE);
        // Re-enables the sort that setSearchMode turned off, so a search with hits can be
        // re-sorted; sorting then applies to searchResults because isSearching is true.
        updateSortEnabled(true);
    }

    /**
     * 显示空白视图
     */
    public final void showEmptyView() {
        binding.layoutEmpty.setVisibility(View.VISIBLE);
        binding.rvDownload.setVisibility(View.GONE);
        binding.rvSearchResult.setVisibility(View.GONE);
        binding.layoutEditBar.setVisibility(View.GONE);
        updateSearchIcon(false);
        updateEditButton(false);
        updateSortEnabled(false);
    }

    /**
     * 设置搜索状态
     */
    public final void setSearchMode(boolean searching) {
        isSearching = searching;
        // Search mode swaps the title bar, full list and memory label for the search bar and the
        // results list.
        binding.layoutTitleBar.setVisibility(searching ? View.GONE : View.VISIBLE);
        binding.rvDownload.setVisibility(searching ? View.GONE : View.VISIBLE);
        binding.tvMemory.setVisibility(searching ? View.GONE : View.VISIBLE);
        binding.layoutSearch.setVisibility(searching ? View.VISIBLE : View.GONE);
        binding.rvSearchResult.setVisibility(searching ? View.VISIBLE : View.GONE);

        updateSortEnabled(!searching);

        if (searching) {
            // Each entry into search starts from an empty query, with focus and the keyboard on
            // the search box.
            binding.etSearch.setText("");
            binding.etSearch.setFocusable(true);
            binding.etSearch.setFocusableInTouchMode(true);
            binding.etSearch.requestFocus();
            Utils.showKeyboard(this, binding.etSearch);
        } else {
            // Leaving search drops the results, so reopening search starts empty.
            searchResults.clear();
            Utils.hideKeyboard(this);
        }
    }

    public final void sortAndNotify(List<DownLoadManageBean> list) {
        // The label reads ascending only for SORT_TIME_ASC (1), and descending otherwise.
        binding.tvSort.setText(getString(
                sortOrder > 0 ? R.string.download_sort_time_ascending : R.string.download_sort_time_descending
        ));
        // Sorts the given list in place; Collections.sort is stable, so items with equal times
        // keep their order.
        Collections.sort(list, this::compareByTime);
        // Both adapters are notified, whichever list was sorted.
        searchAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    public final void sortByTimeDescending(View v) {
        sortOrder = SORT_TIME_DESC;
        // Sorts the search results while searching, and the full list otherwise.
        sortAndNotify(isSearching ? searchResults : downloadList);
    }

    public final void sortByTimeAscending(View v) {
        sortOrder = SORT_TIME_ASC;
        sortAndNotify(isSearching ? searchResults : downloadList);
    }

    public final int compareByTime(DownLoadManageBean item1, DownLoadManageBean item2) {
        // Times are parsed again on every comparison; the checks below handle a null result from
        // parseDateTime.
        Date date1 = DateUtils.parseDateTime(item1.getTime());
        Date date2 = DateUtils.parseDateTime(item2.getTime());

        if (date1 == null && date2 == null) return 0;
        // Items whose time parses to null go first when ascending and last when descending.
        if (date1 == null) return sortOrder == SORT_TIME_ASC ? -1 : 1;
        if (date2 == null) return sortOrder == SORT_TIME_ASC ? 1 : -1;

        // Example: item1 at 09:00 and item2 at 10:00 on the same day compare negative when
        // ascending, so item1 comes first. They compare positive when descending, so item2 comes
        // first.
        return sortOrder == SORT_TIME_ASC
            ? Long.compare(date1.getTime(), date2.getTime())
            : Long.compare(date2.getTime(), date1.getTime());
    }

    public final void updateEditMode() {
        // In edit mode the back arrow gives way to the edit bar, and the edit button becomes a
        // cancel button.
        binding.ivBack.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        binding.layoutEditBar.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        binding.tvEdit.setTextColor(getColor(isEditing ? R.color.me_info_blue : R.color.black));
        binding.tvEdit.setText(getString(isEditing ? R.string.auth_cancel : R.string.publish_edit));
        binding.tvMemory.setBackgroundColor(getColor(isEditing ? R.color.space_block : R.color.white));
        // Search and sort are disabled while editing; updateSearchIcon also hides the icon,
        // because isEditing is already set.
        updateSearchIcon(!isEditing);
        updateSortEnabled(!isEditing);
        updateSelectionState();
        adapter.setEditMode(isEditing);
        // The item listener is registered again on every mode change.
        adapter.setOnItemSelectListener(this::onItemCheckChanged);
    }

    public final void onItemCheckChanged(int position) {
        // Toggles the tapped item in the main adapter, then recounts to refresh the edit bar.
        adapter.toggleSelected(position);
        updateSelectionState();
    }

    public final void updateSelectionState() {
        int selectedCount = 0;
        // Counts over the main adapter's data only, not the search results.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            // Example with 3 items: 3 selected gives all selected, 2 gives partly selected with
            // count 2, and 0 gives nothing selected.
            if (selectedCount == adapter.getData().size()) {
                updateSelectAllCheckbox(true, true, selectedCount);
            } else {
                updateSelectAllCheckbox(false, true, selectedCount);
            }
        } else {
            updateSelectAllCheckbox(false, false, selectedCount);
        }
    }

    public final void updateSelectAllCheckbox(boolean isAllSelected, boolean isSelected, int selectedCount) {
        // Keeps the field in line with the actual count, overriding the toggle from onClick when
        // they differ.
        this.isAllSelected = isAllSelected;
        isSelected = isAllSelected || isSelected;
        binding.ivSelectAll.setImageDrawable(getDrawable(
                isAllSelected ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_unselected));
        // INVISIBLE keeps the label's space when nothing is selected.
        binding.tvSelectedNum.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        binding.tvSelectedNum.setText(getString(R.string.download_selected_num, selectedCount));
        binding.tvDelete.setBackgroundResource(
                isSelected ? R.drawable.shape_small_red_c20 : R.drawable.shape_small_palered_c20
        );
        // The delete button receives clicks only while at least one item is selected; otherwise
        // its listener is removed.
        binding.tvDelete.setOnClickListener(isSelected ? this : null);
    }

    public final void updateSearchIcon(boolean isEnabled) {
        binding.ivSearch.setImageTintList(
                isEnabled ? null : ColorStateList.valueOf(ContextCompat.getColor(this, R.color.me_info_40black))
        );
        // Disabled means a grey tint and no click listener. Visibility depends on the isEditing
        // field, not the argument, so that field must be set before this call.
        binding.ivSearch.setOnClickListener(isEnabled ? this : null);
        binding.ivSearch.setVisibility(isEditing ? View.GONE : View.VISIBLE);
    }

    public final void updateEditButton(boolean isEnabled) {
        binding.tvEdit.setTextColor(getColor(isEnabled ? R.color.black : R.color.me_info_40black));
        // Removing the listener is what stops clicks; the grey color only shows the state.
        binding.tvEdit.setOnClickListener(isEnabled ? this : null);
    }

    public final void updateSortEnabled(boolean isEnabled) {
        binding.ivSort.setImageTintList(
                ColorStateList.valueOf(
                        ContextCompat.getColor(this, isEnabled ? R.color.me_info_50black : R.color.me_info_30black)
                )
        );
        binding.tvSort.setTextColor(
                isEnabled ? getColor(R.color.me_info_50black) : getColor(R.color.me_info_30black)
        );
        // As with the other controls, a disabled sort keeps its tint but loses its listener.
        binding.llSort.setOnClickListener(isEnabled ? this : null);
    }

    public final void showDeleteDialog() {
        ConfirmPopup popup = new ConfirmPopup(this,
            getString(isAllSelected ? R.string.download_delete_all : R.string.download_delete_section));
        popup.setOnConfirmClickListener(this::deleteSelectedFiles);
        popup.show();
    }

    /**
     * Deletes the selected files and updates the records, then reloads through initData, which on
     * API 29 and below checks the storage permission again before loading.
     */
    public final void deleteSelectedFiles(View v) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                // Each file is located by its parent path plus its name.
                File fileName = new File(adapter.getData().get(i).getParentPath(), adapter.getData().get(i).getName());
                FileUtils2.deleteFile(fileName);

                // 只有非全选删除时，才根据文件名删除对应的记录
                if (!isAllSelected) {
                    // Records are removed one by one by name only for a partial delete.
                    DownloadRecordManager.getInstance().remove(adapter.getData().get(i).getName());
                }
            }
        }

        // 如果是全选删除，直接清空记录文件
        if (isAllSelected) {
            // For a full delete, the records are cleared once after all files are gone.
            DownloadRecordManager.getInstance().clearRecords();
        }

        // 显示删除成功提示
        ToastUtils.showShortToast(this, getString(R.string.download_delete_success));

        // 重新加载数据
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves search or edit mode and consumes the key; only a back press in
            // plain list mode finishes the screen.
            if (isSearching || isEditing) {
                // 如果正在搜索或编辑，重置为列表模式
                resetToListMode();
                return true;
            } else {
                // 如果在列表模式，退出当前页面
                finish();
            }
        }
        // Other keys, and a back press after finish, reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重置为列表模式
     */
    public final void resetToListMode() {
        binding.layoutTitleBar.setVisibility(View.VISIBLE);
        binding.ivBack.setVisibility(View.VISIBLE);
        binding.layoutSearch.setVisibility(View.GONE);
        // Flags are cleared before the UI updates below, because updateEditMode, updateSearchIcon
        // and setSearchMode draw from them.
        isEditing = false;
        isSearching = false;
        isAllSelected = false;
        searchResults.clear();
        updateSearchIcon(false);
        // Redraws the non-edit state and recounts selection; setSearchMode then restores the title
        // bar, list and memory label.
        updateEditMode();
        setSearchMode(false);
        // With items, the list is re-sorted in the current order and shown; otherwise the empty
        // view hides the list again and disables search, edit and sort.
        if (downloadList.size() > 0) {
            sortAndNotify(downloadList);
            showListView();
        } else {
            showEmptyView();
        }
    }

    public final void registerPermissionLauncher() {
        // Runs during initView; androidx requires launchers to be registered before the activity
        // is started.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> permissions) {
                // The permission is marked as requested whatever the answer.
                PermissionManager.markPermissionsRequested(MineDownLoadManageActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                // A missing key counts as denied.
                Boolean result = permissions.getOrDefault("android.permission.WRITE_EXTERNAL_STORAGE",false);
                if (result != null && result) {
                    loadDownloads();
                } else {
                    PermissionManager.showPermissionTip(MineDownLoadManageActivity.this,getResources().getString(R.string.publish_storage));
                }
            }
        });
    }
}
