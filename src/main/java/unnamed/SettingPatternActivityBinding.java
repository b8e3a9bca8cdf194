/*
 * A view binding for the setting pattern layout that keeps the root LinearLayout and seven
 * required children: two image views, two RelativeLayouts and three text views. inflate creates
 * the layout and passes it to bind. bind looks the children up in a fixed order and builds the
 * binding only when every one is found; otherwise it throws NullPointerException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingPatternActivityBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView imBasic;

    public final AppCompatImageView imCompletely;

    public final RelativeLayout rlBasic;

    public final RelativeLayout rlCompletely;

    public final AppCompatTextView tvBasic;

    public final AppCompatTextView tvCompleteServices;

    public final AppCompatTextView tvCompletely;

    /**
     * Keeps the references as given; only bind checks that they are non-null.
     */
    public SettingPatternActivityBinding(LinearLayout rootView, AppCompatImageView imBasic, AppCompatImageView imCompletely, RelativeLayout rlBasic, RelativeLayout rlCompletely, AppCompatTextView tvBasic, AppCompatTextView tvCompleteServices, AppCompatTextView tvCompletely) {
        this.rootView = rootView;
        this.imBasic = imBasic;
        this.imCompletely = imCompletely;
        this.rlBasic = rlBasic;
        this.rlCompletely = rlCompletely;
        this.tvBasic = tvBasic;
        this.tvCompleteServices = tvCompleteServices;
        this.tvCompletely = tvCompletely;
    }

    public static SettingPatternActivityBinding bind(View view) {
        // Each ID is stored in id before it is looked up, so a null result is reported under that
        // view's name. Later views are not looked up.
        int id = R.id.im_basic;
        // findChildViewById returns null instead of throwing when the ID is absent, and that null
        // drives the chain of branches below.
        AppCompatImageView imBasic = ViewBindings.findChildViewById(view, R.id.im_basic);
        if (imBasic != null) {
            id = R.id.im_completely;
            AppCompatImageView imCompletely = ViewBindings.findChildViewById(view, R.id.im_completely);
            if (imCompletely != null) {
                id = R.id.rl_basic;
                RelativeLayout rlBasic = ViewBindings.findChildViewById(view, R.id.rl_basic);
                if (rlBasic != null) {
                    id = R.id.rl_completely;
                    RelativeLayout rlCompletely = ViewBindings.findChildViewById(view, R.id.rl_completely);
                    if (rlCompletely != null) {
                        id = R.id.tv_basic;
                        AppCompatTextView tvBasic = ViewBindings.findChildViewById(view, R.id.tv_basic);
                        if (tvBasic != null) {
                            id = R.id.tv_complete_services;
                            AppCompatTextView tvCompleteServices = ViewBindings.findChildViewById(view, R.id.tv_complete_services);
                            if (tvCompleteServices != null) {
                                id = R.id.tv_completely;
                                AppCompatTextView tvCompletely = ViewBindings.findChildViewById(view, R.id.tv_completely);
                                // The root is cast to LinearLayout, so bind must be given this
                                // layout's root; any other view type fails with
                                // ClassCastException.
                                if (tvCompletely != null)
                                    return new SettingPatternActivityBinding((LinearLayout)view, imBasic, imCompletely, rlBasic, rlCompletely, tvBasic, tvCompleteServices, tvCompletely);
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; getResourceName turns the ID in id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SettingPatternActivityBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(layoutInflater, null, false);
    }

    public static SettingPatternActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so the inflater uses parent only for layout params.
        // Attaching is done by addView below, which needs a non-null parent when attachToParent is
        // true.
        View view = layoutInflater.inflate(R.layout.mine_settingpattern_activity, parent, false);
        if (attachToParent)
            parent.addView(view);
        // bind runs on the newly inflated view whether or not it was attached.
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        // This is the same object that bind cast from the inflated view.
        return this.rootView;
    }
}
