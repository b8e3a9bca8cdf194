/*
 * Holds typed references to the views of the activity_search layout: the search input, a fragment
 * container, back and clear buttons, the search bar and a skeleton view. inflate or
 * inflateInternal inflates the layout and hands the root to bind. bind looks up each required
 * child by id and either builds the binding or throws a NullPointerException naming the first view
 * it could not find. The root view is stored twice, as root and as container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.search.ui.PlainEditText;
import com.huawei.chaspark.widget.SkeletonView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SearchActivityBinding implements ViewBinding {
    public final AppCompatImageView backButton;
    public final AppCompatImageView clearButton;
    /**
     * Same object as root; bind passes the root view for both.
     */
    public final LinearLayoutCompat container;
    public final FrameLayout fragmentContainer;
    public final LinearLayoutCompat root;
    public final PlainEditText searchInput;
    public final LinearLayoutCompat searchBar;
    public final SkeletonView skeletonView;


    public SearchActivityBinding(LinearLayoutCompat rootView, PlainEditText searchInput, FrameLayout fragmentContainer, AppCompatImageView backButton, AppCompatImageView clearButton, LinearLayoutCompat container, LinearLayoutCompat searchBar, SkeletonView skeletonView) {
        this.root = rootView;
        this.searchInput = searchInput;
        this.fragmentContainer = fragmentContainer;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.container = container;
        this.searchBar = searchBar;
        this.skeletonView = skeletonView;
    }



    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Lookup order is et_input, fragment_container, iv_back, iv_clear, search_bar, skeleton_view,
     * and the nested ifs stop at the first null.
     */
    public static SearchActivityBinding bind(View rootView) {
        View viewEt_input = ViewBindings.findChildViewById(rootView, R.id.et_input);
        if (viewEt_input != null) {
            PlainEditText searchInput = (PlainEditText) viewEt_input;
            // id tracks the view being looked up, so the throw below names the one that is
            // missing; for example, a missing iv_clear leaves id at R.id.iv_clear.
            int id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer != null) {
                id = R.id.iv_back;
                AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, R.id.iv_back);
                if (backButton != null) {
                    id = R.id.iv_clear;
                    AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, R.id.iv_clear);
                    if (clearButton != null) {
                        id = R.id.search_bar;
                        LinearLayoutCompat searchBar = ViewBindings.findChildViewById(rootView, R.id.search_bar);
                        if (searchBar != null) {
                            id = R.id.skeleton_view;
                            SkeletonView skeletonView = ViewBindings.findChildViewById(rootView, R.id.skeleton_view);
                            if (skeletonView != null) {
                                // The root must be a LinearLayoutCompat, or this cast throws
                                // ClassCastException.
                                return new SearchActivityBinding((LinearLayoutCompat) rootView, searchInput, fragmentContainer, backButton, clearButton, (LinearLayoutCompat) rootView, searchBar, skeletonView);
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only when et_input is missing; every other miss throws above with the tracked
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_input)));
    }

    /**
     * No parent is given, so the root gets no layout params from a container and is not attached.
     */
    public static SearchActivityBinding inflate(LayoutInflater inflater) {
        return inflateInternal(inflater, null, false);
    }

    public static SearchActivityBinding inflateInternal(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards lets the parent supply layout params;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
