package unnamed;

import android.content.Context;

/**
 * Gives the app context, configuration and base URL used to build request paths.
 */
public interface AppContext {

    Context getContext();

    String buildUrl(String path);

    Config getConfig();

    String getBaseUrl();
}
