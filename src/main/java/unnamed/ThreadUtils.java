/*
 * Keeps the application Context and a main-looper Handler in static fields and uses them to run
 * work on a new thread or on the main thread. init fills both and must run before getAppContext or
 * runOnMainThread is used.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 *
 * 子线程、主线程切换
 */
public abstract class ThreadUtils {

    // global ApplicationContext
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Lazily creates the handler with double-checked locking; mainHandler is volatile so a thread
     * that sees it non-null also sees it fully built. init overwrites it without taking the lock.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }

    public static void init(@NonNull Context context) {
        ThreadUtils.appContext = context.getApplicationContext();
        ThreadUtils.mainHandler = new Handler(appContext.getMainLooper());
    }

    public static Context appContext;
    public static volatile Handler mainHandler;

    /** execute in background thread */
    public static void runInBackground(Runnable runnable) {
        // Starts a new, unpooled thread for every call; nothing here waits for it or catches what
        // it throws.
        new Thread(runnable).start();
    }

    /** execute on main thread */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; elsewhere it is
        // queued and runs later. Without a prior init, getAppContext() is null and this throws
        // NullPointerException.
        long cur = Thread.currentThread().getId();
        long main = getAppContext().getMainLooper().getThread().getId();
        if (cur == main) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
