/*
 * View binding for the basic home screen layout: inflate builds the layout, and bind looks up each
 * required child by id to fill the final fields. bind stops at the first id it cannot find and
 * throws with that id's name. A layout edit that drops one of these views therefore fails as soon
 * as the screen is bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout activity_basic_home. Every field is a required view found by bind, so none is null.
 */
public final class BasicHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView closeFull;

  @NonNull
  public final TextView collection;

  @NonNull
  public final TextView gopenBtn;

  @NonNull
  public final Toolbar header;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView openFull;

  public BasicHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView closeFull, @NonNull TextView collection, @NonNull TextView gopenBtn, @NonNull Toolbar header, @NonNull ImageView ivMenu, @NonNull TextView openFull) {
    this.rootView = rootView;
    this.closeFull = closeFull;
    this.collection = collection;
    this.gopenBtn = gopenBtn;
    this.header = header;
    this.ivMenu = ivMenu;
    this.openFull = openFull;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand when attachToParent is true. That
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_basic_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out of this block leaves id set to the view
    // that was missing.
    missingId: {
      id = R.id.close_full;
      TextView closeFull = ViewBindings.findChildViewById(rootView, id);
      if (closeFull == null) {
        break missingId;
      }

      id = R.id.collection;
      TextView collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.gopen_btn;
      TextView gopenBtn = ViewBindings.findChildViewById(rootView, id);
      if (gopenBtn == null) {
        break missingId;
      }

      id = R.id.header;
      Toolbar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.open_full;
      TextView openFull = ViewBindings.findChildViewById(rootView, id);
      if (openFull == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here.
      return new BasicHomeBinding((ConstraintLayout) rootView, closeFull, collection, gopenBtn, header, ivMenu, openFull);
    }
    // Turns the numeric id into its resource name for the message. A missing iv_menu, for example,
    // is reported by its full resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
