/*
 * Turns the two row actions of the mention and reply list into page openings through the
 * activity's gotoDetailByUrl.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.message.model.MessageBean;

/**
 * The two actions of a mention or reply row: the first opens the sender's home page, the second
 * opens the page the message points to, where the user replies.
 */
public class MessageActionHelper {
    private final BaseActivity<?> activity;

    public MessageActionHelper(BaseActivity<?> activity) {
        this.activity = activity;
    }

    /**
     * Opens the sender's home page; a message without sender id or name does nothing.
     */
    public void handleFirstAction(MessageBean msg, int position) {
        String nid = msg.getNid();
        String name = msg.getName();
        if (TextUtils.isEmpty(nid) || TextUtils.isEmpty(name)) {
            return;
        }
        // Builds the base URL followed by "#/person/", the nid and "/home"; for nid abc that ends
        // in "#/person/abc/home". The sender's name becomes the page title.
        activity.gotoDetailByUrl(true, EnvManager.getBaseUrl() + "#/person/" + nid + "/home", name, true);
    }

    /**
     * Opens the message's page to reply there; a message without a page does nothing.
     */
    public void handleSecondAction(MessageBean msg, int position) {
        if (TextUtils.isEmpty(msg.getDetailUrl())) {
            return;
        }
        // The detail URL is opened exactly as the message carries it, with the message title as
        // the page title.
        activity.gotoDetailByUrl(true, msg.getDetailUrl(), msg.getTitle(), true);
    }
}
