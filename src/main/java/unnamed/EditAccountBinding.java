/*
 * Holds typed references to every view of the edit_account layout, so a sheet can read and fill
 * its fields without looking views up again. inflate builds the layout and hands the root to bind,
 * which finds each required child by id in a fixed order and builds the binding only when all of
 * them are present. The first absent id ends the search with an exception that names it. The
 * fields are final and set once in the constructor, so a binding always matches one inflated tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;

/**
 * View binding for layout edit_account: the bottom sheet that edits the user's name, English name, CHAS code, signature and home page.
 */
public final class EditAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so the layout's root must
   * be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText chasCodeView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final EditText enNameView;

  @NonNull
  public final EditText extraView;

  @NonNull
  public final EditText nameView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final EditText signatureView;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final BottomSheetTitleLayout titleLayout;

  /**
   * Arguments come in the order bind finds them, and bind passes only views it actually found.
   */
  public EditAccountBinding(@NonNull ConstraintLayout rootView, @NonNull EditText chasCodeView, @NonNull TextView countView, @NonNull TextView editButton, @NonNull EditText enNameView, @NonNull EditText extraView, @NonNull EditText nameView, @NonNull TextView saveButton, @NonNull EditText signatureView, @NonNull ImageView tipIcon, @NonNull TextView tipView, @NonNull BottomSheetTitleLayout titleLayout) {
    this.rootView = rootView;
    this.chasCodeView = chasCodeView;
    this.countView = countView;
    this.editButton = editButton;
    this.enNameView = enNameView;
    this.extraView = extraView;
    this.nameView = nameView;
    this.saveButton = saveButton;
    this.signatureView = signatureView;
    this.tipIcon = tipIcon;
    this.tipView = tipView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout params; the root is
    // added by hand below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAccountBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break it still holds the id that was not
    // found.
    int id;
    // A labelled block: any break leaves it at once and skips the return, falling through to the
    // exception below; a binding is returned only when all eleven views are found.
    missingId: {
      id = R.id.chas_code_view;
      EditText chasCodeView = ViewBindings.findChildViewById(rootView, id);
      if (chasCodeView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.en_name_view;
      EditText enNameView = ViewBindings.findChildViewById(rootView, id);
      if (enNameView == null) {
        break missingId;
      }

      id = R.id.extra_view;
      EditText extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.name_view;
      EditText nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.signature_view;
      EditText signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.tip_icon;
      ImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      id = R.id.tip_view;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      BottomSheetTitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new EditAccountBinding((ConstraintLayout) rootView, chasCodeView, countView, editButton, enNameView, extraView, nameView, saveButton, signatureView, tipIcon, tipView, titleLayout);
    }
    // Turns the id into its full resource name for the message; for example, a layout that lacks
    // tip_view but has every earlier view yields a message ending in id/tip_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
