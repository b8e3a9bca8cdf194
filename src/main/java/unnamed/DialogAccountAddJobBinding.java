/*
 * Binds the job sheet: both inflate paths create the root without attaching and then call bind.
 * bind checks the five required children in order (title bar, three text fields, confirm button)
 * and returns a binding whose fields are all non-null.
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
 * View binding for layout dialog_account_add_job: the sheet's title bar, the company, industry
 * and job fields and the confirm button.
 */
public final class DialogAccountAddJobBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BottomSheetTitleLayout titleLayout;

  @NonNull
  public final EditText companyName;

  @NonNull
  public final EditText industry;

  @NonNull
  public final EditText job;

  @NonNull
  public final TextView confirmButton;

  /**
   * Stores views found elsewhere without checking them; bind performs the checks.
   */
  public DialogAccountAddJobBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetTitleLayout titleLayout,
      @NonNull EditText companyName,
      @NonNull EditText industry,
      @NonNull EditText job,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.companyName = companyName;
    this.industry = industry;
    this.job = job;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountAddJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes produce no LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountAddJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters during inflation; attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_account_add_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountAddJobBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup jumps past the return to the throw, with id still set to the
    // view that was not found, for example R.id.industry when company_name was present.
    missingId: {
      id = R.id.title_layout;
      // Only descendants of the root are searched.
      BottomSheetTitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.company_name;
      EditText companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.industry;
      EditText industry = ViewBindings.findChildViewById(rootView, id);
      if (industry == null) {
        break missingId;
      }

      id = R.id.job;
      EditText job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root view is not a LinearLayout.
      return new DialogAccountAddJobBinding((LinearLayout) rootView, titleLayout, companyName, industry, job, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
