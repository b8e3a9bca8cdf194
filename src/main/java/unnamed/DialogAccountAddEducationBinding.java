/*
 * Inflates or accepts the education sheet's root, looks up its five required child views by id,
 * and fails fast with the missing view's resource name. Both inflate methods end in bind, so every
 * binding holds non-null views and a LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;

/**
 * View binding for layout dialog_account_add_education: the sheet's title bar, the school and
 * major fields, the education level choice and the confirm button.
 */
public final class DialogAccountAddEducationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BottomSheetTitleLayout titleLayout;

  @NonNull
  public final EditText school;

  @NonNull
  public final EditText major;

  @NonNull
  public final TextView educationLevel;

  @NonNull
  public final TextView confirmButton;

  /**
   * Takes views that are already found; bind is the usual way in, since it checks each one first.
   */
  public DialogAccountAddEducationBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetTitleLayout titleLayout,
      @NonNull EditText school,
      @NonNull EditText major,
      @NonNull TextView educationLevel,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.school = school;
    this.major = major;
    this.educationLevel = educationLevel;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountAddEducationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountAddEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters, then adds
    // the root itself; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_account_add_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountAddEducationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup; a null result breaks out of the block with id
    // naming the first missing view in this order.
    missingId: {
      id = R.id.title_layout;
      // findChildViewById searches below the root, so the root's own id never matches.
      BottomSheetTitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.school;
      EditText school = ViewBindings.findChildViewById(rootView, id);
      if (school == null) {
        break missingId;
      }

      id = R.id.major;
      EditText major = ViewBindings.findChildViewById(rootView, id);
      if (major == null) {
        break missingId;
      }

      id = R.id.education_level;
      TextView educationLevel = ViewBindings.findChildViewById(rootView, id);
      if (educationLevel == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException.
      return new DialogAccountAddEducationBinding((LinearLayout) rootView, titleLayout, school, major, educationLevel, confirmButton);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
