/*
 * A static holder for the environment settings and the chosen environment, shared by the whole
 * process. init must run first: it keeps the application context, replaces the settings with the
 * asset's contents and restores the saved environment. It falls back to PRD when no name or an
 * unknown name is stored. Every config request builds a new EnvironmentConfig from the shared
 * settings and the override as read at that moment, so a changed override property or preference
 * applies from the next call.
 */
package com.huawei.chaspark.environment;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The one setting that points the app at a server. The environments' hosts are read from the
 * asset env.properties ("PRD.apiUrl=..."); the chosen environment is kept in preferences and read
 * again by init at the next start. A server override, from the system property app.server or the
 * preference "server", points every host of the current environment at that one server.
 */
public final class EnvManager {
    private static final String TAG = "EnvManager";

    public static final String SETTINGS_ASSET = "env.properties";
    public static final String SERVER_PROPERTY = "app.server";
    public static final String PREFS_NAME = "environment";
    public static final String KEY_ENVIRONMENT = "environment";
    public static final String KEY_SERVER = "server";

    private static final Properties settings = new Properties();
    private static volatile Context appContext;
    /**
     * Starts as PRD so calls before init still have an environment; volatile lets readers on other
     * threads see a switch without locking.
     */
    private static volatile Environment current = Environment.PRD;

    private EnvManager() {
    }

    public static synchronized void init(Application app) {
        appContext = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        Properties loaded = new Properties();
        // A missing or unreadable asset is only logged; the settings then end up empty, and every
        // lookup falls back to its empty default.
        try (InputStream in = appContext.getAssets().open(SETTINGS_ASSET)) {
            loaded.load(in);
        } catch (IOException e) {
            Log.e(TAG, "no environment settings in assets/" + SETTINGS_ASSET, e);
        }
        settings.clear();
        settings.putAll(loaded);
        current = Environment.fromName(prefs().getString(KEY_ENVIRONMENT, null), Environment.PRD);
    }

    public static Environment currentEnvironment() {
        return current;
    }

    public static EnvironmentConfig currentConfig() {
        return configOf(current);
    }

    /**
     * Stores the choice synchronously, because the switch screen ends the process right after
     * onSwitched runs; the new environment is in force from then on.
     */
    public static synchronized void switchEnvironment(Environment environment, Runnable onSwitched) {
        // Before init there is no context, so the choice is kept only in memory and does not
        // survive a restart.
        if (appContext != null) {
            prefs().edit().putString(KEY_ENVIRONMENT, environment.name()).commit();
        }
        current = environment;
        if (onSwitched != null) {
            onSwitched.run();
        }
    }

    public static String getBaseUrl() {
        return currentConfig().getBaseUrl();
    }

    public static String getLoginUrl() {
        return currentConfig().getLoginUrl();
    }

    static EnvironmentConfig configOf(Environment environment) {
        return new EnvironmentConfig(environment, settings, serverOverride());
    }

    private static String serverOverride() {
        // The system property wins over the preference; a blank value counts as no override, and
        // surrounding spaces are trimmed.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) && appContext != null) {
            server = prefs().getString(KEY_SERVER, null);
        }
        return TextUtils.isEmpty(server) ? null : server.trim();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
