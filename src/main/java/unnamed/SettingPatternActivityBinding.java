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

/**
 * View binding for the mine_settingpattern_activity layout. The root must be a LinearLayout, and
 * all seven child views must exist.
 */
public final class SettingPatternActivityBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView imBasic;

    public final AppCompatImageView imCompletely;

    public final RelativeLayout rlBasic;

    public final RelativeLayout rlCompletely;

    public final AppCompatTextView tvBasic;

    public final AppCompatTextView tvCompleteServices;

    public final AppCompatTextView tvCompletely;

    public SettingPatternActivityBinding(LinearLayout paramLinearLayout, AppCompatImageView paramAppCompatImageView1, AppCompatImageView paramAppCompatImageView2, RelativeLayout paramRelativeLayout1, RelativeLayout paramRelativeLayout2, AppCompatTextView paramAppCompatTextView1, AppCompatTextView paramAppCompatTextView2, AppCompatTextView paramAppCompatTextView3) {
        this.rootView = paramLinearLayout;
        this.imBasic = paramAppCompatImageView1;
        this.imCompletely = paramAppCompatImageView2;
        this.rlBasic = paramRelativeLayout1;
        this.rlCompletely = paramRelativeLayout2;
        this.tvBasic = paramAppCompatTextView1;
        this.tvCompleteServices = paramAppCompatTextView2;
        this.tvCompletely = paramAppCompatTextView3;
    }

    public static SettingPatternActivityBinding bind(View paramView) {
        // Each ID is stored in i before it is looked up, so a null result is reported under that
        // view's name. Later views are not looked up.
        int i = R.id.im_basic;
        AppCompatImageView appCompatImageView1 = (AppCompatImageView)ViewBindings.findChildViewById(paramView, R.id.im_basic);
        if (appCompatImageView1 != null) {
            i = R.id.im_completely;
            AppCompatImageView appCompatImageView = (AppCompatImageView)ViewBindings.findChildViewById(paramView, R.id.im_completely);
            if (appCompatImageView != null) {
                i = R.id.rl_basic;
                RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(paramView, R.id.rl_basic);
                if (relativeLayout != null) {
                    i = R.id.rl_completely;
                    RelativeLayout relativeLayout1 = (RelativeLayout)ViewBindings.findChildViewById(paramView, R.id.rl_completely);
                    if (relativeLayout1 != null) {
                        i = R.id.tv_basic;
                        AppCompatTextView appCompatTextView1 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, R.id.tv_basic);
                        if (appCompatTextView1 != null) {
                            i = R.id.tv_complete_services;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, R.id.tv_complete_services);
                            if (appCompatTextView2 != null) {
                                i = R.id.tv_completely;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView)ViewBindings.findChildViewById(paramView, R.id.tv_completely);
                                // The root view is cast to LinearLayout; any other root type
                                // throws ClassCastException.
                                if (appCompatTextView3 != null)
                                    return new SettingPatternActivityBinding((LinearLayout)paramView, appCompatImageView1, appCompatImageView, relativeLayout, relativeLayout1, appCompatTextView1, appCompatTextView2, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; getResourceName turns the ID in i into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(paramView.getResources().getResourceName(i)));
    }

    public static SettingPatternActivityBinding inflate(LayoutInflater paramLayoutInflater) {
        // With no parent, the root gets no parent layout params and stays unattached.
        return inflate(paramLayoutInflater, null, false);
    }

    public static SettingPatternActivityBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
        // attachToRoot is false, so the parent only provides layout params. The addView below
        // attaches the view, so passing true needs a non-null parent.
        View view = paramLayoutInflater.inflate(R.layout.mine_settingpattern_activity, paramViewGroup, false);
        if (paramBoolean)
            paramViewGroup.addView(view);
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
