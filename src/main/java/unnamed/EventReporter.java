/*
 * Forwards events and super properties to the analytics SDK singleton, checking on every call that
 * one exists.
 */
package unnamed;

import com.huawei.clouds.koocdp.sdk.KoocdpAPI;

import org.json.JSONObject;

/**
 * Hands analytics events and user properties to the Koocdp SDK started by TrackUtil; does nothing
 * while the SDK is not configured.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void send(String eventName, JSONObject properties) {
        KoocdpAPI api = KoocdpAPI.getInstance();
        // A null instance means analytics is not set up; the event is logged at debug level and
        // dropped, not queued.
        if (api == null) {
            Logger.debug(TAG, "analytics not started, event dropped: " + eventName);
            return;
        }
        api.track(eventName, properties);
    }

    /**
     * The user properties travel with every later event.
     */
    public static void setProfile(JSONObject userProperties) {
        KoocdpAPI api = KoocdpAPI.getInstance();
        // Without an instance the properties are dropped silently and are not kept for later.
        if (api == null) {
            return;
        }
        api.registerSuperProperties(userProperties);
    }
}
