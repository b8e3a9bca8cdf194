/*
 * Holds typed references to the views of the dialog_confirm_unbound layout: a ConstraintLayout
 * root, one EditText and eight text views. Callers either inflate the layout, which then binds it,
 * or pass an already inflated root to bind, which looks up every child by ID and fails with a
 * NullPointerException naming the first one absent. The resulting object never changes its
 * references, and getRoot hands back that root view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

public final class DialogConfirmUnboundBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final EditText etVerifyCode;
    @NonNull
    public final TextView tvAuthorizeMethod;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvUnboundTip;
    @NonNull
    public final TextView tvVerifyCode;
    @NonNull
    public final TextView tvVerifyCodeError;

    public DialogConfirmUnboundBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull EditText etVerifyCode,
                                        @NonNull TextView tvAuthorizeMethod,
                                        @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
                                        @NonNull TextView tvGetCode,
                                        @NonNull TextView tvPhone, @NonNull TextView tvUnboundTip,
                                        @NonNull TextView tvVerifyCode,
                                        @NonNull TextView tvVerifyCodeError) {
        this.rootView = rootView;
        this.etVerifyCode = etVerifyCode;
        this.tvAuthorizeMethod = tvAuthorizeMethod;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvGetCode = tvGetCode;
        this.tvPhone = tvPhone;
        this.tvUnboundTip = tvUnboundTip;
        this.tvVerifyCode = tvVerifyCode;
        this.tvVerifyCodeError = tvVerifyCodeError;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConfirmUnboundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConfirmUnboundBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The layout is always inflated detached and, when requested, added afterwards, so bind
        // runs on the same root either way; attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_confirm_unbound, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConfirmUnboundBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, when a break leaves the labelled block, it still
        // holds the ID of the view that was not found.
        int id;
        missingId:
        {
            // Lookups run in a fixed order and stop at the first miss: if tv_cancel and tv_phone
            // were both absent, only tv_cancel's resource name appears in the message.
            id = R.id.et_verify_code;
            EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerifyCode == null) {
                break missingId;
            }

            id = R.id.tv_authorize_method;
            TextView tvAuthorizeMethod = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorizeMethod == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_get_code;
            TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetCode == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_unbound_tip;
            TextView tvUnboundTip = ViewBindings.findChildViewById(rootView, id);
            if (tvUnboundTip == null) {
                break missingId;
            }

            id = R.id.tv_verify_code;
            TextView tvVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCode == null) {
                break missingId;
            }

            id = R.id.tv_verify_code_error;
            TextView tvVerifyCodeError = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCodeError == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a ConstraintLayout
            // fails here with ClassCastException.
            return new DialogConfirmUnboundBinding((ConstraintLayout) rootView, etVerifyCode,
                    tvAuthorizeMethod, tvCancel, tvConfirm, tvGetCode,
                    tvPhone, tvUnboundTip, tvVerifyCode,
                    tvVerifyCodeError);
        }
        // Reached only via break; getResourceName turns the numeric ID into its full resource name
        // for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
