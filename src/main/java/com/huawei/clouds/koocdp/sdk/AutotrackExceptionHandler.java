/*
 * Reports an uncaught exception to the automatic tracker as a crash event unless the tracker
 * treats APP_CRASHED as ignored. The handler neither rethrows the exception nor passes it on to
 * any other handler.
 */
package com.huawei.clouds.koocdp.sdk;

import java.lang.Thread.UncaughtExceptionHandler;

class AutotrackExceptionHandler implements UncaughtExceptionHandler {
    private final AutomaticTracker automaticTracker;

    public AutotrackExceptionHandler(AutomaticTracker automaticTracker) {
        this.automaticTracker = automaticTracker;
    }

    @Override
    public void uncaughtException(Thread t, Throwable exception) {
        if (automaticTracker.isIgnored(AutotrackEventType.APP_CRASHED)) {
            return;
        }

        automaticTracker.trackActivityCrashed(exception);
    }

}
