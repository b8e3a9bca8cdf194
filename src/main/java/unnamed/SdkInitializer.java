/*
 * Holds one context for TrackUtil. attach must run first and stores the application context, or
 * the given context when that is null. initialize later passes the stored context to
 * TrackUtil.init.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the analytics SDK once the user has agreed to the privacy policy. The SDK is attached to
 * the application context first, so it never holds a screen that is about to finish.
 */
public final class SdkInitializer {
    private static Context appContext;

    private SdkInitializer() {
    }

    public static void attach(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initialize() {
        // Called before attach, it only logs and returns, so TrackUtil.init is never given a null
        // context.
        if (appContext == null) {
            Logger.info("SdkInitializer", "initialize called before attach");
            return;
        }
        TrackUtil.init(appContext);
    }
}
