/*
 * Turns activity lifecycle events into automatic tracking. Resume and pause produce page-view and
 * page-leave events, while start and stop keep a count of visible activities by hash code to
 * detect the app moving to the foreground or background. The first started activity triggers app
 * start, and the last stopped one triggers app end and then onBackground. In a subprocess these
 * two are broadcast as "$App_Start" and "$App_End" instead of being tracked directly. Every
 * callback first checks the tracker's ignore rules.
 */
package com.huawei.clouds.koocdp.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.util.HashSet;
import java.util.Set;

class KoocdpActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds hash codes of activities between onStart and onStop; an empty set means no activity is
     * visible.
     */
    private final Set<Integer> startedActivities = new HashSet<>();
    private final AutomaticTracker automaticTracker;

    public KoocdpActivityLifecycleCallbacks(AutomaticTracker autotrackTracker) {
        this.automaticTracker = autotrackTracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (automaticTracker.isIgnoredPageView(activity)
                || automaticTracker.isIgnored(activity, AutotrackEventType.PAGE_LEAVE)) {
            return;
        }

        automaticTracker.trackPageLeave(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (automaticTracker.isIgnoredPageView(activity)
                || automaticTracker.isIgnored(activity, AutotrackEventType.PAGE_VIEW)) {
            return;
        }

        automaticTracker.trackPageView(activity, null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (automaticTracker.isIgnored(activity, AutotrackEventType.APP_START)) {
            return;
        }

        // Skips an activity already counted, so a repeated onStart does not raise a second app
        // start.
        if (startedActivities.contains(activity.hashCode())) {
            return;
        }

        // For example, A starts with the set empty, so app start fires and the set becomes {A}; B
        // then starts with no event, and the set becomes {A, B}.
        if (startedActivities.isEmpty()) {
            try {
                if (automaticTracker.isSubprocess()) {
                    automaticTracker.broadcast("$App_Start", activity);
                } else {
                    automaticTracker.trackAppStartDelay(activity, null);
                }
            } catch (Exception e) {
                KCLog.error("stash app end fail", e);
            }
        }

        startedActivities.add(activity.hashCode());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (automaticTracker.isIgnored(activity, AutotrackEventType.APP_END)) {
            return;
        }

        startedActivities.remove(activity.hashCode());
        // Removing first and then testing for empty means app end fires only for the last counted
        // activity; for example, {A, B} minus B leaves {A}, so the method returns.
        if (!startedActivities.isEmpty()) {
            return;
        }

        try {
            if (automaticTracker.isSubprocess()) {
                automaticTracker.broadcast("$App_End", activity);
            } else {
                automaticTracker.stashAppEnd(activity);
            }
        } catch (Exception e) {
            KCLog.error("stash app end fail", e);
        }

        automaticTracker.onBackground();
    }

}
