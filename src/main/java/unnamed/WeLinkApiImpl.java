/*
 * Exposes WeLink helpers as an IntentHandler. It reports whether WeLink is installed and its API
 * is supported, forwards priority requests, and turns authorization intents into responses for the
 * navigation context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeLinkApiImpl implements IntentHandler {

    public final Context context;

    public WeLinkApiImpl(Context context, int supportWeLinkSDKVersion) {
        this.context = context;
        // The version goes into a static field, so the value held is the one from the most
        // recently constructed instance.
        WeLinkConfig.supportVersion = supportWeLinkSDKVersion;
    }

    @Override
    public boolean isEnabled() {
        return WelinkAppUtils.checkWelinkInstalled(context) == 0;
    }

    @Override
    public int resolvePriority(PriorityRequest request) {
        return WelinkAuthUtils.sendRequest(context, request);
    }

    @Override
    public boolean handleIntent(Intent intent, NavigationContext navigation) {
        if (!WelinkAppUtils.isIntentFrom(intent, WelinkAppUtils.getWelinkPackageName() + ".openapi.token")) {
            Log.i("WeLinkApi", "handleIntent fail, intent not from welink msg");
            return false;
        }

        // A missing extra reads as 0. Only command type 1 becomes an AuthResponse and is reported
        // as handled.
        int type = intent.getIntExtra("_wlapi_auth_command_type", 0);
        if (type == 1) {
            WelinkAuthUtils.AuthResponse messageReq = new WelinkAuthUtils.AuthResponse(intent.getExtras());
            navigation.onResponse(messageReq);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return WelinkAppUtils.isApiSupported(context);
    }
}
