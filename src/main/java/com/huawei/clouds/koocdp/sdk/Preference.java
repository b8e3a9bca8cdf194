/*
 * Keeps the SDK's lasting user state in two SharedPreferences files: identities and event super
 * properties in one, launch and version markers in the other. The constructor loads values into
 * fields once, and later reads come from memory. Most writes go through the put helpers, which
 * skip the disk when ProcessUtils reports persistence disabled. Separate locks guard the super
 * properties, the two IDs and the launch checks, so one group never waits on another. isFirstDay
 * and isFirstLaunch cache their answer for the life of the instance.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.ProcessUtils;

class Preference {
    /**
     * Holds first_launch_time, first_launch and latest_version_code; clear() wipes only this file.
     */
    private final SharedPreferences prefs; // SharedPreferences 存储一些统计信息的字段
    /**
     * Holds super_properties, anonymous_id and user_id, which clear() leaves in place.
     */
    private final SharedPreferences propertiesPrefs;

    private final Object superPropertiesLock = new Object();
    private final Object identityLock = new Object();
    private final Object launchLock = new Object();
    private final boolean persistenceEnabled;
    /**
     * SimpleDateFormat is not thread-safe, so it is used only inside launchLock. Formatting to
     * yyyyMMdd in the default time zone makes two instants equal only when they fall on the same
     * local calendar day.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault(Locale.Category.FORMAT)); // 年月日格式
    /**
     * Volatile so the unsynchronized null check in isFirstDay and isFirstLaunch sees a value
     * published by another thread; null means not computed yet.
     */
    private volatile Boolean firstDayCache;
    private volatile Boolean firstLaunchCache; // 是否是首次启动
    private JSONObject superProperties;
    private String anonymousId; // 匿名ID
    private String userId; // 用户ID

    public Preference(Context context) {
        persistenceEnabled = ProcessUtils.isPersistenceEnabled(context);
        propertiesPrefs = context.getSharedPreferences("com.huawei.clouds.KoocdpProperties", Context.MODE_PRIVATE);
        prefs = context.getSharedPreferences("com.huawei.clouds.Koocdp", Context.MODE_PRIVATE);

        // 处理存储的公共属性
        final String persistedProperties = propertiesPrefs.getString("super_properties", null);
        try {
            // A stored value that is not valid JSON falls back to an empty object instead of
            // failing construction.
            superProperties = (persistedProperties == null) ? new JSONObject() : new JSONObject(persistedProperties);
        } catch (final JSONException e) {
            superProperties = new JSONObject();
        }

        // 处理匿名ID
        anonymousId = propertiesPrefs.getString("anonymous_id", null);

        // A UUID is made only when none is stored; with persistence off it is never written, so
        // every new Preference gets a fresh one.
        if (anonymousId == null) {
            // 生成新的 anonymous id
            final String anonId = UUID.randomUUID().toString();
            setAnonymousId(anonId);
        }

        // 处理UserId
        userId = propertiesPrefs.getString("user_id", null);
    }

    private void setAnonymousId(String anonId) {
        synchronized (identityLock) {
            anonymousId = anonId;
            putString(propertiesPrefs, "anonymous_id", anonId);
        }
    }

    /**
     * Callers hold superPropertiesLock; the full JSON string is persisted on every change.
     */
    private void setSuperProperties(JSONObject properties) {
        superProperties = properties;

        putString(propertiesPrefs, "super_properties", superProperties.toString());
    }

    /**
     * 清空所有存储在本地{@link SharedPreferences} 中的属性
     */
    public void clear() {
        // Leaves propertiesPrefs and the cached launch answers untouched, so isFirstDay and
        // isFirstLaunch keep returning what they already computed.
        prefs.edit().clear().apply();
    }

    /**
     * 清空事件公共属性
     */
    public void clearSuperProperties() {
        synchronized (superPropertiesLock) {
            setSuperProperties(new JSONObject());
        }
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    /**
     * 获取用户唯一 Id
     *
     * @return String 设置了 userId 时返回 userId，否则返回 anonymousId
     */
    public String getDistinctId() {
        // Reads the field once, so a removeUserId on another thread between the null check and the
        // return cannot make the result null.
        final String currentUserId = userId;
        return currentUserId == null ? anonymousId : currentUserId;
    }

    public JSONObject getSuperProperties() {
        // Returns the live object, not a copy, so changes made through it alter what later merges
        // start from.
        return superProperties;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 今天是否是首次启动 APP 的那一天
     *
     * @return boolean 是否首日启动
     */
    public boolean isFirstDay() {
        // Double-checked: the first caller stores first_launch_time when it is absent (0 means
        // unset) and then compares days. On a first-ever call, now is stored, both strings match
        // and the answer is true; it stays cached as true even if the process keeps running past
        // midnight.
        if (firstDayCache == null) {
            synchronized (launchLock) {
                long firstLaunchTime = prefs.getLong("first_launch_time", 0);
                if (firstLaunchTime == 0) {
                    firstLaunchTime = putLong(prefs, "first_launch_time", System.currentTimeMillis());
                }
                final String currentDay = dayFormat.format(new Date());
                final String firstLaunchDay = dayFormat.format(new Date(firstLaunchTime));
                firstDayCache = currentDay.equals(firstLaunchDay);
            }
        }
        return firstDayCache;
    }

    /**
     * 是否是首次启动 APP
     *
     * @return boolean 是否首次启动
     */
    public boolean isFirstLaunch() {
        if (firstLaunchCache == null) {
            synchronized (launchLock) {
                // A non-zero first_launch means an earlier launch was recorded. On the first-ever
                // call it reads 0, writes 1 and caches true, and a later instance reads 1 and
                // caches false; with persistence off nothing is written, so every new instance
                // answers true.
                final boolean firstLaunch = prefs.getLong("first_launch", 0L) != 0L;
                if (!firstLaunch) {
                    putLong(prefs, "first_launch", 1L);
                }

                firstLaunchCache = !firstLaunch;
            }
        }

        return firstLaunchCache;
    }

    /**
     * 判断当前安装是否是新版本
     *
     * @param versionCode 当前应用的 VersionCode
     * @return boolean 是否是新版本
     */
    public boolean isNewVersion(Long versionCode) {
        // -1 marks that no version is stored. E.g. nothing stored and 3 passed: stores 3, returns
        // false; then 4: stores 4, returns true; then 4 again or 2: returns false and keeps 4.
        if (versionCode == null) {
            return false;
        }
        synchronized (launchLock) {
            final long latestVersionCode = prefs.getLong("latest_version_code", -1);
            if (latestVersionCode == -1) {
                putLong(prefs, "latest_version_code", versionCode);
            } else if (latestVersionCode < versionCode) {
                putLong(prefs, "latest_version_code", versionCode);
                return true;
            }

            return false;
        }
    }

    /**
     * 异步的将变量 name 对应的值 value 更新到 SharedPreference 中
     *
     * @param prefs   prefs
     * @param name    变量 key
     * @param value   变量 value
     */
    public void putInt(SharedPreferences prefs, String name, int value) {
        if (!persistenceEnabled) {
            return;
        }
        prefs.edit()
                .putInt(name, value)
                .apply();
    }

    /**
     * Returns the value written so callers can use it inline, or 0 without writing when
     * persistence is off.
     */
    public long putLong(SharedPreferences prefs, String name, long value) {
        if (!persistenceEnabled) {
            return 0L;
        }
        prefs.edit()
                .putLong(name, value)
                .apply();
        return value;
    }

    public void putString(SharedPreferences prefs, String name, String value) {
        if (!persistenceEnabled) {
            return;
        }
        prefs.edit()
                .putString(name, value)
                .apply();
    }

    /**
     * 注册公共属性
     *
     * @param jsonObject 公共属性
     */
    public void registerSuperProperties(JSONObject jsonObject) {
        synchronized (superPropertiesLock) {
            // Merge and persist happen under one lock, so two concurrent registrations cannot drop
            // each other's keys.
            setSuperProperties(JsonUtils.merge(getSuperProperties(), jsonObject));
        }
    }

    /**
     * 清空 UserId
     */
    public void removeUserId() {
        synchronized (identityLock) {
            this.userId = null;
            // Removes the stored key directly instead of through the put helpers, so it writes
            // even when persistence is disabled.
            propertiesPrefs.edit().remove("user_id").apply();
        }
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        synchronized (identityLock) {
            this.userId = userId;
            putString(propertiesPrefs, "user_id", userId);
        }
    }

    /**
     * 取消注册一个公共属性
     *
     * @param name 属性 key
     */
    public void unregisterSuperProperty(String name) {
        synchronized (superPropertiesLock) {
            final JSONObject oldProperties = getSuperProperties();
            // Edits the current object in place before saving it, so the removal is seen by anyone
            // already holding it.
            oldProperties.remove(name);

            setSuperProperties(oldProperties);
        }
    }

    public final static class SPKeyValue {
        private SPKeyValue() {
            // Throwing here keeps the class from being instantiated, even through reflection.
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
