/*
 * Holds the SDK settings read from the app's meta-data Bundle, with one instance per application
 * context. getInstance builds the object on first use from ProcessUtils.getMetaData. The private
 * constructor then reads each key under the LOCATION prefix, and throws IllegalArgumentException
 * when the server URL or AppID is missing or invalid. Lombok generates getters and chainable
 * setters with the m prefix stripped, and the hand-written setters below take their place. The
 * debug flag is static, so it is shared by every instance and also sets the KCLog level.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Patterns;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import lombok.Data;
import lombok.Getter;
import lombok.experimental.Accessors;

import unnamed.ProcessUtils;

/**
 * With prefix m, a field such as mAppId gets getAppId and setAppId, and chain = true makes
 * generated setters return this; final fields get getters only.
 */
@Data
@Accessors(chain = true, prefix = "m")
public class KoocdpConfig {
    /**
     * Every meta-data key read by the constructor starts with this prefix, e.g. the AppID is
     * looked up as com.huawei.clouds.koocdp.android.AppID.
     */
    public static final String LOCATION = "com.huawei.clouds.koocdp.android.";
    public static final String VERSION = "1.4.1";
    /**
     * Keyed by application context, so all components of one app resolve to the same config;
     * access is guarded by synchronizing on the map itself.
     */
    private static final Map<Context, KoocdpConfig> INSTANCE_MAP = new HashMap<>();
    private static final String LOG_TAG = "KC.Config";
    private static volatile boolean sDebug;
    /**
     * 服务端URL
     */
    private String mServerUrl;
    /**
     * 项目APP_ID
     */
    private String mAppId;
    private SSLSocketFactory mSSLSocketFactory = null;
    /**
     * 最大数据库上限
     */
    private int mMaximumDatabaseLimit;
    /**
     * 通过 IP 解析地理位置
     */
    @Getter
    private boolean mUseIpAddressForGeolocation;
    /**
     * 上报条目数量的阈值
     */
    private int mFlushBatchSize;
    /**
     * 是否在APP切换到后台时发送缓存事件到服务端
     */
    private final boolean mFlushOnBackground;
    /**
     * 是否启用 gzip 压缩
     */
    private final int mGzip;
    /**
     * 事件发送的时间间隔
     */
    private final int mFlushInterval;
    /**
     * 事件批量post的size
     */
    private final int mBulkUploadLimit;
    /**
     * 设置是否使用设备方向，默认为 true
     */
    @Getter
    private boolean mEnableDetectOrientation;
    /**
     * 网络发送情况
     */
    private int mNetworkTypePolicy;

    /**
     * Sets the static flag and the log level together: true selects VERBOSE, false turns logging
     * off with NONE.
     */
    public static void debug(boolean debug) {
        KoocdpConfig.sDebug = debug;
        KCLog.setLevel(KoocdpConfig.sDebug ? KCLog.Level.VERBOSE : KCLog.Level.NONE);
    }

    public static boolean debug() {
        return sDebug;
    }

