/*
 * Typed references to the feedback screen's views. inflate creates the view tree and passes its
 * root to bind. bind looks up each required child by id and builds the binding only when all are
 * found; otherwise it throws, naming the first missing id. The root is cast to LinearLayout, so
 * the layout's top element must be one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout mine_feedback_activity: a field per view, named after its id.
 */
public final class MineFeedbackBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etProblemDescription;

  @NonNull
  public final AppCompatEditText etContactInfo;

  @NonNull
  public final LinearLayout llLogList;

  @NonNull
  public final LinearLayout llSubmitResult;

  @NonNull
  public final LinearLayout llLogSwitch;

  @NonNull
  public final RecyclerView rvAttachment;

  @NonNull
  public final RecyclerView rvLog;

  @NonNull
  public final LinearLayout llFeedbackForm;

  @NonNull
  public final SwitchCompat switchLog;

  @NonNull
  public final AppCompatTextView tvAttachmentCount;

  @NonNull
  public final AppCompatTextView tvAttachmentSelect;

  @NonNull
  public final AppCompatTextView tvSubmit;

  @NonNull
  public final AppCompatTextView tvContentCount;

  /**
   * Takes views that are already resolved; bind is the path that checks each id before calling
   * this.
   */
  public MineFeedbackBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etProblemDescription, @NonNull AppCompatEditText etContactInfo, @NonNull LinearLayout llLogList, @NonNull LinearLayout llSubmitResult, @NonNull LinearLayout llLogSwitch, @NonNull RecyclerView rvAttachment, @NonNull RecyclerView rvLog, @NonNull LinearLayout llFeedbackForm, @NonNull SwitchCompat switchLog, @NonNull AppCompatTextView tvAttachmentCount, @NonNull AppCompatTextView tvAttachmentSelect, @NonNull AppCompatTextView tvSubmit, @NonNull AppCompatTextView tvContentCount) {
    this.rootView = rootView;
    this.etProblemDescription = etProblemDescription;
    this.etContactInfo = etContactInfo;
    this.llLogList = llLogList;
    this.llSubmitResult = llSubmitResult;
    this.llLogSwitch = llLogSwitch;
    this.rvAttachment = rvAttachment;
    this.rvLog = rvLog;
    this.llFeedbackForm = llFeedbackForm;
    this.switchLog = switchLog;
    this.tvAttachmentCount = tvAttachmentCount;
    this.tvAttachmentSelect = tvAttachmentSelect;
    this.tvSubmit = tvSubmit;
    this.tvContentCount = tvContentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and no parent layout params are applied
   * to it.
   */
  @NonNull
  public static MineFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards, so bind
    // always receives the layout's own root. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.mine_feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFeedbackBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Any null lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the throw. Lookups run in field order, and the first miss stops the rest.
    missingId: {
      id = R.id.et_problem_description;
      // findChildViewById searches the descendants of rootView; a view of the wrong class fails
      // with ClassCastException at this assignment.
      AppCompatEditText etProblemDescription = ViewBindings.findChildViewById(rootView, id);
      if (etProblemDescription == null) {
        break missingId;
      }

      id = R.id.et_contact_info;
      AppCompatEditText etContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (etContactInfo == null) {
        break missingId;
      }

      id = R.id.ll_log_list;
      LinearLayout llLogList = ViewBindings.findChildViewById(rootView, id);
      if (llLogList == null) {
        break missingId;
      }

      id = R.id.ll_submit_result;
      LinearLayout llSubmitResult = ViewBindings.findChildViewById(rootView, id);
      if (llSubmitResult == null) {
        break missingId;
      }

      id = R.id.ll_log_switch;
      LinearLayout llLogSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llLogSwitch == null) {
        break missingId;
      }

      id = R.id.rv_attachment;
      RecyclerView rvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachment == null) {
        break missingId;
      }

      id = R.id.rv_log;
      RecyclerView rvLog = ViewBindings.findChildViewById(rootView, id);
      if (rvLog == null) {
        break missingId;
      }

      id = R.id.ll_feedback_form;
      LinearLayout llFeedbackForm = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackForm == null) {
        break missingId;
      }

      id = R.id.switch_log;
      SwitchCompat switchLog = ViewBindings.findChildViewById(rootView, id);
      if (switchLog == null) {
        break missingId;
      }

      id = R.id.tv_attachment_count;
      AppCompatTextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      id = R.id.tv_attachment_select;
      AppCompatTextView tvAttachmentSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentSelect == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_content_count;
      AppCompatTextView tvContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContentCount == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new MineFeedbackBinding((LinearLayout) rootView, etProblemDescription, etContactInfo, llLogList, llSubmitResult, llLogSwitch, rvAttachment, rvLog, llFeedbackForm, switchLog, tvAttachmentCount, tvAttachmentSelect, tvSubmit, tvContentCount);
    }
    // Turns the int id into its full resource name, so a missing tv_submit, for example, is
    // reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
