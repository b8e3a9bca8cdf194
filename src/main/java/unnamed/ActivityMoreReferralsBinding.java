/*
 * Holds typed references to the views of the more-referrals layout: a ConstraintLayout root with
 * an empty-page view, a recycler list, a refresh layout and an included title bar. Both inflate
 * overloads create the layout and pass its root to bind. bind looks each child up by ID in a fixed
 * order and throws on the first one that is absent, so every field of a returned binding is
 * non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class ActivityMoreReferralsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyPageView emptyView;

  @NonNull
  public final RecyclerView referralsList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NotdividingTitleBinding topTitle;

  public ActivityMoreReferralsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyPageView emptyView, @NonNull RecyclerView referralsList,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull NotdividingTitleBinding topTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.referralsList = referralsList;
    this.refreshLayout = refreshLayout;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreReferralsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreReferralsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_morereferrals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreReferralsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this block therefore leaves
    // id holding the first missing view, and the code below turns it into a readable resource
    // name.
    missingId: {
      id = R.id.empty_view;
      EmptyPageView emptyView = (EmptyPageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_referrals;
      RecyclerView referralsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (referralsList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.top_title;
      View topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }
      // The title is an included layout, so its root view is wrapped in its own binding instead of
      // being stored directly.
      NotdividingTitleBinding binding_topTitle = NotdividingTitleBinding.bind(topTitle);

      // The cast requires the layout's top-level view to be a ConstraintLayout, and any other root
      // type throws ClassCastException.
      return new ActivityMoreReferralsBinding((ConstraintLayout) rootView, emptyView,
          referralsList, refreshLayout, binding_topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
