/*
 * Wraps the inflated codeshare layout and holds direct references to its root and to fourteen
 * child views. inflate builds the view tree through a LayoutInflater and passes it to bind. bind
 * looks up each child by its R.id in a fixed order, then hands all of them to the constructor, so
 * every field is non-null once construction succeeds. If any child is missing, bind throws instead
 * of returning a partial binding.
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

public final class MineCodeshareBinding implements ViewBinding {
    public final AppCompatImageView imCode;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivOne;
    public final AppCompatImageView ivTwo;
    public final LinearLayout llCode;
    public final LinearLayout llDownload;
    public final LinearLayout llTop;
    public final LinearLayout llWechat;
    public final LinearLayout llWeixin;
    public final LinearLayout llWelink;
    /**
     * The view given to bind is cast to this type, so the layout's root must be a RelativeLayout
     * or bind fails with a ClassCastException.
     */
    public final RelativeLayout rootView;
    public final AppCompatTextView tvCode;
    public final AppCompatTextView tvCopy;
    public final AppCompatTextView tvExplain;
    public final AppCompatTextView tvTitle;

    /**
     * Only stores its arguments; bind calls it after every lookup has succeeded, and the order of
     * parameters must match the order bind passes them in.
     */
    public MineCodeshareBinding(RelativeLayout rootView, AppCompatImageView imCode, AppCompatImageView ivBack, AppCompatImageView ivOne, AppCompatImageView ivTwo, LinearLayout llCode, LinearLayout llDownload, LinearLayout llTop, LinearLayout llWechat, LinearLayout llWeixin, LinearLayout llWelink, AppCompatTextView tvCode, AppCompatTextView tvCopy, AppCompatTextView tvExplain, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.imCode = imCode;
        this.ivBack = ivBack;
        this.ivOne = ivOne;
        this.ivTwo = ivTwo;
        this.llCode = llCode;
        this.llDownload = llDownload;
        this.llTop = llTop;
        this.llWechat = llWechat;
        this.llWeixin = llWeixin;
        this.llWelink = llWelink;
        this.tvCode = tvCode;
        this.tvCopy = tvCopy;
        this.tvExplain = tvExplain;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same root view that was passed to bind, not a copy.
     */
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root is neither attached nor given layout parameters from a parent.
     */
    public static MineCodeshareBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates detached and then adds the view by hand when attachToParent is true. In that
     * case parent must be non-null, or addView throws.
     */
    public static MineCodeshareBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent to build the root's layout
        // parameters without attaching it; attaching happens below only when asked.
        View root = layoutInflater.inflate(R.layout.mine_codeshare_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child is reported only after the view
        // is already attached.
        return bind(root);
    }

    /**
     * Accepts any already-inflated view, such as one created by a fragment or adapter, as long as
     * it is a RelativeLayout containing all fourteen IDs.
     */
    public static MineCodeshareBinding bind(View view) {
        // id always holds the ID being looked up, so the exception below can name the view that
        // was not found.
        int id = R.id.im_code;
        // Each lookup searches under the given view; a null result skips the rest of the chain and
        // reaches the throw below.
        AppCompatImageView imCode = ViewBindings.findChildViewById(view, R.id.im_code);
        if (imCode != null) {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_one;
                AppCompatImageView ivOne = ViewBindings.findChildViewById(view, R.id.iv_one);
                if (ivOne != null) {
                    id = R.id.iv_two;
                    AppCompatImageView ivTwo = ViewBindings.findChildViewById(view, R.id.iv_two);
                    if (ivTwo != null) {
                        id = R.id.ll_code;
                        LinearLayout llCode = ViewBindings.findChildViewById(view, R.id.ll_code);
                        if (llCode != null) {
                            id = R.id.ll_download;
                            LinearLayout llDownload = ViewBindings.findChildViewById(view, R.id.ll_download);
                            if (llDownload != null) {
                                id = R.id.ll_top;
                                LinearLayout llTop = ViewBindings.findChildViewById(view, R.id.ll_top);
                                if (llTop != null) {
                                    id = R.id.ll_wechat;
                                    LinearLayout llWechat = ViewBindings.findChildViewById(view, R.id.ll_wechat);
                                    if (llWechat != null) {
                                        id = R.id.ll_weixin;
                                        LinearLayout llWeixin = ViewBindings.findChildViewById(view, R.id.ll_weixin);
                                        if (llWeixin != null) {
                                            id = R.id.ll_welink;
                                            LinearLayout llWelink = ViewBindings.findChildViewById(view, R.id.ll_welink);
                                            if (llWelink != null) {
                                                id = R.id.tv_code;
                                                AppCompatTextView tvCode = ViewBindings.findChildViewById(view, R.id.tv_code);
                                                if (tvCode != null) {
                                                    id = R.id.tv_copy;
                                                    AppCompatTextView tvCopy = ViewBindings.findChildViewById(view, R.id.tv_copy);
                                                    if (tvCopy != null) {
                                                        id = R.id.tv_explain;
                                                        AppCompatTextView tvExplain = ViewBindings.findChildViewById(view, R.id.tv_explain);
                                                        if (tvExplain != null) {
                                                            id = R.id.tv_title;
                                                            AppCompatTextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                                                            if (tvTitle != null) {
                                                                // Reached only when all fourteen lookups returned
                                                                // non-null views.
                                                                return new MineCodeshareBinding((RelativeLayout) view, imCode, ivBack, ivOne, ivTwo, llCode, llDownload, llTop, llWechat, llWeixin, llWelink, tvCode, tvCopy, tvExplain, tvTitle);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing ID is named; later views are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
