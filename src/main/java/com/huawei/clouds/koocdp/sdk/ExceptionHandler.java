/*
 * Acts as the process-wide default uncaught-exception handler. It passes each exception to every
 * module handler of every KoocdpAPI instance, then to the handler that was the default when the
 * singleton was built, or kills the process if there was none. enable and disable create the
 * single instance under a class lock if needed, then install it or restore the earlier default.
 * Dispatch holds the lock of the instance map, so the map cannot change during the loop.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.os.Process;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;
import java.util.Map;

public class ExceptionHandler implements UncaughtExceptionHandler {
    private static volatile ExceptionHandler instance;
    /**
     * Read once, when the singleton is built; disable reinstalls it and uncaughtException passes
     * the exception on to it.
     */
    private final UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    private ExceptionHandler() {
    }

    public static void disable() {
        synchronized (ExceptionHandler.class) {
            if (instance == null) {
                instance = new ExceptionHandler();
            }

            Thread.setDefaultUncaughtExceptionHandler(instance.previousHandler);
        }
    }

    public static void enable() {
        synchronized (ExceptionHandler.class) {
            if (instance == null) {
                instance = new ExceptionHandler();
            }

            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable exception) {
        Map<Context, KoocdpAPI> koocdpAPIMap = KoocdpAPI.getInstanceMap();
        synchronized (koocdpAPIMap) {
            for (KoocdpAPI koocdpAPI : koocdpAPIMap.values()) {
                ExtendModuleManager moduleManager = koocdpAPI.getExtendModuleManager();
                List<UncaughtExceptionHandler> uncaughtExceptionHandlers = moduleManager.getUncaughtExceptionHandlers();
                for (UncaughtExceptionHandler uncaughtExceptionHandler : uncaughtExceptionHandlers) {
                    uncaughtExceptionHandler.uncaughtException(t, exception);
                }
            }
        }

        if (previousHandler != null) {
            // Passing the exception on keeps the earlier default's crash handling after the module
            // handlers have run.
            previousHandler.uncaughtException(t, exception);
        } else {
            // No previous handler: wait briefly, then kill the process
            try {
                Thread.sleep(400);
            } catch (final InterruptedException e) {
                KCLog.error("InterruptedException occurred", e);
            }

            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

}
