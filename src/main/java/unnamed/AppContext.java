/*
 * Interface exposing the Android context, environment config, base URL, and URL building from a
 * path.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.environment.EnvironmentConfig;

public interface AppContext {

    Context getContext();

    String buildUrl(String path);

    EnvironmentConfig getConfig();

    String getBaseUrl();
}
