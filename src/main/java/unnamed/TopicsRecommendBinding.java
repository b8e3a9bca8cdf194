/*
 * Collects typed references to the views of activity_topics_recommend so the screen's code can use
 * them directly. inflate builds the layout and hands its root to bind, which looks up fifteen
 * child views by ID in a fixed order. Only if all are found does bind pass them, with the root
 * cast to LinearLayoutCompat, to the constructor. The first ID not found ends the lookups and is
 * reported in a NullPointerException, so bind never returns a partly filled binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.post.widget.SpreadChildScrollView;
import com.huawei.chaspark.ui.topics.widget.UserInfoField;
import com.huawei.chaspark.widget.StatefulButton;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout/activity_topics_recommend.xml
 *
 */
public final class TopicsRecommendBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayoutCompat, so a root of any other type fails with
   * ClassCastException once all fifteen lookups have passed.
   */
  public final LinearLayoutCompat rootView;

  public final AttachmentFieldView attachmentField;

  public final LinearLayoutCompat bottomLayout;

  public final StatefulButton btnCommit;

  public final CommonCheckBox checkbox;

  public final AppCompatEditText etDocumentLink;

  public final AppCompatEditText etEmail;

  public final ClickDelegateLayout flContainer;

  public final FloatToolbar floatToolbar;

  public final UserInfoField referredInfoField;

  /**
   * The view under rich_editor must be this RichEditor type; a view of another class makes the
   * assignment in bind throw ClassCastException.
   */
  public final RichEditor richEditor;

  public final SaveAndNextBar saveAndNextBar;

  public final SpreadChildScrollView scrollView;

  public final AppCompatTextView tvAddReferred;

  public final AppCompatTextView tvName;

  public final AppCompatTextView tvStatement;

  /**
   * Stores each argument as given, without checks. bind supplies the views in this parameter
   * order.
   */
  public TopicsRecommendBinding(LinearLayoutCompat rootView,
      AttachmentFieldView attachmentField, LinearLayoutCompat bottomLayout,
      StatefulButton btnCommit, CommonCheckBox checkbox,
      AppCompatEditText etDocumentLink, AppCompatEditText etEmail,
      ClickDelegateLayout flContainer, FloatToolbar floatToolbar,
      UserInfoField referredInfoField, RichEditor richEditor,
      SaveAndNextBar saveAndNextBar, SpreadChildScrollView scrollView,
      AppCompatTextView tvAddReferred, AppCompatTextView tvName,
      AppCompatTextView tvStatement) {
    this.rootView = rootView;
    this.attachmentField = attachmentField;
    this.bottomLayout = bottomLayout;
    this.btnCommit = btnCommit;
    this.checkbox = checkbox;
    this.etDocumentLink = etDocumentLink;
    this.etEmail = etEmail;
    this.flContainer = flContainer;
    this.floatToolbar = floatToolbar;
    this.referredInfoField = referredInfoField;
    this.richEditor = richEditor;
    this.saveAndNextBar = saveAndNextBar;
    this.scrollView = scrollView;
    this.tvAddReferred = tvAddReferred;
    this.tvName = tvName;
    this.tvStatement = tvStatement;
  }

  /**
   * Returns the root narrowed to LinearLayoutCompat, the type bind cast it to, so callers need no
   * cast.
   */
  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and stays detached.
   */
  public static TopicsRecommendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TopicsRecommendBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to build the root's layout params. Attachment is done explicitly
    // below, so the binding always wraps the layout's own root and never parent.
    View root = inflater.inflate(R.layout.activity_topics_recommend, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if a view is then missing, the exception is
      // thrown with the root already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayoutCompat and that contains the fifteen IDs
   * below, not only one made by inflate.
   */
  public static TopicsRecommendBinding bind(View rootView) {
    // Assigned before every lookup, so after a break it holds the ID that failed.
    int id;
    // Each null result breaks out to the throw below. Lookups follow declaration order, so if both
    // checkbox and tv_name were absent, the message would name checkbox.
    missingId: {
      id = R.id.attachment_field;
      AttachmentFieldView attachmentField = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.et_document_link;
      AppCompatEditText etDocumentLink = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentLink == null) {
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

      id = R.id.referred_info_field;
      UserInfoField referredInfoField = ViewBindings.findChildViewById(rootView, id);
      if (referredInfoField == null) {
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
      SpreadChildScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_add_referred;
      AppCompatTextView tvAddReferred = ViewBindings.findChildViewById(rootView, id);
      if (tvAddReferred == null) {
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

      // Reached only when every lookup returned non-null. The arguments line up with the
      // constructor's parameters.
      return new TopicsRecommendBinding((LinearLayoutCompat) rootView, attachmentField, bottomLayout,
          btnCommit, checkbox, etDocumentLink, etEmail, flContainer, floatToolbar, referredInfoField,
          richEditor, saveAndNextBar, scrollView, tvAddReferred, tvName, tvStatement);
    }
    // The full resource name makes the failing ID readable in the message; for example, an absent
    // scroll_view gives a name ending in id/scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
