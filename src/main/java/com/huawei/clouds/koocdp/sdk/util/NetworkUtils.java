/*
 * Answers three questions for the event sender: whether a network is up, what kind the active
 * network is, and whether a bit-mask policy allows that kind. registerNetworkListener and
 * unregisterNetworkListener keep one default-network callback per application context. The
 * callback's only effect is the shared available flag, which isNetworkAvailable uses as a fast yes
 * before asking ConnectivityManager directly. The network kind always comes from the live
 * capabilities of the active network and, for cellular, from the telephony data network type.
 */
package com.huawei.clouds.koocdp.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network state for the SDK's sender: whether a network is up, which kind it is, and whether the
 * configured network-type policy (a bit mask of {@link NetworkType} flags) lets events go out.
 * While the SDK is enabled a connectivity callback keeps the state current.
 */
public final class NetworkUtils {
    private static final String TAG = "KC.NetworkUtils";

    /**
     * One callback per application context, so repeated registration from different components
     * adds none.
     */
    private static final Map<Context, ConnectivityManager.NetworkCallback> CALLBACKS = new ConcurrentHashMap<>();

    /**
     * TRUE after the callback saw a network and null otherwise, never FALSE, so a lost or unknown
     * state always falls back to the live query.
     */
    private static volatile Boolean available;

    /**
     * Kinds of network and their bit in the network-type policy.
     */
    public enum NetworkType {
        /**
         * Each flag is a distinct bit, so a policy combines kinds with OR; NONE has no bit and
         * matches no policy.
         */
        NONE("NULL", 0),
        MOBILE_2G("2G", 1),
        MOBILE_3G("3G", 1 << 1),
        MOBILE_4G("4G", 1 << 2),
        WIFI("WIFI", 1 << 3),
        MOBILE_5G("5G", 1 << 4),
        UNKNOWN("UNKNOWN", 1 << 7);

        public final String typeName;
        public final int flag;

        NetworkType(String typeName, int flag) {
            this.typeName = typeName;
            this.flag = flag;
        }
    }

    private NetworkUtils() {
    }

    /**
     * Starts following connectivity changes for this context (called when the SDK is enabled).
     */
    public static void registerNetworkListener(Context context) {
        // Normalised to the application context, so the map key is the same for every caller.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        if (manager == null || CALLBACKS.containsKey(app)) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                available = Boolean.TRUE;
            }

            @Override
            public void onLost(Network network) {
                // Set to null rather than FALSE because another network may still be active, so
                // isNetworkAvailable asks the system again.
                available = null;
            }
        };
        try {
            manager.registerDefaultNetworkCallback(callback);
            // Stored only after registering succeeds, so a failed registration can be retried.
            CALLBACKS.put(app, callback);
        } catch (RuntimeException e) {
            KCLog.error(TAG, "register network callback fail", e);
        }
    }

    /**
     * Stops following connectivity changes (called when the SDK is disabled).
     */
    public static void unregisterNetworkListener(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Removed before the manager check, so the entry goes away even when no manager is found.
        ConnectivityManager.NetworkCallback callback = CALLBACKS.remove(app);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        if (callback == null || manager == null) {
            return;
        }
        try {
            manager.unregisterNetworkCallback(callback);
        } catch (RuntimeException e) {
            KCLog.error(TAG, "unregister network callback fail", e);
        }
        // Cleared so a TRUE from the stopped callback cannot keep answering yes.
        available = null;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (Boolean.TRUE.equals(available)) {
            return true;
        }
        NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        if (capabilities == null) {
            return NetworkType.NONE;
        }
        // Ethernet is reported as WIFI.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.WIFI;
        }
        if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.UNKNOWN;
        }
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        int type;
        try {
            // Reading the data network type can require the phone-state permission; without it the
            // kind is UNKNOWN.
            type = telephony == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephony.getDataNetworkType();
        } catch (SecurityException e) {
            return NetworkType.UNKNOWN;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, cellular service carried over Wi-Fi, counts as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /**
     * Example: policy WIFI | MOBILE_4G is 8 | 4 = 12. MOBILE_3G has flag 2, and 2 & 12 is 0, so it
     * is refused; WIFI gives 8 & 12 = 8 and is allowed. null and NONE are always refused.
     */
    public static boolean isNetworkTypeAllowed(NetworkType type, int policy) {
        if (type == null || type == NetworkType.NONE) {
            return false;
        }
        return (type.flag & policy) != 0;
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        if (manager == null) {
            return null;
        }
        try {
            Network network = manager.getActiveNetwork();
            // No active network gives null, which callers read as no network or NONE.
            return network == null ? null : manager.getNetworkCapabilities(network);
        } catch (SecurityException e) {
            KCLog.error(TAG, "read network state fail", e);
            return null;
        }
    }
}
