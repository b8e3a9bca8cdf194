/*
 * Binds the feedback-record layout. inflate builds the view tree, and bind finds the one required
 * child, the SmartRefreshLayout, and wraps it with the root in an instance. If that child is
 * missing, binding stops with an exception naming the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout mine_feedback_record_activity. Every field is a required view found by bind, so none is
 * null.
 */
public final class RecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public RecordBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, then attached by hand. This way bind receives the
    // inflated root itself rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.mine_feedback_record_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: break skips the return and jumps to the error path, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root view must be one.
      return new RecordBinding((LinearLayout) rootView, refreshLayout);
    }
    // The resource name makes the message readable, naming refresh_layout rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
