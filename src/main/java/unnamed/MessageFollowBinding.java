/*
 * Holds typed references to the views of the activity_messagefollow layout: an empty-state view, a
 * list, a refresh layout, an included title bar and a text view, under a ConstraintLayout root.
 * The inflate methods create the layout and hand it to bind, which finds each child by id and
 * builds the binding, including a nested NotdividingTitleBinding for the title bar. A missing view
 * stops bind with a NullPointerException that names the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the <code>@layout/activity_messagefollow</code> layout.
 */
public final class MessageFollowBinding implements ViewBinding {

    public final EmptyPageView emptyView;

    public final RecyclerView recyclerReferrals;

    public final SmartRefreshLayout refreshLayout;

    public final NotdividingTitleBinding topTitle;

    public final AppCompatTextView tvNomore;

    public final ConstraintLayout rootView;

    public MessageFollowBinding(ConstraintLayout rootView, EmptyPageView emptyView,
            RecyclerView recyclerReferrals, SmartRefreshLayout refreshLayout,
            NotdividingTitleBinding topTitle, AppCompatTextView tvNomore) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerReferrals = recyclerReferrals;
        this.refreshLayout = refreshLayout;
        this.topTitle = topTitle;
        this.tvNomore = tvNomore;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of <code>@layout/activity_messagefollow</code>.
     */
    public static MessageFollowBinding inflate(LayoutInflater inflater) {
        
        // Inflates with no parent and does not attach, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * Creates the <code>@layout/activity_messagefollow</code> instance. The layout can optionally
     * be attached to the {@code parent}.
     */
    public static MessageFollowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        LayoutInflater layoutInflater = inflater;
        // Always inflates with attachToParent false and adds the view itself, so a parent still
        // supplies layout params; parent must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_messagefollow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds pre-inflated views of <code>@layout/activity_messagefollow</code> to an instance of
     * {@link MessageFollowBinding}.
     *
     * @throws NullPointerException if any views are {@code null} after inflation
     */
    public static MessageFollowBinding bind(View view) {

        int id;
        // Each failed lookup breaks out of this labeled block with id holding the view that was
        // not found, so the code after the block can report that id.
        missingId: {
            id = R.id.empty_view;
            EmptyPageView emptyView = ViewBindings.findChildViewById(view, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_referrals;
            RecyclerView recyclerReferrals = ViewBindings.findChildViewById(view, id);
            if (recyclerReferrals == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.top_title;
            View topTitle = ViewBindings.findChildViewById(view, id);
            if (topTitle == null) {
                break missingId;
            }
            // The title bar is an included layout, so its root is found first and then bound by
            // its own binding class, which throws in the same way if its children are missing.
            NotdividingTitleBinding topTitleBinding = NotdividingTitleBinding.bind(topTitle);

            id = R.id.tv_nomore;
            AppCompatTextView tvNomore = ViewBindings.findChildViewById(view, id);
            if (tvNomore == null) {
                break missingId;
            }

            // The cast requires view to be the ConstraintLayout root of this layout.
            return new MessageFollowBinding((ConstraintLayout) view, emptyView,
                    recyclerReferrals, refreshLayout, topTitleBinding, tvNomore);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
