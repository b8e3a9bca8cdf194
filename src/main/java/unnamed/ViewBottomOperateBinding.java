/*
 * View binding for view_bottom_operate. inflate builds the layout, and bind finds the four text
 * views by id and wraps them together with the LinearLayout root. If any view is absent, bind
 * throws a NullPointerException that names its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.huawei.chaspark.R;

/**
 * View binding for layout view_bottom_operate: the label and the view, favorite and share counts under a list item.
 */
public final class ViewBottomOperateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView watchCount;

  @NonNull
  public final TextView favorite;

  @NonNull
  public final TextView share;

  private ViewBottomOperateBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull TextView watchCount, @NonNull TextView favorite, @NonNull TextView share) {
    this.rootView = rootView;
    this.label = label;
    this.watchCount = watchCount;
    this.favorite = favorite;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomOperateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so its layout params come from
    // parent, and the root is then added by hand. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.view_bottom_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomOperateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the missing view's
    // id, so the error below names the first absent view.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.watch_count;
      TextView watchCount = ViewBindings.findChildViewById(rootView, id);
      if (watchCount == null) {
        break missingId;
      }

      id = R.id.favorite;
      TextView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException.
      return new ViewBottomOperateBinding((LinearLayout) rootView, label, watchCount, favorite, share);
    }
    // The resource name has the form package:type/entry, for example ending in id/label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
