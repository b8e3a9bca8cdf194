/*
 * Holds the views of activity_enviroment_switch: a LinearLayout root with a RecyclerView and an
 * included top bar bound through TopViewBinding. inflate builds the view tree, and bind looks up
 * the required children and throws on the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for layout activity_enviroment_switch. Every field is a required view found by
 * bind, so none is null.
 */
public final class ActivityEnviromentSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopViewBinding topBinding;

  public ActivityEnviromentSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TopViewBinding topBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.topBinding = topBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnviromentSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnviromentSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always receives the layout's own root. A given parent still
    // supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.activity_enviroment_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnviromentSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_binding;
      // The include's id, top_binding, is looked up as a plain view. Its children are bound by
      // TopViewBinding.bind, which can throw for its own missing views.
      View topBindingView = ViewBindings.findChildViewById(rootView, id);
      if (topBindingView == null) {
        break missingId;
      }
      TopViewBinding topBinding = TopViewBinding.bind(topBindingView);

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityEnviromentSwitchBinding((LinearLayout) rootView, recyclerView, topBinding);
    }
    // id still holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
