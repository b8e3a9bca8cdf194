/*
 * Keeps autotrack settings for each Context: a bitmask of enabled automatic event types, and two
 * lists of activity hash codes to skip, one for all autotracking and one for page views only.
 * getInstance creates one config per Context key under a lock on the shared map, so the same
 * Context always gets the same object. enable and disable flip bits in the mask, and the register
 * and unregister methods add or remove hash codes in the lists that the getters return.
 */
package com.huawei.clouds.koocdp.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutotrackConfig {
    /**
     * Keyed by the Context exactly as passed, not its application context, so two different
     * Context objects get two separate configs.
     */
    private static final Map<Context, AutotrackConfig> INSTANCE_MAP = new HashMap<>();
    /**
     * Starts at AutotrackEventType.ALL, so every type counts as enabled until disable clears its
     * bits.
     */
    private int mEnableAutomaticTrackEventType = AutotrackEventType.ALL;
    private final List<Integer> mAllIgnoredActivities = new ArrayList<>();
    private final List<Integer> mAppViewIgnoredActivities = new ArrayList<>();

    private AutotrackConfig() {
    }

    public static AutotrackConfig getInstance(Context context) {
        Map<Context, AutotrackConfig> map = INSTANCE_MAP;
        synchronized (map) {
            return map.computeIfAbsent(context, k ->
                    new AutotrackConfig());
        }
    }

    /**
     * 禁用自动埋点
     *
     * @param eventTypes 自动埋点类型
     */
    public void disable(int... eventTypes) {
        for (int eventType : eventTypes) {
            // Clears the bits of eventType and keeps the rest; for example, mask 255 with
            // APP_CLICK (4) gives 251, and calling with no arguments leaves the mask unchanged.
            mEnableAutomaticTrackEventType = ~eventType & mEnableAutomaticTrackEventType;
        }
    }

    /**
     * 启用自动埋点
     *
     * @param eventTypes 自动埋点类型
     */
    public void enable(int... eventTypes) {
        for (int eventType : eventTypes) {
            // Sets the bits of eventType; for example, 251 | 4 gives 255 again.
            mEnableAutomaticTrackEventType = eventType | mEnableAutomaticTrackEventType;
        }
    }

    public List<Integer> getAllIgnoredActivities() {
        // Returns the live list, not a copy, so a caller's changes alter this config.
        return mAllIgnoredActivities;
    }

    public List<Integer> getAppViewIgnoredActivities() {
        return mAppViewIgnoredActivities;
    }

    public int getEnableAutomaticTrackEventType() {
        return mEnableAutomaticTrackEventType;
    }

    /**
     * 设置所有埋点忽略的Activity
     *
     * @param activities 忽略的 Activity
     */
    public void registerAllIgnoredActivities(Activity... activities) {
        for (Activity activity : activities) {
            // Registering the same activity twice stores its hash code twice.
            mAllIgnoredActivities.add(activity.hashCode());
        }
    }

    /**
     * 设置 $AppViewScreen 忽略的 Activity
     *
     * @param activities 忽略的 Activity
     */
    public void registerAppViewIgnoredActivities(Activity... activities) {
        for (Activity activity : activities) {
            mAppViewIgnoredActivities.add(activity.hashCode());
        }
    }

    /**
     * 取消设置所有埋点忽略的Activity
     *
     * @param activities 忽略的 Activity
     */
    public void unregisterAllIgnoredActivities(Activity... activities) {
        for (Activity activity : activities) {
            // Integer.valueOf selects List.remove(Object), which removes by value; a raw int would
            // select remove(int index). Only one occurrence is removed per call.
            mAllIgnoredActivities.remove(Integer.valueOf(activity.hashCode()));
        }
    }

    public void unregisterAppViewIgnoredActivities(Activity... activities) {
        for (Activity activity : activities) {
            mAppViewIgnoredActivities.remove(Integer.valueOf(activity.hashCode()));
        }
    }

}