    /**
     * 初始化配置
     */
    private KoocdpConfig(Bundle args) {
        // Starts with the low eight bits set (255) and changes only through setNetworkTypePolicy.
        // The other values come from the Bundle with defaults, e.g. FlushBatchSize 50,
        // FlushInterval 60 * 1000 = 60000, BulkUploadLimit 40 and MaximumDatabaseLimit
        // Integer.MAX_VALUE.
        mNetworkTypePolicy = 0B11111111;
        // serverUrl
        final String serverUrl = args.getString(KoocdpConfig.LOCATION + "ServerUrl", "");
        // Runs first, so a missing or malformed ServerUrl throws before the AppID is checked.
        setServerUrl(serverUrl);
        // appId
        final String appId = args.getString(KoocdpConfig.LOCATION + "AppID", "");
        // The empty default means an absent key and an empty value are both rejected.
        if (appId.isEmpty()) {
            KCLog.error(LOG_TAG, "AppId is null or empty");
            throw new IllegalArgumentException("AppID is null or empty");
        } else {
            mAppId = appId;
        }
        // enableDebugLogging
        sDebug = args.getBoolean(KoocdpConfig.LOCATION + "EnableDebugLogging", false);
        // Only raises the level; when the key is false, the log level is not touched here.
        if (sDebug) {
            KCLog.setLevel(KCLog.Level.VERBOSE);
        }
        // GZIP
        mGzip = args.getInt(KoocdpConfig.LOCATION + "Gzip", 0);
        // mDatabaseLimit
        mMaximumDatabaseLimit = args.getInt(KoocdpConfig.LOCATION + "MaximumDatabaseLimit", Integer.MAX_VALUE);
        // mFlushBatchSize
        mFlushBatchSize = args.getInt(KoocdpConfig.LOCATION + "FlushBatchSize", 50);
        // mFlushOnBackground
        mFlushOnBackground = args.getBoolean(KoocdpConfig.LOCATION + "FlushOnBackground", true);
        // mFlushInterval
        mFlushInterval = args.getInt(KoocdpConfig.LOCATION + "FlushInterval", 60 * 1000);
        // mBulkUploadLimit
        mBulkUploadLimit = args.getInt(KoocdpConfig.LOCATION + "BulkUploadLimit", 40);
        // use IP address for geolocation
        mUseIpAddressForGeolocation = args.getBoolean(KoocdpConfig.LOCATION + "UseIpAddressForGeolocation", false);
        // detect Orientation
        mEnableDetectOrientation = args.getBoolean(KoocdpConfig.LOCATION + "EnableDetectOrientation", true);
    }

    /**
     * Returns false when the Context gives no PackageManager or package name, or when INTERNET is
     * not granted; only that one permission is checked, and each failure is logged rather than
     * thrown.
     */
    public static boolean checkBasicConfiguration(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        if (packageManager == null || packageName == null) {
            KCLog.warn(LOG_TAG, "Can't check configuration when using a Context with null packageManager or packageName");
            return false;
        }

        // 检查权限配置
        boolean ret = true;
        // Any result other than PERMISSION_GRANTED means the permission is
        // missing.
        if (packageManager.checkPermission("android.permission.INTERNET", packageName) != PackageManager.PERMISSION_GRANTED) {
            KCLog.warn(LOG_TAG, "Package does not have permission android.permission.INTERNET - Koocdp will not work at all!");
            KCLog.info(LOG_TAG, "You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"android.permission.INTERNET\" />");
            ret = false;
        }

        return ret;
    }

    /**
     * If the constructor throws, computeIfAbsent stores nothing, so a later call tries again
     * rather than getting a half-built config.
     */
    public static KoocdpConfig getInstance(Context context) {
        synchronized (INSTANCE_MAP) {
            return INSTANCE_MAP.computeIfAbsent(context.getApplicationContext(), k -> new KoocdpConfig(ProcessUtils.getMetaData(context)));
        }
    }

    public boolean canEqual(Object o) {
        return o instanceof KoocdpConfig;
    }

    public KoocdpConfig setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public KoocdpConfig setEnableDetectOrientation(boolean enable) {
        mEnableDetectOrientation = enable;
        return this;
    }

    public KoocdpConfig setFlushBatchSize(int flushBatchSize) {
        mFlushBatchSize = flushBatchSize;
        return this;
    }

    public KoocdpConfig setMaximumDatabaseLimit(int limit) {
        mMaximumDatabaseLimit = limit;
        return this;
    }

    public KoocdpConfig setNetworkTypePolicy(int networkTypePolicy) {
        mNetworkTypePolicy = networkTypePolicy;
        return this;
    }

    /**
     * Returns void, so it cannot be chained; a null factory is ignored, which means a factory once
     * set cannot be cleared here.
     */
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        if (factory != null) {
            mSSLSocketFactory = factory;
        }
    }

    /**
     * Returns void and cannot be chained. The whole string must match Patterns.WEB_URL, and a
     * rejected value leaves mServerUrl unchanged.
     */
    public void setServerUrl(String serverUrl) {
        if (serverUrl == null || serverUrl.isEmpty()) {
            KCLog.error(LOG_TAG, "ServerUrl is null or empty");
            throw new IllegalArgumentException("ServerUrl is null or empty");
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            throw new IllegalArgumentException("ServerUrl is invalid");
        }
        mServerUrl = serverUrl;
    }

    public KoocdpConfig setUseIpAddressForGeolocation(boolean use) {
        mUseIpAddressForGeolocation = use;
        return this;
    }
}
