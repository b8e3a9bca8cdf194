/*
 * Reads once, at construction, which package installed the app and supplies it as the
 * $install_source event property, left out when it is null or empty. From Android R on, the
 * install-source API is queried; earlier releases use the older installer query. A failure of
 * either is logged and treated as unknown.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * Attribution properties added to every event: the store (installer package) the app was
 * installed from. Nothing is added when the installer is unknown, as for a side-loaded app.
 */
class AdvertisementExtension {
    private final String installSource;

    AdvertisementExtension(Context context) {
        this.installSource = readInstallSource(context);
    }

    private static String readInstallSource(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return pm.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return pm.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            KCLog.warn("KC.Advertisement", "Install source unavailable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns a new object on every call, so callers can add to it without changing the stored
     * value.
     */
    public JSONObject toProperties() {
        JSONObject properties = new JSONObject();
        if (installSource != null && !installSource.isEmpty()) {
            JsonUtils.put(properties, "$install_source", installSource);
        }
        return properties;
    }
}
