/*
 * Holds typed references to the views of the activity_message_page layout: an empty-state view, a
 * content container, a list, a pull-to-refresh layout and an included title bar. inflate or
 * inflateInternal inflates the layout and hands the root to bind. bind looks up each required
 * child by id and builds the binding, or throws a NullPointerException naming the first view it
 * could not find. The fields are final and set once in the constructor, so a binding always points
 * at one inflated tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityBinding implements ViewBinding {
    public final EmptyPageView emptyView;
    public final LinearLayoutCompat llContent;

    public final RecyclerView recycler;

    public final SmartRefreshLayout refreshLayout;
    public final LinearLayoutCompat root;
    public final NotdividingTitleBinding topBar;

    public ActivityBinding(LinearLayoutCompat rootView, EmptyPageView emptyView, LinearLayoutCompat llContent, RecyclerView recycler, SmartRefreshLayout refreshLayout, NotdividingTitleBinding topBar) {
        this.root = rootView;
        this.emptyView = emptyView;
        this.llContent = llContent;
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.topBar = topBar;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    public static ActivityBinding inflate(LayoutInflater inflater) {
        return inflateInternal(inflater, null, false);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Looks the views up in a fixed order: empty_view, ll_content, recycler, refresh_layout,
     * top_bar. The nested ifs stop at the first null, and the outer throw covers a missing
     * empty_view.
     */
    public static ActivityBinding bind(View rootView) {
        View viewEmptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
        if (viewEmptyView != null) {
            // id always holds the id being looked up, so when a lookup fails the throw below
            // reports that view; for example, a missing recycler leaves id at R.id.recycler.
            int id = R.id.ll_content;
            LinearLayoutCompat llContent = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.ll_content);
            if (llContent != null) {
                id = R.id.recycler;
                RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler);
                if (recycler != null) {
                    id = R.id.refresh_layout;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
                    if (refreshLayout != null) {
                        id = R.id.top_bar;
                        View topBarView = ViewBindings.findChildViewById(rootView, R.id.top_bar);
                        if (topBarView != null) {
                            // top_bar is an included layout, so it is wrapped in its own binding
                            // rather than stored as a plain View.
                            NotdividingTitleBinding topBar = NotdividingTitleBinding.bind(topBarView);
                            // The root and the empty view are cast here; a root that is not a
                            // LinearLayoutCompat, or an empty_view of another type, throws
                            // ClassCastException.
                            return new ActivityBinding((LinearLayoutCompat) rootView, (EmptyPageView) viewEmptyView, llContent, recycler, refreshLayout, topBar);
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_view)));
    }

    public static ActivityBinding inflateInternal(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent supply layout params only; the view is then
        // added explicitly, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_message_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
