/*
 * Collects a shared link's fields through setters and turns them into one extras Bundle for the
 * share intent. isValid allows sending only with an app id plus a title or a link. getExtras
 * builds a fresh Bundle on each call, writing the fixed keys first and the caller's extra bundle
 * last.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A link message shared to WeLink: its text, link, target app id and any extra data (such as the
 * card JSON), sent as the extras of the share intent.
 */
public class WeLinkMessage extends ShareIntentData {
    public final WeLinkApp app;
    public String title;
    public String link;
    public String appId;
    public Bundle extraBundle;

    public WeLinkMessage(WeLinkApp app) {
        this.app = app;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    /**
     * Needs a target app id and something to show: a title or a link.
     */
    @Override
    public boolean isValid() {
        // Example: appId "a1" with an empty title and link "l" passes; appId "a1" with both title
        // and link empty fails, as does any message without an appId.
        return !TextUtils.isEmpty(appId) && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(link));
    }

    @Override
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        extras.putString(Intent.EXTRA_TEXT, title);
        extras.putString("link", link);
        extras.putString("appId", appId);
        if (app != null) {
            extras.putString("appName", app.getAppName());
        }
        if (extraBundle != null) {
            // Copied last, so a key in the extra bundle such as "link" or "appId" replaces the
            // value set from the fields above.
            extras.putAll(extraBundle);
        }
        return extras;
    }
}
