/*
 * Wraps the download manager screen's layout mine_download_manage_activity. inflate builds the
 * tree and bind resolves twenty-one required child views by id into final fields beside the
 * LinearLayout root. These are a title bar with back, edit and title, a search bar with its field
 * and icons, a sort row, a select-all and delete bar with a selected count, an empty-state
 * container, a memory text, and two RecyclerViews, one for downloads and one for search results.
 * All of them exist in the tree at once, and bind changes no visibility.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_download_manage_activity. Every field is a required view found by bind, so none is
 * null.
 */
public final class ActivityMineDownloadManageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView imDelete;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSelectAll;

  @NonNull
  public final AppCompatImageView ivSort;

  @NonNull
  public final LinearLayout layoutEditBar;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RelativeLayout layoutTitleBar;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RecyclerView rvDownload;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvEdit;

  @NonNull
  public final AppCompatTextView tvMemory;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  @NonNull
  public final AppCompatTextView tvSelectedNum;

  @NonNull
  public final AppCompatTextView tvSort;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * bind passes the views in exactly this parameter order. Many share a type, so a reordering
   * would compile yet swap views silently.
   */
  public ActivityMineDownloadManageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView imDelete, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSelectAll, @NonNull AppCompatImageView ivSort, @NonNull LinearLayout layoutEditBar, @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutSearch, @NonNull RelativeLayout layoutTitleBar, @NonNull LinearLayout llSort, @NonNull RecyclerView rvDownload, @NonNull RecyclerView rvSearchResult, @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvDelete, @NonNull AppCompatTextView tvEdit, @NonNull AppCompatTextView tvMemory, @NonNull AppCompatTextView tvSelectAll, @NonNull AppCompatTextView tvSelectedNum, @NonNull AppCompatTextView tvSort, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imDelete = imDelete;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.ivSelectAll = ivSelectAll;
    this.ivSort = ivSort;
    this.layoutEditBar = layoutEditBar;
    this.layoutEmpty = layoutEmpty;
    this.layoutSearch = layoutSearch;
    this.layoutTitleBar = layoutTitleBar;
    this.llSort = llSort;
    this.rvDownload = rvDownload;
    this.rvSearchResult = rvSearchResult;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvMemory = tvMemory;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectedNum = tvSelectedNum;
    this.tvSort = tvSort;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineDownloadManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineDownloadManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added only on request, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.mine_download_manage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineDownloadManageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup and the block is left by break on the first null. If
    // layout_empty is missing, for instance, the views from et_search through layout_edit_bar are
    // found, id holds layout_empty at the throw, and the views after it are never searched.
    missingId: {
      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // imDelete (id im_delete) is a separate view from tvDelete (id tv_delete). Both must be
      // present.
      id = R.id.im_delete;
      AppCompatImageView imDelete = ViewBindings.findChildViewById(rootView, id);
      if (imDelete == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_select_all;
      AppCompatImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      AppCompatImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.layout_edit_bar;
      LinearLayout layoutEditBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditBar == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      RelativeLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      // rv_download and rv_search_result are two distinct lists, and bind requires both even
      // though they are separate data sources.
      id = R.id.rv_download;
      RecyclerView rvDownload = ViewBindings.findChildViewById(rootView, id);
      if (rvDownload == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      AppCompatTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_memory;
      AppCompatTextView tvMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvMemory == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_selected_num;
      AppCompatTextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      AppCompatTextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ActivityMineDownloadManageBinding((LinearLayout) rootView, etSearch, imDelete, ivBack, ivSearch, ivSelectAll, ivSort, layoutEditBar, layoutEmpty, layoutSearch, layoutTitleBar, llSort, rvDownload, rvSearchResult, tvCancel, tvDelete, tvEdit, tvMemory, tvSelectAll, tvSelectedNum, tvSort, tvTitle);
    }
    // getResourceName expands the failing id to its full resource name. Since only one id is held,
    // the message names just the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
