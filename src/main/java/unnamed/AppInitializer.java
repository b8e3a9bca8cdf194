/*
 * Runs the app's start-up set-up from Application.onCreate on the main thread; its only step is
 * preparing the media directories through MediaDirectoryCache.
 */
package unnamed;

import android.content.Context;

/**
 * App-level set-up that has to be done on the main thread during Application.onCreate: the media
 * directories the pickers, recorder and downloads write into.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        MediaDirectoryCache.initDirectories(context);
    }
}
