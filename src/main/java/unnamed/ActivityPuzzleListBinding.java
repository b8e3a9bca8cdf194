/*
 * Collects the views of a list screen: an included top bar, a loading indicator, an end-of-list
 * marker, the list itself inside a refresh container and a share control. inflate creates the tree
 * and passes it to bind. bind finds each view by id and builds the nested TopViewBinding for the
 * header before the rest. The constructor is public, so a caller can pass views in directly and
 * skip the lookups and checks in bind.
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
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for layout activity_puzzle_list. Every field is a required view found by bind, so
 * none is null.
 */
public final class ActivityPuzzleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding for the included top bar, built from the view with id header.
   */
  @NonNull
  public final TopViewBinding header;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Typed as plain View, so it can hold any view type, and callers get only View methods without a
   * cast.
   */
  @NonNull
  public final View noMoreView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Also a plain View, so the share control may be any view type in the layout.
   */
  @NonNull
  public final View shareButton;

  public ActivityPuzzleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopViewBinding header, @NonNull LoadingView loadingView, @NonNull View noMoreView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull View shareButton) {
    this.rootView = rootView;
    this.header = header;
    this.loadingView = loadingView;
    this.noMoreView = noMoreView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPuzzleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPuzzleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand when attachToParent is true. In that case parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_puzzle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view in field order. The first one not found stops binding.
   */
  @NonNull
  public static ActivityPuzzleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // Only the header view itself is checked here; what lies inside it is left to
      // TopViewBinding.bind.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      TopViewBinding header = TopViewBinding.bind(headerView);

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_more_view;
      View noMoreView = ViewBindings.findChildViewById(rootView, id);
      if (noMoreView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.share_button;
      View shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityPuzzleListBinding((ConstraintLayout) rootView, header, loadingView,
          noMoreView, recyclerView, refreshLayout, shareButton);
    }
    // id holds whichever lookup failed. For example, if recycler_view is missing, the header,
    // loading and no-more views were already found, and the message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
