/*
 * A view binding for the invite record layout that holds typed references to the root
 * LinearLayoutCompat and seven required child views. inflate creates the layout and hands it to
 * bind. bind finds each child by ID and builds the binding only if every one is present; otherwise
 * it throws NullPointerException naming the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.TopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteRecordActivityBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;

    public final ConstraintLayout emptyView;

    public final Guideline guideline;

    public final AppCompatImageView ivIcon;

    public final NestedScrollView nestedScroll;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    public final TopBar topBar;

    /**
     * Stores the views as given; only bind guarantees that none of them is null.
     */
    public InviteRecordActivityBinding(LinearLayoutCompat paramLinearLayoutCompat, ConstraintLayout paramConstraintLayout, Guideline paramGuideline, AppCompatImageView paramAppCompatImageView, NestedScrollView paramNestedScrollView, RecyclerView paramRecyclerView, SmartRefreshLayout paramSmartRefreshLayout, TopBar paramTopBar) {
        this.rootView = paramLinearLayoutCompat;
        this.emptyView = paramConstraintLayout;
        this.guideline = paramGuideline;
        this.ivIcon = paramAppCompatImageView;
        this.nestedScroll = paramNestedScrollView;
        this.recyclerView = paramRecyclerView;
        this.refreshLayout = paramSmartRefreshLayout;
        this.topBar = paramTopBar;
    }

    public static InviteRecordActivityBinding bind(View paramView) {
        // i always holds the ID being looked up, so when a lookup returns null the exception below
        // names that view, and the IDs after it are not searched.
        int i = R.id.empty_view;
        ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(paramView, R.id.empty_view);
        if (constraintLayout != null) {
            i = R.id.guideline;
            Guideline guideline = (Guideline)ViewBindings.findChildViewById(paramView, R.id.guideline);
            if (guideline != null) {
                i = R.id.iv_icon;
                AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(paramView, R.id.iv_icon);
                if (appCompatImageView != null) {
                    i = R.id.nested_scroll;
                    NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(paramView, R.id.nested_scroll);
                    if (nestedScrollView != null) {
                        i = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(paramView, R.id.recycler_view);
                        if (recyclerView != null) {
                            i = R.id.refresh_layout;
                            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout)ViewBindings.findChildViewById(paramView, R.id.refresh_layout);
                            if (smartRefreshLayout != null) {
                                i = R.id.top_bar;
                                TopBar topBar = (TopBar)ViewBindings.findChildViewById(paramView, R.id.top_bar);
                                // The binding is built only when all seven views are found. The
                                // root itself is cast to LinearLayoutCompat, so bind must receive
                                // this layout's root; any other view type fails with
                                // ClassCastException.
                                if (topBar != null)
                                    return new InviteRecordActivityBinding((LinearLayoutCompat)paramView, constraintLayout, guideline, appCompatImageView, nestedScrollView, recyclerView, smartRefreshLayout, topBar);
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a null lookup. getResourceName turns the numeric ID in i into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(paramView.getResources().getResourceName(i)));
    }

    public static InviteRecordActivityBinding inflate(LayoutInflater paramLayoutInflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(paramLayoutInflater, null, false);
    }

    public static InviteRecordActivityBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
        // attachToRoot is always false here. When paramBoolean is set, the view is added to
        // paramViewGroup by hand, so paramViewGroup must not be null in that case.
        View view = paramLayoutInflater.inflate(R.layout.mine_invite_record_activity, paramViewGroup, false);
        if (paramBoolean)
            paramViewGroup.addView(view);
        return bind(view);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        // Returns the same LinearLayoutCompat that bind cast from the inflated view.
        return this.rootView;
    }
}
