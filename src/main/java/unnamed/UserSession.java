/*
 * Keeps the user id and domain properties in static fields behind a class-level lock, and each
 * setter also forwards its value to analytics.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.clouds.koocdp.sdk.KoocdpAPI;

import org.json.JSONObject;

/**
 * The signed-in user's id and domains for this process; both also go to analytics, the id as the
 * distinct user id and the domains as properties sent with every later event.
 */
public final class UserSession {
    private static String uid;
    private static JSONObject domains;

    private UserSession() {
    }

    public static synchronized void setUid(String userId) {
        uid = userId;
        KoocdpAPI api = KoocdpAPI.getInstance();
        // An empty id is stored but not sent; when getInstance returns null, only the local copy
        // is kept.
        if (api != null && !TextUtils.isEmpty(userId)) {
            api.identify(userId);
        }
    }

    public static synchronized String getUid() {
        return uid;
    }

    public static synchronized void setDomains(JSONObject domainProperties) {
        domains = domainProperties;
        // Null clears the local copy but sends nothing to EventReporter.
        if (domainProperties != null) {
            EventReporter.setProfile(domainProperties);
        }
    }

    public static synchronized JSONObject getDomains() {
        return domains;
    }
}
