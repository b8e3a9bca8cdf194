/*
 * Holds typed references to the views of the top bar layout. inflate and inflateWithParent inflate
 * the layout and hand its root to bind. bind looks up each required child and fails with the
 * missing view's resource name when one is absent. The root is cast to LinearLayout and stored as
 * both rootView and rootLayout, so getRoot returns the inflated layout's own root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TopViewBinding implements ViewBinding {

    public final LinearLayout actionBar;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivOne;

    public final AppCompatImageView ivTwo;

    public final RelativeLayout rlThree;

    /**
     * Same object as rootLayout; both come from casting the view passed to bind.
     */
    public final LinearLayout rootView;

    public final LinearLayout rootLayout;

    public final AppCompatTextView tvThree;

    public final AppCompatTextView tvTitle;

    /**
     * A plain TextView, unlike the other text fields, and bind assigns it with that type.
     */
    public final TextView tvUnreadnew;

    public final AppCompatTextView tvUnreadnewthree;

    public TopViewBinding(LinearLayout rootView, LinearLayout actionBar, AppCompatImageView ivBack, AppCompatImageView ivOne, AppCompatImageView ivTwo, LinearLayout rootLayout, RelativeLayout rlThree, AppCompatTextView tvThree, AppCompatTextView tvTitle, TextView tvUnreadnew, AppCompatTextView tvUnreadnewthree) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.ivBack = ivBack;
        this.ivOne = ivOne;
        this.ivTwo = ivTwo;
        this.rootLayout = rootLayout;
        this.rlThree = rlThree;
        this.tvThree = tvThree;
        this.tvTitle = tvTitle;
        this.tvUnreadnew = tvUnreadnew;
        this.tvUnreadnewthree = tvUnreadnewthree;
    }

    /**
     * Lookups run in a fixed order and stop at the first missing view. For example, if iv_one is
     * absent, id holds iv_one's id and no later view is checked.
     */
    public static TopViewBinding bind(View view) {
        // id always holds the id of the view being looked up, so the exception can name the view
        // that is missing.
        int id = R.id.action_bar;
        // findChildViewById returns null when no child has the id. Its generic result is cast at
        // assignment, so a child of another class throws ClassCastException instead.
        LinearLayout actionBar = ViewBindings.findChildViewById(view, R.id.action_bar);
        if (actionBar != null) {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_one;
                AppCompatImageView ivOne = ViewBindings.findChildViewById(view, R.id.iv_one);
                if (ivOne != null) {
                    id = R.id.iv_two;
                    AppCompatImageView ivTwo = ViewBindings.findChildViewById(view, R.id.iv_two);
                    if (ivTwo != null) {
                        // A root that is not a LinearLayout throws ClassCastException here, before
                        // the remaining lookups run.
                        LinearLayout rootLayout = (LinearLayout) view;
                        id = R.id.rl_three;
                        RelativeLayout rlThree = ViewBindings.findChildViewById(view, R.id.rl_three);
                        if (rlThree != null) {
                            id = R.id.tv_three;
                            AppCompatTextView tvThree = ViewBindings.findChildViewById(view, R.id.tv_three);
                            if (tvThree != null) {
                                id = R.id.tv_title;
                                AppCompatTextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                                if (tvTitle != null) {
                                    id = R.id.tv_unreadnew;
                                    TextView tvUnreadnew = ViewBindings.findChildViewById(view, R.id.tv_unreadnew);
                                    if (tvUnreadnew != null) {
                                        id = R.id.tv_unreadnewthree;
                                        AppCompatTextView tvUnreadnewthree = ViewBindings.findChildViewById(view, R.id.tv_unreadnewthree);
                                        if (tvUnreadnewthree != null) {
                                            // rootLayout is passed for both the rootView and the
                                            // rootLayout parameters.
                                            return new TopViewBinding(rootLayout, actionBar, ivBack, ivOne, ivTwo, rootLayout, rlThree, tvThree, tvTitle, tvUnreadnew, tvUnreadnewthree);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates without a parent, so the layout_ attributes on the XML root are not turned into
     * layout params.
     */
    public static TopViewBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * attachToParent selects whether the view is added to parent; parent must be non-null when
     * attachToParent is true.
     */
    public static TopViewBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view by hand. The parent still supplies layout
        // params, and the returned root is the layout's own root, not the parent.
        View root = layoutInflater.inflate(R.layout.top_view, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if a child is missing the root stays attached
            // to the parent when the exception is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // unnamed.Binding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
