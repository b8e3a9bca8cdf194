/*
 * View binding for a merge layout. inflate merges the layout's children into the given parent and
 * then binds that parent itself as the root. The FilterBar is looked up among them by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.FilterBar;

/**
 * View binding for the merge layout view_filter_bar, inflated into a FilterBarView: the sort and
 * filter bar.
 */
public final class ViewFilterBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FilterBar filterBar;

  public ViewFilterBarBinding(@NonNull View rootView, @NonNull FilterBar filterBar) {
    this.rootView = rootView;
    this.filterBar = filterBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so parent is required. A null parent fails here with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent, which is why bind below
    // receives parent as the root.
    inflater.inflate(R.layout.view_filter_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFilterBarBinding bind(@NonNull View rootView) {
    int id = R.id.filter_bar;
    FilterBar filterBar = ViewBindings.findChildViewById(rootView, id);
    if (filterBar == null) {
      // If no filter_bar view is found, the error names its resource.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ViewFilterBarBinding(rootView, filterBar);
  }
}
