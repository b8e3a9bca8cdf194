/*
 * Tracks the device's network type as an integer code and pushes changes to weakly held listeners.
 * A shared instance registers a connectivity broadcast receiver. On each broadcast the receiver
 * reads the active network through readNetworkType and hands the code to updateNetworkType. On SDK
 * 31 and later, an LTE result (5) is first passed through a telephony display-info callback, which
 * may report 10 instead. updateNetworkType stores the code under lock and notifies listeners only
 * when it differs from the stored one. A new listener is told the current code by a post to the
 * main thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.media3.common.util.Util;

import com.google.common.base.Preconditions;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
    /**
     * Set by getInstance on its first call and returned to later callers.
     */
    public static NetworkMonitor instance;

    public final Handler mainHandler;

    /**
     * Holds WeakReference wrappers rather than the listeners, so a listener is dropped once
     * nothing else references it. Copy-on-write lets the notify and prune loops remove entries
     * while they iterate over a snapshot.
     */
    public final CopyOnWriteArrayList listeners;

    /**
     * Guards only networkType; listener callbacks run outside it.
     */
    public final Object lock;

    /**
     * Starts at 0, the same code readNetworkType returns when connectivity cannot be read. It
     * stays 0 until the first broadcast is handled.
     */
    public int networkType;

    public NetworkMonitor(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new CopyOnWriteArrayList();
        this.lock = new Object();
        this.networkType = 0;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // No Handler is passed, so onReceive runs on the main thread of the registering context.
        context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
    }

    public static int currentNetworkType(Context context) {
        return NetworkMonitor.readNetworkType(context);
    }

    public static void dispatchNetworkType(NetworkMonitor instance, int networkType) {
        instance.updateNetworkType(networkType);
    }

    /**
     * Synchronized so that concurrent first calls create only one monitor. The context given on
     * later calls is ignored.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    /**
     * Maps mobile subtypes to internal codes: GPRS and EDGE give 3, LTE gives 5, IWLAN gives 2, the
     * listed group gives 4, and any other subtype gives 6.
     */
    public static int mapNetworkSubtype(NetworkInfo networkInfo) {
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                // NR maps to 9 only from SDK 29; on earlier SDKs it maps to 0, the same code as
                // "unknown".
                if (Util.SDK_INT >= 29) {
                    return 9;
                }
                return 0;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 2;
        }
        return 6;
    }

    /**
     * Returns 0 when the service is missing or reading it throws SecurityException, and 1 when
     * there is no connected active network. Otherwise it returns a code chosen by transport, and
     * mobile types defer to mapNetworkSubtype. For example, connected Wi-Fi gives 2, mobile with
     * an LTE subtype gives 5, and an unlisted type such as Bluetooth gives 8.
     */
    public static int readNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException unused) {
            return 0;
        }
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return 1;
        }
        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return mapNetworkSubtype(activeNetworkInfo);
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            default:
                return 8;
        }
    }

    /**
     * Reads under the lock, so a value written by updateNetworkType on another thread is seen.
     */
    public int getNetworkType() {
        int type;
        synchronized (lock) {
            type = networkType;
        }
        return type;
    }

    /**
     * Reports the code stored when the post runs, not the code at the time the listener was added.
     */
    public final void notifyListener(Listener listener) {
        listener.onNetworkTypeChanged(getNetworkType());
    }

    /**
     * Only a weak reference is kept, so callers must hold the listener strongly to keep getting
     * updates. Adding the same listener twice stores two entries. The posted lambda keeps the
     * listener alive until its first notification runs on the main thread.
     */
    public void addListener(Listener listener) {
        removeStaleListeners();
        listeners.add(new WeakReference(listener));
        mainHandler.post(() -> notifyListener(listener));
    }

    /**
     * Removes entries by reference. Iterating over a snapshot means removals do not disturb the
     * loop.
     */
    public final void removeStaleListeners() {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Reference weakReference = (WeakReference) iterator.next();
            if (weakReference.get() == null) {
                listeners.remove(weakReference);
            }
        }
    }

    /**
     * A repeated code returns early, so listeners hear each change once; for example, 2 followed
     * by 2 notifies only the first time. Callbacks run on the caller's thread after the lock is
     * released. Cleared references found along the way are pruned.
     */
    public final void updateNetworkType(int networkType) {
        synchronized (lock) {
            if (networkType == this.networkType) {
                return;
            }
            this.networkType = networkType;
        }
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference weakReference = (WeakReference) iterator.next();
            Listener listener = (Listener) weakReference.get();
            if (listener != null) {
                listener.onNetworkTypeChanged(networkType);
            } else {
                listeners.remove(weakReference);
            }
        }
    }

    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }

    public final class NetworkChangeReceiver extends BroadcastReceiver {
        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int currentNetworkType = NetworkMonitor.currentNetworkType(context);
            // On SDK 31 and later an LTE reading is not dispatched here; the display-info callback
            // decides between 5 and 10. Other codes, and all codes on older SDKs, are dispatched
            // directly.
            if (Util.SDK_INT >= 31 && currentNetworkType == 5) {
                TelephonyCallbackHelper.registerDisplayCallback(context, NetworkMonitor.this);
            } else {
                NetworkMonitor.dispatchNetworkType(NetworkMonitor.this, currentNetworkType);
            }
        }
    }

    public static abstract class TelephonyCallbackHelper {
        /**
         * Any RuntimeException while getting the telephony service, checking it for null or
         * registering the callback falls back to dispatching plain LTE (5).
         */
        public static void registerDisplayCallback(Context context, NetworkMonitor networkMonitor) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) Preconditions.checkNotNull((TelephonyManager) context.getSystemService("phone"));
                DisplayInfoCallback displayInfoCallback = new DisplayInfoCallback(networkMonitor);
                telephonyManager.registerTelephonyCallback(context.getMainExecutor(), displayInfoCallback);
                telephonyManager.unregisterTelephonyCallback(displayInfoCallback);
            } catch (RuntimeException e) {
                NetworkMonitor.dispatchNetworkType(networkMonitor, 5);
            }
        }

        public static final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
            public final NetworkMonitor owner;

            public DisplayInfoCallback(NetworkMonitor networkMonitor) {
                this.owner = networkMonitor;
            }

            public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
                int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                // Override types 3, 4 and 5 report 10; any other override, such as 0, reports 5.
                NetworkMonitor.dispatchNetworkType(owner, (overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5) ? 10 : 5);
            }
        }
    }
}
