/*
 * Holds the views of account_container after they are inflated straight into an AccountContainer.
 * inflate adds the merge layout's children to the given parent, and bind then finds the four
 * required children inside it, so the binding's root is that parent. bind stops at the first
 * missing view and throws with its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for the merge layout account_container, inflated into an AccountContainer: the
 * account icon, its title, the text on the right, and the area that takes the taps.
 */
public final class AccountContainerBinding implements ViewBinding {
  /**
   * The parent the layout was merged into, since the layout has no root view of its own.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final View clickArea;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  public AccountContainerBinding(@NonNull View rootView, @NonNull View clickArea, @NonNull ImageView iconImage, @NonNull TextView rightText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.iconImage = iconImage;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountContainerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into a parent, so a null parent fails here even though
    // it is annotated non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent, which a merge layout requires.
    inflater.inflate(R.layout.account_container, parent);
    return bind(parent);
  }

  @NonNull
  public static AccountContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding that view's id,
    // and the error message names it.
    missingId: {
      id = R.id.click_area;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AccountContainerBinding(rootView, clickArea, iconImage, rightText, titleText);
    }
    // getResourceName gives the package-qualified name, as in ":id/click_area" after the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
