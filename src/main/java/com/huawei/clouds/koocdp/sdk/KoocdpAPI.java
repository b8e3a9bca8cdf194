package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.os.Bundle;

import com.huawei.clouds.koocdp.sdk.util.NetworkUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * The SDK entry point, with one instance per application context, created only when the basic
 * configuration passes.
 */
public class KoocdpAPI {
    private static final Map<Context, KoocdpAPI> sInstanceMap = new HashMap<>();

    private final KoocdpConfig mConfig;
    private final Context mContext;
    private final ExtendModuleManager mExtendModuleManager;
    private final Tracker mTracker;
    private volatile boolean mEnable = true;

    /**
     * Super properties are registered after mTracker is assigned in this constructor.
     */
    private KoocdpAPI(Context context, KoocdpConfig config, Map<String, Object> deviceInfo) {
        mConfig = config;
        mContext = context;
        mTracker = Tracker.getInstance(mContext);
        if (deviceInfo != null) {
            registerSuperProperties(deviceInfo);
        }

        mExtendModuleManager = ExtendModuleManager.getInstance(mContext);
        NetworkUtils.registerNetworkListener(mContext);
    }

    public static void flushOnce() {
        KoocdpAPI koocdpApi = getInstance();
        if (koocdpApi != null) {
            koocdpApi.flush();
        }
    }

    /**
     * Returns an arbitrary instance (HashMap iteration order) or null if none exists, and reads
     * the map without locking.
     */
    public static KoocdpAPI getInstance() {
        Collection<KoocdpAPI> instances = sInstanceMap.values();
        for (KoocdpAPI instance : instances) {
            return instance;
        }

        return null;
    }

    /**
     * Returns the live map. Callers that iterate it should synchronize on it, as ExceptionHandler
     * does.
     */
    public static Map<Context, KoocdpAPI> getInstanceMap() {
        return sInstanceMap;
    }

    public static KoocdpAPI getInstance(Context context) {
        return getInstance(context, null);
    }

    public static KoocdpAPI getInstance(Context context, Map<String, Object> deviceInfo) {
        Objects.requireNonNull(context);
        Context appContext = context.getApplicationContext();
        // Returns null instead of an instance when the configuration check fails, so callers must
        // handle null.
        boolean available = KoocdpConfig.checkBasicConfiguration(appContext);
        if (!available) {
            return null;
        }

        synchronized (sInstanceMap) {
            // Keyed by application context, and the instance itself keeps the application
            // context. deviceInfo only applies on first creation and is ignored once an instance
            // exists.
            return sInstanceMap.computeIfAbsent(appContext, k ->
                    new KoocdpAPI(appContext, KoocdpConfig.getInstance(appContext), deviceInfo));
        }
    }

    /**
     * Opt out the current user
     */
    public void identify() {
        mTracker.optOut();
    }
    /**
     * identify user Id
     *
     * @param distinctId User id
     */
    public void identify(String distinctId) {
        mTracker.identify(distinctId);
    }

    /**
     * Clear super properties
     */
    public void clearSuperProperties() {
        mTracker.clearSuperProperties();
    }

    /**
     * Disable the SDK
     */
    public void disableSDK() {
        // The flag is volatile so other threads see the change right away. Disabling also stops
        // the modules and network handling.
        mEnable = false;
        mTracker.disable();
        mExtendModuleManager.disable();
        NetworkUtils.unregisterNetworkListener(mContext);
    }

    /**
     * Enable the SDK
     */
    public void enableSDK() {
        mEnable = true;
        mTracker.enable();
        mExtendModuleManager.enable();
        NetworkUtils.registerNetworkListener(mContext);


    }

    /**
     * flush data
     */
    public void flush() {
        mTracker.flush();
    }

    /**
     * get anonymous id
     *
     * @return Anonymous id
     */
    public String getAnonymousId() {
        return mTracker.getPreference().getAnonymousId();
    }

    public KoocdpConfig getConfig() {
        return mConfig;
    }

    public ExtendModuleManager getExtendModuleManager() {
        return mExtendModuleManager;
    }

    public JSONObject getSuperProperties() {
        return mTracker.getPreference().getSuperProperties();
    }

    public JSONObject getSystemInformation() {
        return mTracker.getSystemInformation().getSystemInformation();
    }

    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * get user id, to obtain the identify user id
     *
     * @return user id
     */
    public String getUserId() {
        return mTracker.getPreference().getUserId();
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Register super properties
     *
     * @param data Registered properties
     */
    public void registerSuperProperties(Map<String, ?> data) {
        registerSuperProperties(new JSONObject(data));
    }

    /**
     * Register super properties
     *
     * @param data Registered properties
     */
    public void registerSuperProperties(JSONObject data) {
        mTracker.registerSuperProperties(data);
    }

    /**
     * track event
     *
     * @param eventName Event name
     */
    public void track(String eventName) {
        track(eventName, (JSONObject) null);
    }

    /**
     * track event
     *
     * @param eventName Event name
     * @param data      Event data
     */
    public void track(String eventName, Bundle data) {
        // Bundle data is converted to JSON before tracking.
        JSONObject object = JsonUtils.fromBundle(data);
        track(eventName, object);
    }

    /**
     * track event
     *
     * @param eventName Event name
     * @param data      Event data
     */
    public void track(String eventName, Map<String, Object> data) {
        // new JSONObject(Map) copies the given entries into a new object.
        track(eventName, new JSONObject(data));
    }

    /**
     * track event
     *
     * @param eventName Event name
     * @param data      Event data
     */
    public void track(String eventName, JSONObject data) {
        mTracker.track(eventName, data);
    }

    /**
     * 取消注册某个 Super Property
     *
     * @param key Super Property 的 key
     */
    public void unregisterSuperProperty(String key) {
        mTracker.unregisterSuperProperty(key);
    }

}
