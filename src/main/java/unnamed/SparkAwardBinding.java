/*
 * View binding for a screen layout with a share button, two loading views, a refresh layout, an
 * award list, a status view and an included top bar. inflate creates the layout and passes it to
 * bind, which looks up every required child by id and builds the binding. If any child is missing,
 * bind throws a NullPointerException naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SparkAwardBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final FloatingActionButton fabShare;

  public final LoadingView loadingView;

  public final LoadingView refreshHeader;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView sparkAwardList;

  public final StatusExceptionView statusExceptionView;

  public final TopViewBinding topView;

  public SparkAwardBinding(ConstraintLayout rootView, FloatingActionButton fabShare,
      LoadingView loadingView, LoadingView refreshHeader, SmartRefreshLayout refreshLayout,
      RecyclerView sparkAwardList, StatusExceptionView statusExceptionView,
      TopViewBinding topView) {
    this.rootView = rootView;
    this.fabShare = fabShare;
    this.loadingView = loadingView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.sparkAwardList = sparkAwardList;
    this.statusExceptionView = statusExceptionView;
    this.topView = topView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SparkAwardBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static SparkAwardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the layout root; when attachToParent is
    // true, parent must be non-null and receives the view afterwards.
    View root = inflater.inflate(R.layout.activity_spark_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SparkAwardBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the view that was not
    // found.
    missingId: {
      id = R.id.fab_share;
      FloatingActionButton fabShare = ViewBindings.findChildViewById(rootView, id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      LoadingView refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.spark_award_list;
      RecyclerView sparkAwardList = ViewBindings.findChildViewById(rootView, id);
      if (sparkAwardList == null) {
        break missingId;
      }

      id = R.id.status_exception_view;
      StatusExceptionView statusExceptionView = ViewBindings.findChildViewById(rootView, id);
      if (statusExceptionView == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      // top_view is an included layout, bound through its own binding class.
      TopViewBinding binding_topView = TopViewBinding.bind(topView);

      // The root must be a ConstraintLayout, or the cast fails.
      return new SparkAwardBinding((ConstraintLayout) rootView, fabShare, loadingView,
          refreshHeader, refreshLayout, sparkAwardList, statusExceptionView, binding_topView);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
