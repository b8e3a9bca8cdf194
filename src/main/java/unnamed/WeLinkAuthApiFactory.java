package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The factory for creating {@link IntentHandler}.
 */
public abstract class WeLinkAuthApiFactory {

    private static final String TAG = "WLAPIFactory";

    /**
     * Factory for creating {@link IntentHandler}.
     */
    public static IntentHandler create(Context context, int environment) {
        Log.d(TAG, "createWeLinkAuthApi, environment " + environment);
        // Every call builds a new WeLinkApiImpl, and nothing is cached between calls.
        return new WeLinkApiImpl(context, environment);
    }
}
