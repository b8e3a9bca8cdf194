/*
 * Fills SignDialog's text slots with a title, a message built from the requested document ids, and
 * the cancel and agree labels, and forwards the two button clicks to the listener. The message is
 * the update notice followed by one tappable label per known id, separated by commas. Each tap
 * opens the in-app web view at the current environment's base URL plus that document's route.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.List;

/**
 * Asks the user to agree to updated privacy documents. Document "1" is the privacy statement and
 * "3" the user agreement; each is shown as a link to its page on the web front end.
 */
public class PrivacyDialog extends SignDialog {
    /**
     * The list order sets the order of the labels; ids other than "1" and "3" add no label.
     */
    private final List<String> privacyIds;
    private final PrivacyDialogListener listener;

    public PrivacyDialog(Context context, List<String> privacyIds, PrivacyDialogListener listener) {
        super(context);
        this.privacyIds = privacyIds;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitleText() {
        return getContext().getString(R.string.privacy_update_title);
    }

    @Override
    protected CharSequence getMessageText() {
        SpannableStringBuilder text = new SpannableStringBuilder(getContext().getString(R.string.privacy_update_message));
        for (int i = 0; i < privacyIds.size(); i++) {
            String id = privacyIds.get(i);
            // A comma goes before every entry after the first. For ids ["3", "1"], the text reads:
            // notice, agreement label, comma, privacy label.
            if (i > 0) {
                text.append(getContext().getString(R.string.common_symbol_comma));
            }
            if ("3".equals(id)) {
                appendLink(text, getContext().getString(R.string.common_chaspark_user_agreement), "#/terms");
            } else if ("1".equals(id)) {
                appendLink(text, getContext().getString(R.string.common_chaspark_and_privacy), "#/privacy-statement");
            }
        }
        return text;
    }

    private void appendLink(SpannableStringBuilder text, String label, String relativeUrl) {
        // The span covers exactly the label just appended, from the length before the append to
        // the length after it.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), MyH5WebViewActivity.class);
                // The base URL is read at tap time, so it reflects the environment active when the
                // link is tapped, not when the dialog was built.
                intent.putExtra("webview_url", EnvManager.currentConfig().getBaseUrl() + relativeUrl);
                getContext().startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected CharSequence getDenyText() {
        return getContext().getString(R.string.common_btn_cancel);
    }

    @Override
    protected CharSequence getAgreeText() {
        return getContext().getString(R.string.common_btn_agree);
    }

    @Override
    protected void onDenyClick() {
        // The listener gets no reference to the dialog, and this method does not dismiss it.
        if (listener != null) {
            listener.onDeny();
        }
    }

    /**
     * The dialog stays open: the listener dismisses it once the agreement is recorded.
     */
    @Override
    protected void onAgreeClick() {
        if (listener != null) {
            listener.onAgree(this);
        }
    }

    public interface PrivacyDialogListener {
        void onDeny();

        void onAgree(SignDialog dialog);
    }
}
