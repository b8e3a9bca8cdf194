/*
 * Exposes typed references to the views of the draft box screen layout so callers can use them
 * without looking each one up. The inflate overloads build the layout and pass its root to bind.
 * bind finds every required child by ID, in a fixed order, and builds the binding only when all of
 * them exist. The first ID that is not found stops the lookup and raises a NullPointerException
 * that names that resource, so the layout and this class must declare the same IDs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.StatefulButton;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDraftBoxBinding implements ViewBinding {
  /**
   * Top of the inflated layout, returned by getRoot; bind casts the view it receives to this type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final StatefulButton btnDelete;

  @NonNull
  public final CommonCheckBox cbSelectAll;

  @NonNull
  public final EmptyPageView emptyView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final LinearLayoutCompat llSelectAll;

  @NonNull
  public final LinearLayout llUncertified;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDraftList;

  @NonNull
  public final RecyclerView rvTabList;

  @NonNull
  public final AppCompatTextView tvManage;

  @NonNull
  public final AppCompatTextView tvNumber;

  @NonNull
  public final AppCompatTextView tvUncertified;

  /**
   * Only stores the views it is given; bind is the normal way to build one, since it checks that
   * each view exists first.
   */
  public ActivityDraftBoxBinding(@NonNull FrameLayout rootView, @NonNull StatefulButton btnDelete,
      @NonNull CommonCheckBox cbSelectAll, @NonNull EmptyPageView emptyView,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayoutCompat llBottom,
      @NonNull LinearLayoutCompat llContent, @NonNull LinearLayoutCompat llSelectAll,
      @NonNull LinearLayout llUncertified, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvDraftList, @NonNull RecyclerView rvTabList,
      @NonNull AppCompatTextView tvManage, @NonNull AppCompatTextView tvNumber,
      @NonNull AppCompatTextView tvUncertified) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cbSelectAll = cbSelectAll;
    this.emptyView = emptyView;
    this.ivClose = ivClose;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.llSelectAll = llSelectAll;
    this.llUncertified = llUncertified;
    this.refreshLayout = refreshLayout;
    this.rvDraftList = rvDraftList;
    this.rvTabList = rvTabList;
    this.tvManage = tvManage;
    this.tvNumber = tvNumber;
    this.tvUncertified = tvUncertified;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when a parent is given, so the parent only supplies layout
    // params during inflation; the root is added below instead when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draft_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftBoxBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break the error message can name the
    // exact view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor call, which
    // reaches the throw below instead of returning.
    missingId: {
      id = R.id.btn_delete;
      // Searches the descendants of rootView for this ID; a null result means the layout lacks the
      // view.
      StatefulButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      CommonCheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyPageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_select_all;
      LinearLayoutCompat llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = R.id.ll_uncertified;
      LinearLayout llUncertified = ViewBindings.findChildViewById(rootView, id);
      if (llUncertified == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_draft_list;
      RecyclerView rvDraftList = ViewBindings.findChildViewById(rootView, id);
      if (rvDraftList == null) {
        break missingId;
      }

      id = R.id.rv_tab_list;
      RecyclerView rvTabList = ViewBindings.findChildViewById(rootView, id);
      if (rvTabList == null) {
        break missingId;
      }

      id = R.id.tv_manage;
      AppCompatTextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tv_number;
      AppCompatTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_uncertified;
      AppCompatTextView tvUncertified = ViewBindings.findChildViewById(rootView, id);
      if (tvUncertified == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; a root that is not a FrameLayout would
      // fail this cast with a ClassCastException.
      return new ActivityDraftBoxBinding((FrameLayout) rootView, btnDelete, cbSelectAll, emptyView,
          ivClose, llBottom, llContent, llSelectAll, llUncertified, refreshLayout, rvDraftList,
          rvTabList, tvManage, tvNumber, tvUncertified);
    }
    // Turns the numeric ID of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
