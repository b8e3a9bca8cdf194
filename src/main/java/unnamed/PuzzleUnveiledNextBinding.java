/*
 * Wraps the second page of the unveil editor, holding the agreement checkbox and text,
 * attachments, contact list, save bar and submit button. inflate creates the layout unattached,
 * attaches it to the parent only on request, and then calls bind. bind checks the six required
 * views in field order and throws with the first missing id, so a returned binding always has
 * every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.StatefulButton;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.ContactListView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

/**
 * View binding for layout activity_puzzle_unveiled_next_layout. Every field is a required view found
 * by bind, so none is null.
 */
public final class PuzzleUnveiledNextBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final CommonCheckBox agreementCheckBox;

  @NonNull
  public final AppCompatTextView agreementText;

  @NonNull
  public final AttachmentFieldView attachmentView;

  @NonNull
  public final ContactListView contactListView;

  @NonNull
  public final SaveAndNextBar saveAndNextBar;

  @NonNull
  public final StatefulButton submitButton;

  /**
   * Only stores the views. Lookups and checks happen in bind.
   */
  public PuzzleUnveiledNextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CommonCheckBox agreementCheckBox,
      @NonNull AppCompatTextView agreementText,
      @NonNull AttachmentFieldView attachmentView,
      @NonNull ContactListView contactListView,
      @NonNull SaveAndNextBar saveAndNextBar,
      @NonNull StatefulButton submitButton) {
    this.rootView = rootView;
    this.agreementCheckBox = agreementCheckBox;
    this.agreementText = agreementText;
    this.attachmentView = attachmentView;
    this.contactListView = contactListView;
    this.saveAndNextBar = saveAndNextBar;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleUnveiledNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuzzleUnveiledNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root; attaching, if wanted,
    // happens on the next line.
    View root = inflater.inflate(R.layout.activity_puzzle_unveiled_next_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view in field order. The first one not found stops binding.
   */
  @NonNull
  public static PuzzleUnveiledNextBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that finds nothing breaks out of this block; id is assigned before each lookup,
    // so it holds the missing id.
    missingId: {
      id = R.id.agreement_check_box;
      // Looks the id up among rootView's descendants; null means the layout lacks that view.
      CommonCheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      AppCompatTextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.attachment_view;
      AttachmentFieldView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.contact_list_view;
      ContactListView contactListView = ViewBindings.findChildViewById(rootView, id);
      if (contactListView == null) {
        break missingId;
      }

      id = R.id.save_and_next_bar;
      SaveAndNextBar saveAndNextBar = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNextBar == null) {
        break missingId;
      }

      id = R.id.submit_button;
      StatefulButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Only reached when no lookup failed; the cast requires the layout root to be a
      // LinearLayoutCompat.
      return new PuzzleUnveiledNextBinding((LinearLayoutCompat) rootView, agreementCheckBox, agreementText, attachmentView, contactListView, saveAndNextBar, submitButton);
    }
    // Turns the numeric id into its resource name so the exception tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
