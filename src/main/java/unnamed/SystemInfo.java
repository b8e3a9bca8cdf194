/*
 * Builds one cache of device and app properties per application context, collected once in the
 * constructor. Callers get copies, so they can add event fields without touching the cache.
 * Network properties are never cached: getDynamicProperties reads the connection type on every
 * call. Both sets use "$"-prefixed keys so they can sit beside event fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.huawei.clouds.koocdp.sdk.util.KCLog;
import com.huawei.clouds.koocdp.sdk.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and app facts for analytics events: the fixed ones (system, device, app version, screen)
 * read once, and the network ones read each time a batch is sent.
 */
public final class SystemInfo {
    private static final String TAG = "KC.SystemInfo";
    /**
     * Keyed by application context, so every caller in the process shares one instance. The map is
     * only read or filled inside the synchronized block in getInstance.
     */
    private static final Map<Context, SystemInfo> INSTANCES = new HashMap<>();

    private final Context context;
    private final JSONObject systemInformation;

    private SystemInfo(Context context) {
        this.context = context;
        this.systemInformation = collect(context);
    }

    public static SystemInfo getInstance(Context context) {
        // Falls back to the given context when it has no application context, so the key is never
        // null for a non-null argument.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(app, SystemInfo::new);
        }
    }

    /**
     * A copy of the fixed device and app properties.
     */
    public JSONObject getSystemInformation() {
        return JsonUtils.copy(systemInformation);
    }

    /**
     * The properties that can change while the app runs: network kind and whether it is Wi-Fi.
     */
    public JSONObject getDynamicProperties() {
        JSONObject properties = new JSONObject();
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        try {
            properties.put("$wifi", type == NetworkUtils.NetworkType.WIFI);
            properties.put("$network_type", type.typeName);
        } catch (JSONException e) {
            KCLog.error(TAG, "collect dynamic properties fail", e);
        }
        return properties;
    }

    /**
     * A JSONException stops the remaining puts, so the object can lack later keys. The package
     * lookup has its own catch, so a missing package only leaves out $app_version.
     */
    private static JSONObject collect(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("$os", "Android");
            info.put("$os_version", Build.VERSION.RELEASE);
            info.put("$manufacturer", Build.MANUFACTURER);
            info.put("$brand", Build.BRAND);
            info.put("$model", Build.MODEL);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.put("$screen_width", metrics.widthPixels);
            info.put("$screen_height", metrics.heightPixels);
            info.put("$app_id", context.getPackageName());
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("$app_version", packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                KCLog.error(TAG, "read app version fail", e);
            }
        } catch (JSONException e) {
            KCLog.error(TAG, "collect system information fail", e);
        }
        return info;
    }
}
