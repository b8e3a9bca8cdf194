/*
 * Holds typed references to the views of the activity_topics_cooperation layout. These are a
 * LinearLayoutCompat root and twelve required children, among them an editor, toolbars, input
 * fields and a commit button. inflate builds the view tree from the layout and passes its root to
 * bind. bind finds each child by id in a fixed order and returns the binding only if every lookup
 * succeeds. If any child is absent, bind throws a NullPointerException naming the first missing
 * resource. getRoot hands back the root that bind was given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.post.widget.SpreadChildScrollView;
import com.huawei.chaspark.widget.StatefulButton;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the activity_topics_cooperation layout.
 */
public final class TopicsCooperationBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AttachmentFieldView attachmentField;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  @NonNull
  public final StatefulButton btnCommit;

  @NonNull
  public final CommonCheckBox checkbox;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final ClickDelegateLayout flContainer;

  @NonNull
  public final FloatToolbar floatToolbar;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final SaveAndNextBar saveAndNextBar;

  @NonNull
  public final SpreadChildScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvStatement;

  /**
   * Assigns the thirteen views without checking them; bind is the route that ensures each one is
   * non-null before this constructor is called.
   */
  public TopicsCooperationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AttachmentFieldView attachmentField, @NonNull LinearLayoutCompat bottomLayout,
      @NonNull StatefulButton btnCommit, @NonNull CommonCheckBox checkbox,
      @NonNull AppCompatEditText etEmail, @NonNull ClickDelegateLayout flContainer,
      @NonNull FloatToolbar floatToolbar, @NonNull RichEditor richEditor,
      @NonNull SaveAndNextBar saveAndNextBar, @NonNull SpreadChildScrollView scrollView,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvStatement) {
    this.rootView = rootView;
    this.attachmentField = attachmentField;
    this.bottomLayout = bottomLayout;
    this.btnCommit = btnCommit;
    this.checkbox = checkbox;
    this.etEmail = etEmail;
    this.flContainer = flContainer;
    this.floatToolbar = floatToolbar;
    this.richEditor = richEditor;
    this.saveAndNextBar = saveAndNextBar;
    this.scrollView = scrollView;
    this.tvName = tvName;
    this.tvStatement = tvStatement;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the root passed to the constructor, which is the inflated layout root when the
    // binding was created through inflate.
    return rootView;
  }

  @NonNull
  public static TopicsCooperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the inflated tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicsCooperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand afterwards. This
    // means bind always receives the layout root, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_topics_cooperation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicsCooperationBinding bind(@NonNull View rootView) {
    // id always holds the resource id currently being looked up, so a break from missingId leaves
    // the id of the first absent view for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.attachment_field;
      AttachmentFieldView attachmentField =
          (AttachmentFieldView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentField == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      StatefulButton btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CommonCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.et_email;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.fl_container;
      ClickDelegateLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.float_toolbar;
      FloatToolbar floatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (floatToolbar == null) {
        break missingId;
      }

      id = R.id.rich_editor;
      RichEditor richEditor = ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      id = R.id.save_and_next_bar;
      SaveAndNextBar saveAndNextBar = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNextBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      SpreadChildScrollView scrollView =
          (SpreadChildScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      AppCompatTextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      // Runs only when all twelve lookups returned views; the root cast requires the given view to
      // be a LinearLayoutCompat, otherwise a ClassCastException is thrown.
      return new TopicsCooperationBinding((LinearLayoutCompat) rootView, attachmentField,
          bottomLayout, btnCommit, checkbox, etEmail, flContainer, floatToolbar, richEditor,
          saveAndNextBar, scrollView, tvName, tvStatement);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and it
    // throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
