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

/**
 * Holds typed references to the views of the top_view layout, whose root is a LinearLayout.
 */
public final class TopViewBinding implements ViewBinding {

    public final LinearLayout actionBar;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivOne;

    public final AppCompatImageView ivTwo;

    public final RelativeLayout rlThree;

    public final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the root for both.
     */
    public final LinearLayout rootLayout;

    public final AppCompatTextView tvThree;

    public final AppCompatTextView tvTitle;

    public final TextView tvUnreadnew;

    public final AppCompatTextView tvUnreadnewthree;

    public TopViewBinding(LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, LinearLayout linearLayout3, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, TextView textView, AppCompatTextView appCompatTextView3) {
        this.rootView = linearLayout;
        this.actionBar = linearLayout2;
        this.ivBack = appCompatImageView;
        this.ivOne = appCompatImageView2;
        this.ivTwo = appCompatImageView3;
        this.rootLayout = linearLayout3;
        this.rlThree = relativeLayout;
        this.tvThree = appCompatTextView;
        this.tvTitle = appCompatTextView2;
        this.tvUnreadnew = textView;
        this.tvUnreadnewthree = appCompatTextView3;
    }

    /**
     * Looks up every required child in a fixed order and fails on the first one missing.
     */
    public static TopViewBinding bind(View view) {
        // i always holds the id of the view being looked up, so the exception can name the view
        // that is missing.
        int i = R.id.action_bar;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.action_bar);
        if (linearLayout != null) {
            i = R.id.iv_back;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_back);
            if (appCompatImageView != null) {
                i = R.id.iv_one;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_one);
                if (appCompatImageView2 != null) {
                    i = R.id.iv_two;
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_two);
                    if (appCompatImageView3 != null) {
                        // The root is cast directly and never looked up; a root that is not a
                        // LinearLayout throws ClassCastException here.
                        LinearLayout linearLayout2 = (LinearLayout) view;
                        i = R.id.rl_three;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_three);
                        if (relativeLayout != null) {
                            i = R.id.tv_three;
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_three);
                            if (appCompatTextView != null) {
                                i = R.id.tv_title;
                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                if (appCompatTextView2 != null) {
                                    i = R.id.tv_unreadnew;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_unreadnew);
                                    if (textView != null) {
                                        i = R.id.tv_unreadnewthree;
                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_unreadnewthree);
                                        if (appCompatTextView3 != null) {
                                            // The root appears twice in this call, once as
                                            // rootView and once as rootLayout; actionBar comes
                                            // second.
                                            return new TopViewBinding(linearLayout2, linearLayout, appCompatImageView, appCompatImageView2, appCompatImageView3, linearLayout2, relativeLayout, appCompatTextView, appCompatTextView2, textView, appCompatTextView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so i names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static TopViewBinding inflate(LayoutInflater layoutInflater) {
        // With no parent the inflated root gets no parent-derived layout params and is not
        // attached.
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * z selects whether the view is added to viewGroup; viewGroup must be non-null when z is true.
     */
    public static TopViewBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so that bind always receives the inflated root itself, not the
        // parent.
        View viewInflate = layoutInflater.inflate(R.layout.top_view, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // unnamed.Binding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
