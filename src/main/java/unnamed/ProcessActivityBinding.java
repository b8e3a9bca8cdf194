/*
 * Holds typed references to the views of the activity_process layout so callers reach them without
 * repeated lookups. inflate builds the view tree from R.layout.activity_process and passes its
 * root to bind. bind finds twenty-eight child views by ID in a fixed order and hands them, with
 * the root cast to ConstraintLayout, to the constructor. bind throws a NullPointerException naming
 * the first ID it cannot find, so it returns a binding only when every required view was present.
 * All fields are final and are set once by the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.process.CountDownButton;
import com.huawei.chaspark.ui.main.process.SingleLineTagLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout/activity_process.xml
 *
 */
public final class ProcessActivityBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so binding a tree whose root has another
   * type fails with ClassCastException, and that happens only after all twenty-eight lookups have
   * succeeded.
   */
  public final ConstraintLayout rootView;

  public final RelativeLayout areaCode;

  /**
   * bind requires the view under ID countDownButton to be this type. findChildViewById returns it
   * through a generic cast, so a view of another class fails with ClassCastException at the
   * assignment in bind.
   */
  public final CountDownButton countDownButton;

  public final EditText etCode;

  public final EditText etEmail;

  public final EditText etName;

  public final EditText etPersonalHomePage;

  public final EditText etPhone;

  public final EditText etSchool;

  public final AppCompatImageView ivArrow;

  public final LinearLayout llCommit;

  public final LinearLayout llPhoneComponent;

  public final LinearLayout llTitle;

  public final RadioButton rbEmail;

  public final RadioButton rbPhone;

  public final RadioGroup rgAuthMode;

  public final RelativeLayout rlCode;

  public final RelativeLayout rlIdentities;

  /**
   * This field is declared as LinearLayout despite its rl prefix. The declared type, not the name,
   * decides what bind accepts for ID rl_research_directions.
   */
  public final LinearLayout rlResearchDirections;

  public final AppCompatImageView startImg;

  public final SingleLineTagLayout tagLayout;

  public final AppCompatTextView title;

  public final AppCompatTextView tvAreaCode;

  public final AppCompatTextView tvAuthMode;

  public final AppCompatTextView tvIdentities;

  public final AppCompatTextView tvName;

  public final AppCompatTextView tvPersonalHomePage;

  public final AppCompatTextView tvResearchDirections;

  public final AppCompatTextView tvSchool;

  /**
   * The constructor only stores its arguments and does no null or type checks, so a binding built
   * directly rather than through bind can hold null views. Its parameter order is the order bind
   * passes the views in.
   */
  public ProcessActivityBinding(ConstraintLayout rootView, RelativeLayout areaCode,
      CountDownButton countDownButton, EditText etCode, EditText etEmail,
      EditText etName, EditText etPersonalHomePage, EditText etPhone,
      EditText etSchool, AppCompatImageView ivArrow,
      LinearLayout llCommit, LinearLayout llPhoneComponent,
      LinearLayout llTitle, RadioButton rbEmail, RadioButton rbPhone,
      RadioGroup rgAuthMode, RelativeLayout rlCode,
      RelativeLayout rlIdentities, LinearLayout rlResearchDirections,
      AppCompatImageView startImg, SingleLineTagLayout tagLayout,
      AppCompatTextView title, AppCompatTextView tvAreaCode,
      AppCompatTextView tvAuthMode, AppCompatTextView tvIdentities,
      AppCompatTextView tvName, AppCompatTextView tvPersonalHomePage,
      AppCompatTextView tvResearchDirections, AppCompatTextView tvSchool) {
    this.rootView = rootView;
    this.areaCode = areaCode;
    this.countDownButton = countDownButton;
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPersonalHomePage = etPersonalHomePage;
    this.etPhone = etPhone;
    this.etSchool = etSchool;
    this.ivArrow = ivArrow;
    this.llCommit = llCommit;
    this.llPhoneComponent = llPhoneComponent;
    this.llTitle = llTitle;
    this.rbEmail = rbEmail;
    this.rbPhone = rbPhone;
    this.rgAuthMode = rgAuthMode;
    this.rlCode = rlCode;
    this.rlIdentities = rlIdentities;
    this.rlResearchDirections = rlResearchDirections;
    this.startImg = startImg;
    this.tagLayout = tagLayout;
    this.title = title;
    this.tvAreaCode = tvAreaCode;
    this.tvAuthMode = tvAuthMode;
    this.tvIdentities = tvIdentities;
    this.tvName = tvName;
    this.tvPersonalHomePage = tvPersonalHomePage;
    this.tvResearchDirections = tvResearchDirections;
    this.tvSchool = tvSchool;
  }

  /**
   * Returns the same ConstraintLayout passed to the constructor, narrowing ViewBinding's View
   * return type so callers need no cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and is not attached anywhere.
   */
  public static ProcessActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProcessActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while leaving attachment to the next step. The returned binding therefore always
    // wraps the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_process, parent, false);
    // When attachToParent is true, the root is added as the last child of parent before any lookup
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere, as long as that view is a ConstraintLayout
   * and contains all twenty-eight IDs below.
   */
  public static ProcessActivityBinding bind(View rootView) {
    // Each step assigns this before its lookup, so after a break it holds the ID of the view that
    // was not found.
    int id;
    // The first failed lookup breaks out of the labeled block and falls through to the throw
    // below, while success returns from inside the block. Lookups run in declaration order, so
    // with both et_email and et_name absent the error names et_email.
    missingId: {
      id = R.id.area_code;
      RelativeLayout areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.countDownButton;
      CountDownButton countDownButton = ViewBindings.findChildViewById(rootView, id);
      if (countDownButton == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_personal_home_page;
      EditText etPersonalHomePage = ViewBindings.findChildViewById(rootView, id);
      if (etPersonalHomePage == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_school;
      EditText etSchool = ViewBindings.findChildViewById(rootView, id);
      if (etSchool == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_commit;
      LinearLayout llCommit = ViewBindings.findChildViewById(rootView, id);
      if (llCommit == null) {
        break missingId;
      }

      id = R.id.ll_phone_component;
      LinearLayout llPhoneComponent = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneComponent == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rb_email;
      RadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
      if (rbEmail == null) {
        break missingId;
      }

      id = R.id.rb_phone;
      RadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbPhone == null) {
        break missingId;
      }

      id = R.id.rg_auth_mode;
      RadioGroup rgAuthMode = ViewBindings.findChildViewById(rootView, id);
      if (rgAuthMode == null) {
        break missingId;
      }

      id = R.id.rl_code;
      RelativeLayout rlCode = ViewBindings.findChildViewById(rootView, id);
      if (rlCode == null) {
        break missingId;
      }

      id = R.id.rl_identities;
      RelativeLayout rlIdentities = ViewBindings.findChildViewById(rootView, id);
      if (rlIdentities == null) {
        break missingId;
      }

      id = R.id.rl_research_directions;
      LinearLayout rlResearchDirections = ViewBindings.findChildViewById(rootView, id);
      if (rlResearchDirections == null) {
        break missingId;
      }

      id = R.id.start_img;
      AppCompatImageView startImg = ViewBindings.findChildViewById(rootView, id);
      if (startImg == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      SingleLineTagLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_area_code;
      AppCompatTextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_auth_mode;
      AppCompatTextView tvAuthMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthMode == null) {
        break missingId;
      }

      id = R.id.tv_identities;
      AppCompatTextView tvIdentities = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentities == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_personal_home_page;
      AppCompatTextView tvPersonalHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalHomePage == null) {
        break missingId;
      }

      id = R.id.tv_research_directions;
      AppCompatTextView tvResearchDirections = ViewBindings.findChildViewById(rootView, id);
      if (tvResearchDirections == null) {
        break missingId;
      }

      id = R.id.tv_school;
      AppCompatTextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      // This line is reached only after every lookup above returned non-null. The arguments follow
      // the constructor's parameter order exactly.
      return new ProcessActivityBinding((ConstraintLayout) rootView, areaCode, countDownButton,
          etCode, etEmail, etName, etPersonalHomePage, etPhone, etSchool, ivArrow, llCommit,
          llPhoneComponent, llTitle, rbEmail, rbPhone, rgAuthMode, rlCode, rlIdentities,
          rlResearchDirections, startImg, tagLayout, title, tvAreaCode, tvAuthMode, tvIdentities,
          tvName, tvPersonalHomePage, tvResearchDirections, tvSchool);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing tv_school
    // view produces a message ending in id/tv_school.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, so bind never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
