/*
 * Supplies SignDialog's title, message and button labels from string resources, and turns each
 * button into a dismiss followed by one listener call: deny leads to onExit, and agree leads to
 * onAgreed.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;

/**
 * Shown after the user declines the privacy documents: without them the app can't be used, so the
 * user either leaves the app or agrees after all.
 */
public class PrivacyPolicyDialog extends SignDialog {
    private final PrivacyPolicyDialogListener listener;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyDialogListener listener, boolean cancelable) {
        super(context);
        this.listener = listener;
        // When false, neither the back key nor a tap outside closes the dialog, so the user must
        // pick one of the two buttons.
        setCancelable(cancelable);
    }

    @Override
    protected CharSequence getTitleText() {
        return getContext().getString(R.string.privacy_policy_required_title);
    }

    @Override
    protected CharSequence getMessageText() {
        return getContext().getString(R.string.privacy_policy_required_message);
    }

    @Override
    protected CharSequence getDenyText() {
        return getContext().getString(R.string.privacy_policy_exit);
    }

    @Override
    protected CharSequence getAgreeText() {
        return getContext().getString(R.string.common_btn_agree);
    }

    @Override
    protected void onDenyClick() {
        // The dialog is dismissed before the listener runs, so the listener always starts with it
        // closed, in both button handlers.
        dismiss();
        if (listener != null) {
            listener.onExit();
        }
    }

    @Override
    protected void onAgreeClick() {
        dismiss();
        if (listener != null) {
            listener.onAgreed();
        }
    }

    public interface PrivacyPolicyDialogListener {
        void onExit();

        void onAgreed();
    }
}
