/*
 * Holds typed references to the views of the activity_account_setting_manage layout, so callers
 * need no id lookups of their own. inflate builds the view tree from that layout and hands its
 * root to bind. bind looks up each required child by id in a fixed order, stops at the first one
 * that is missing and throws, and otherwise passes every view to the constructor, which stores
 * them in final fields. getRoot returns the top ConstraintLayout, the view a caller puts on
 * screen; the fields are set once and never change afterwards.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.widget.AccountContainer;
import com.huawei.chaspark.ui.main.mine.widget.AccountSettingItem;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

public final class AccountSettingBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the passed root to ConstraintLayout only after all
   * lookups succeed, so a root of another type throws ClassCastException at that point.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The three AccountContainer fields are looked up first in bind, so a layout lacking one of them
   * reports that id before any other view is checked.
   */
  @NonNull
  public final AccountContainer acAppleContainer;

  @NonNull
  public final AccountContainer acHuaweiContainer;

  @NonNull
  public final AccountContainer acWechatContainer;

  /**
   * The AccountSettingItem fields from asAuthorizeEmail through asSign come from ids named like
   * the field in snake case, for example as_authorize_email; none is optional, so each must exist
   * in the layout.
   */
  @NonNull
  public final AccountSettingItem asAuthorizeEmail;

  @NonNull
  public final AccountSettingItem asAuthorizeIdentity;

  @NonNull
  public final AccountSettingItem asAuthorizeName;

  @NonNull
  public final AccountSettingItem asAuthorizePhone;

  @NonNull
  public final AccountSettingItem asAuthorizeResearch;

  @NonNull
  public final AccountSettingItem asAuthorizeSchool;

  @NonNull
  public final AccountSettingItem asChasparkNo;

  @NonNull
  public final AccountSettingItem asHomePage;

  @NonNull
  public final AccountSettingItem asName;

  @NonNull
  public final AccountSettingItem asSign;

  /**
   * clEducation and clJob are only stored here; this class sets no children, visibility or
   * listeners on them.
   */
  @NonNull
  public final ConstraintLayout clEducation;

  @NonNull
  public final ConstraintLayout clJob;

  @NonNull
  public final ImageView ivCertified;

  @NonNull
  public final RoundImageView ivUser;

  /**
   * rvEducation and rvJob are stored bare: no adapter or layout manager is set here, so a caller
   * must attach both before any rows appear.
   */
  @NonNull
  public final RecyclerView rvEducation;

  @NonNull
  public final RecyclerView rvJob;

  /**
   * Unlike the other fields this holds a nested binding, not a view: bind finds the child with id
   * topView and passes it to TopViewBinding.bind, so the field name differs from the id.
   */
  @NonNull
  public final TopViewBinding topBar;

  /**
   * The TextView fields tvAuthorize through tvLoginInfo map to ids such as tv_authorize and
   * tv_login_info; being typed as TextView, they take setText without casts.
   */
  @NonNull
  public final TextView tvAuthorize;

  @NonNull
  public final TextView tvAuthorizeAddCenter;

  @NonNull
  public final TextView tvAuthorized;

  @NonNull
  public final TextView tvCancelAccount;

  @NonNull
  public final TextView tvEducation;

  @NonNull
  public final TextView tvEducationAddCenter;

  @NonNull
  public final TextView tvEducationAddRight;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvJobAddCenter;

  @NonNull
  public final TextView tvJobAddRight;

  @NonNull
  public final TextView tvLoginInfo;

  /**
   * vBg1 is typed only as View, while vBg2 and vBg3 are ConstraintLayouts, so only those two
   * accept ConstraintLayout calls without a cast.
   */
  @NonNull
  public final View vBg1;

  @NonNull
  public final ConstraintLayout vBg2;

  @NonNull
  public final ConstraintLayout vBg3;

  public AccountSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountContainer acAppleContainer, @NonNull AccountContainer acHuaweiContainer,
      @NonNull AccountContainer acWechatContainer, @NonNull AccountSettingItem asAuthorizeEmail,
      @NonNull AccountSettingItem asAuthorizeIdentity, @NonNull AccountSettingItem asAuthorizeName,
      @NonNull AccountSettingItem asAuthorizePhone, @NonNull AccountSettingItem asAuthorizeResearch,
      @NonNull AccountSettingItem asAuthorizeSchool, @NonNull AccountSettingItem asChasparkNo,
      @NonNull AccountSettingItem asHomePage, @NonNull AccountSettingItem asName,
      @NonNull AccountSettingItem asSign, @NonNull ConstraintLayout clEducation,
      @NonNull ConstraintLayout clJob, @NonNull ImageView ivCertified,
      @NonNull RoundImageView ivUser, @NonNull RecyclerView rvEducation,
      @NonNull RecyclerView rvJob, @NonNull TopViewBinding topBar, @NonNull TextView tvAuthorize,
      @NonNull TextView tvAuthorizeAddCenter, @NonNull TextView tvAuthorized,
      @NonNull TextView tvCancelAccount, @NonNull TextView tvEducation,
      @NonNull TextView tvEducationAddCenter, @NonNull TextView tvEducationAddRight,
      @NonNull TextView tvJob, @NonNull TextView tvJobAddCenter, @NonNull TextView tvJobAddRight,
      @NonNull TextView tvLoginInfo, @NonNull View vBg1, @NonNull ConstraintLayout vBg2,
      @NonNull ConstraintLayout vBg3) {
    this.rootView = rootView;
    this.acAppleContainer = acAppleContainer;
    this.acHuaweiContainer = acHuaweiContainer;
    this.acWechatContainer = acWechatContainer;
    this.asAuthorizeEmail = asAuthorizeEmail;
    this.asAuthorizeIdentity = asAuthorizeIdentity;
    this.asAuthorizeName = asAuthorizeName;
    this.asAuthorizePhone = asAuthorizePhone;
    this.asAuthorizeResearch = asAuthorizeResearch;
    this.asAuthorizeSchool = asAuthorizeSchool;
    this.asChasparkNo = asChasparkNo;
    this.asHomePage = asHomePage;
    this.asName = asName;
    this.asSign = asSign;
    this.clEducation = clEducation;
    this.clJob = clJob;
    this.ivCertified = ivCertified;
    this.ivUser = ivUser;
    this.rvEducation = rvEducation;
    this.rvJob = rvJob;
    this.topBar = topBar;
    this.tvAuthorize = tvAuthorize;
    this.tvAuthorizeAddCenter = tvAuthorizeAddCenter;
    this.tvAuthorized = tvAuthorized;
    this.tvCancelAccount = tvCancelAccount;
    this.tvEducation = tvEducation;
    this.tvEducationAddCenter = tvEducationAddCenter;
    this.tvEducationAddRight = tvEducationAddRight;
    this.tvJob = tvJob;
    this.tvJobAddCenter = tvJobAddCenter;
    this.tvJobAddRight = tvJobAddRight;
    this.tvLoginInfo = tvLoginInfo;
    this.vBg1 = vBg1;
    this.vBg2 = vBg2;
    this.vBg3 = vBg3;
  }

  /**
   * Returns the same root instance that was passed in, typed as ConstraintLayout, which narrows
   * the View return type of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the XML root's layout_ attributes are not resolved
   * against any parent and the caller must add getRoot() to the screen itself.
   */
  @NonNull
  public static AccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards lets parent supply layout
    // params while the returned view stays the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_account_setting_manage, parent, false);
    // With attachToParent true, parent must not be null, since parent.addView would then throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // names the view that was missing.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // throw below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.ac_apple;
      // ViewBindings.findChildViewById searches the descendants of rootView for this id and
      // returns null when none matches; the result is assigned to the declared type, so a view of
      // another class under this id throws ClassCastException.
      AccountContainer acAppleContainer = ViewBindings.findChildViewById(rootView, id);
      if (acAppleContainer == null) {
        break missingId;
      }

      id = R.id.ac_huawei;
      AccountContainer acHuaweiContainer = ViewBindings.findChildViewById(rootView, id);
      if (acHuaweiContainer == null) {
        break missingId;
      }

      id = R.id.ac_wechat;
      AccountContainer acWechatContainer = ViewBindings.findChildViewById(rootView, id);
      if (acWechatContainer == null) {
        break missingId;
      }

      id = R.id.as_authorize_email;
      AccountSettingItem asAuthorizeEmail = ViewBindings.findChildViewById(rootView, id);
      if (asAuthorizeEmail == null) {
        break missingId;
      }

      id = R.id.as_authorize_identity;
      AccountSettingItem asAuthorizeIdentity = ViewBindings.findChildViewById(rootView, id);
      if (asAuthorizeIdentity == null) {
        break missingId;
      }

      id = R.id.as_authorize_name;
      AccountSettingItem asAuthorizeName = ViewBindings.findChildViewById(rootView, id);
      if (asAuthorizeName == null) {
        break missingId;
      }

      id = R.id.as_authorize_phone;
      AccountSettingItem asAuthorizePhone = ViewBindings.findChildViewById(rootView, id);
      if (asAuthorizePhone == null) {
        break missingId;
      }

      id = R.id.as_authorize_research;
      AccountSettingItem asAuthorizeResearch = ViewBindings.findChildViewById(rootView, id);
      if (asAuthorizeResearch == null) {
        break missingId;
      }

      id = R.id.as_authorize_school;
      AccountSettingItem asAuthorizeSchool = ViewBindings.findChildViewById(rootView, id);
      if (asAuthorizeSchool == null) {
        break missingId;
      }

      id = R.id.as_chaspark_no;
      AccountSettingItem asChasparkNo = ViewBindings.findChildViewById(rootView, id);
      if (asChasparkNo == null) {
        break missingId;
      }

      id = R.id.as_home_page;
      AccountSettingItem asHomePage = ViewBindings.findChildViewById(rootView, id);
      if (asHomePage == null) {
        break missingId;
      }

      id = R.id.as_name;
      AccountSettingItem asName = ViewBindings.findChildViewById(rootView, id);
      if (asName == null) {
        break missingId;
      }

      id = R.id.as_sign;
      AccountSettingItem asSign = ViewBindings.findChildViewById(rootView, id);
      if (asSign == null) {
        break missingId;
      }

      id = R.id.cl_education;
      ConstraintLayout clEducation = ViewBindings.findChildViewById(rootView, id);
      if (clEducation == null) {
        break missingId;
      }

      id = R.id.cl_job;
      ConstraintLayout clJob = ViewBindings.findChildViewById(rootView, id);
      if (clJob == null) {
        break missingId;
      }

      id = R.id.iv_certified;
      ImageView ivCertified = ViewBindings.findChildViewById(rootView, id);
      if (ivCertified == null) {
        break missingId;
      }

      id = R.id.iv_user;
      RoundImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.rv_education;
      RecyclerView rvEducation = ViewBindings.findChildViewById(rootView, id);
      if (rvEducation == null) {
        break missingId;
      }

      id = R.id.rv_job;
      RecyclerView rvJob = ViewBindings.findChildViewById(rootView, id);
      if (rvJob == null) {
        break missingId;
      }

      id = R.id.topView;
      // Checked for null before binding, so a missing top view is reported under its own id,
      // topView.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      TopViewBinding topBar = TopViewBinding.bind(topView);

      id = R.id.tv_authorize;
      TextView tvAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorize == null) {
        break missingId;
      }

      id = R.id.tv_authorize_add_center;
      TextView tvAuthorizeAddCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeAddCenter == null) {
        break missingId;
      }

      id = R.id.tv_authorized;
      TextView tvAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorized == null) {
        break missingId;
      }

      id = R.id.tv_cancel_account;
      TextView tvCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_education;
      TextView tvEducation = ViewBindings.findChildViewById(rootView, id);
      if (tvEducation == null) {
        break missingId;
      }

      id = R.id.tv_education_add_center;
      TextView tvEducationAddCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvEducationAddCenter == null) {
        break missingId;
      }

      id = R.id.tv_education_add_right;
      TextView tvEducationAddRight = ViewBindings.findChildViewById(rootView, id);
      if (tvEducationAddRight == null) {
        break missingId;
      }

      id = R.id.tv_job;
      TextView tvJob = ViewBindings.findChildViewById(rootView, id);
      if (tvJob == null) {
        break missingId;
      }

      id = R.id.tv_job_add_center;
      TextView tvJobAddCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvJobAddCenter == null) {
        break missingId;
      }

      id = R.id.tv_job_add_right;
      TextView tvJobAddRight = ViewBindings.findChildViewById(rootView, id);
      if (tvJobAddRight == null) {
        break missingId;
      }

      id = R.id.tv_login_info;
      TextView tvLoginInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginInfo == null) {
        break missingId;
      }

      id = R.id.v_bg_1;
      View vBg1 = ViewBindings.findChildViewById(rootView, id);
      if (vBg1 == null) {
        break missingId;
      }

      id = R.id.v_bg_2;
      ConstraintLayout vBg2 = ViewBindings.findChildViewById(rootView, id);
      if (vBg2 == null) {
        break missingId;
      }

      id = R.id.v_bg_3;
      ConstraintLayout vBg3 = ViewBindings.findChildViewById(rootView, id);
      if (vBg3 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; since many share a type,
      // reordering either side would compile and silently swap views such as tvJob and
      // tvEducation.
      return new AccountSettingBinding((ConstraintLayout) rootView, acAppleContainer,
          acHuaweiContainer, acWechatContainer, asAuthorizeEmail, asAuthorizeIdentity,
          asAuthorizeName, asAuthorizePhone, asAuthorizeResearch, asAuthorizeSchool, asChasparkNo,
          asHomePage, asName, asSign, clEducation, clJob, ivCertified, ivUser, rvEducation, rvJob,
          topBar, tvAuthorize, tvAuthorizeAddCenter, tvAuthorized, tvCancelAccount, tvEducation,
          tvEducationAddCenter, tvEducationAddRight, tvJob, tvJobAddCenter, tvJobAddRight,
          tvLoginInfo, vBg1, vBg2, vBg3);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/tv_job when
    // tv_job was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that is out of step with this class fail at bind time instead of
    // later at first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
