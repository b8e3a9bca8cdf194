/*
 * Routes reads and writes of its one owned key to a private preference file, fetched from the
 * application context on each call. Any other key comes back as "not owned", so the caller can
 * fall back to its usual storage.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * Keeps the keys it owns (the saved user info) in a preference file of its own, apart from the
 * files SharedPreferencesUtils.clear() wipes. get answers (value, true) for an owned key and
 * (null, false) otherwise; put stores an owned key and answers whether it took it.
 */
public final class ParamStore {
    private static final String FILE_NAME = "param_store";

    private ParamStore() {
    }

    private static boolean owns(String key) {
        // Only USER_INFO is owned, and a null key is not owned.
        return SharedPreferencesUtils.USER_INFO.equals(key);
    }

    private static SharedPreferences preferences() {
        return SparkApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Pair<Object, Boolean> get(String key) {
        if (!owns(key)) {
            return new Pair<>(null, false);
        }
        // An absent value reads back as an empty string, still paired with true.
        return new Pair<>(preferences().getString(key, ""), true);
    }

    public static boolean put(String key, Object value) {
        if (!owns(key)) {
            return false;
        }
        // Stores the value's toString text, or an empty string for null; apply writes to disk in
        // the background while later reads in this process see the new value at once.
        preferences().edit().putString(key, value == null ? "" : value.toString()).apply();
        return true;
    }
}
