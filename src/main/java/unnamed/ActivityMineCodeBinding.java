/*
 * Wraps the invite-code screen's layout mine_code_activity. Its LinearLayout root holds a
 * SmartRefreshLayout, code and QR image views, an editable use-scene field with its edit icon and
 * button row, history and list containers, and text views for code, copy, create, state, role,
 * period, validity and invite count. inflate builds the tree and bind resolves all twenty child
 * views by id into final fields. Several field names do not match their ids, so anything matching
 * views by id must use the id shown in bind, not one spelled from the field name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout mine_code_activity. Views whose clicks the invite-code screen tells
 * apart by id carry the id its click handler names.
 */
public final class ActivityMineCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etUseScene;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final AppCompatImageView ivStateIcon;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutEditButtons;

  @NonNull
  public final RelativeLayout layoutUseScene;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvCode;

  @NonNull
  public final AppCompatTextView tvCopy;

  @NonNull
  public final AppCompatTextView tvCreate;

  @NonNull
  public final AppCompatTextView tvDisable;

  @NonNull
  public final AppCompatTextView tvInviteCount;

  @NonNull
  public final AppCompatTextView tvPeriod;

  @NonNull
  public final AppCompatTextView tvRole;

  @NonNull
  public final AppCompatTextView tvState;

  @NonNull
  public final AppCompatTextView tvToggle;

  @NonNull
  public final AppCompatTextView tvValidity;

  /**
   * The fields are filled in parameter order, which bind matches exactly. Reordering either list
   * would silently swap views of the same type.
   */
  public ActivityMineCodeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etUseScene, @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivQrCode, @NonNull AppCompatImageView ivStateIcon, @NonNull LinearLayout layoutCode, @NonNull LinearLayout layoutEditButtons, @NonNull RelativeLayout layoutUseScene, @NonNull LinearLayout llHistory, @NonNull LinearLayout llList, @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatTextView tvCode, @NonNull AppCompatTextView tvCopy, @NonNull AppCompatTextView tvCreate, @NonNull AppCompatTextView tvDisable, @NonNull AppCompatTextView tvInviteCount, @NonNull AppCompatTextView tvPeriod, @NonNull AppCompatTextView tvRole, @NonNull AppCompatTextView tvState, @NonNull AppCompatTextView tvToggle, @NonNull AppCompatTextView tvValidity) {
    this.rootView = rootView;
    this.etUseScene = etUseScene;
    this.ivEdit = ivEdit;
    this.ivQrCode = ivQrCode;
    this.ivStateIcon = ivStateIcon;
    this.layoutCode = layoutCode;
    this.layoutEditButtons = layoutEditButtons;
    this.layoutUseScene = layoutUseScene;
    this.llHistory = llHistory;
    this.llList = llList;
    this.refreshLayout = refreshLayout;
    this.tvCode = tvCode;
    this.tvCopy = tvCopy;
    this.tvCreate = tvCreate;
    this.tvDisable = tvDisable;
    this.tvInviteCount = tvInviteCount;
    this.tvPeriod = tvPeriod;
    this.tvRole = tvRole;
    this.tvState = tvState;
    this.tvToggle = tvToggle;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached and adding is explicit, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.mine_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineCodeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, and the block is left by break on the first null. For
    // example, if im_code is absent, id holds im_code at the throw and no later view is looked up.
    missingId: {
      // etUseScene is found by id ed_explain. Field name and id also differ for ivEdit (im_edit),
      // ivQrCode (im_code) and layoutUseScene (rl_edit).
      id = R.id.ed_explain;
      AppCompatEditText etUseScene = ViewBindings.findChildViewById(rootView, id);
      if (etUseScene == null) {
        break missingId;
      }

      id = R.id.im_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.im_code;
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_state_icon;
      AppCompatImageView ivStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStateIcon == null) {
        break missingId;
      }

      id = R.id.layout_code;
      LinearLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_edit_buttons;
      LinearLayout layoutEditButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditButtons == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout layoutUseScene = ViewBindings.findChildViewById(rootView, id);
      if (layoutUseScene == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_code;
      AppCompatTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      AppCompatTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // tvCreate comes from id tv_creat, spelled as it stands in the resources.
      id = R.id.tv_creat;
      AppCompatTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // tvDisable is bound to id tv_setting, while tvToggle further down is bound to id
      // tv_disable. Mixing these up would attach each field to the other view.
      id = R.id.tv_setting;
      AppCompatTextView tvDisable = ViewBindings.findChildViewById(rootView, id);
      if (tvDisable == null) {
        break missingId;
      }

      id = R.id.tv_invite_count;
      AppCompatTextView tvInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCount == null) {
        break missingId;
      }

      id = R.id.tv_period;
      AppCompatTextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_role;
      AppCompatTextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_state;
      AppCompatTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The id tv_disable belongs to tvToggle, not to tvDisable.
      id = R.id.tv_disable;
      AppCompatTextView tvToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvToggle == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      AppCompatTextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // This is reached only when all twenty lookups succeeded. The root must be a LinearLayout,
      // or the cast throws ClassCastException.
      return new ActivityMineCodeBinding((LinearLayout) rootView, etUseScene, ivEdit, ivQrCode, ivStateIcon, layoutCode, layoutEditButtons, layoutUseScene, llHistory, llList, refreshLayout, tvCode, tvCopy, tvCreate, tvDisable, tvInviteCount, tvPeriod, tvRole, tvState, tvToggle, tvValidity);
    }
    // This is reached only through a break, so the message names one view, the first one missing
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
