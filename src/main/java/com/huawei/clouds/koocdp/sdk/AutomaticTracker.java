/*
 * Turns activity lifecycle callbacks, crashes and subprocess broadcasts into tracker events: app
 * start and end, page view and leave, and crashes. init must run first because it sets the
 * tracker, config and handlers every other method uses. App end is posted on a main-thread handler
 * with a 30 second delay, and an app start during that delay cancels it. Leaving and quickly
 * returning therefore counts as one session. Every event starts from pageProperties, the
 * activity's class name and title.
 */
package com.huawei.clouds.koocdp.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.lang.Thread.UncaughtExceptionHandler;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * The autotrack module loaded by ExtendModuleManager: tracks app start/end, page view/leave and
 * crashes through the Tracker, filtered by AutotrackConfig and the KoocdpIgnore annotation.
 * App end is stashed for a session interval so a quick return to the app does not count as a new
 * start.
 */
class AutomaticTracker implements ExtendModule {
    private static final String LOG_TAG = "KC.AutomaticTracker";
    /**
     * Delay in milliseconds before a stashed $App_End is tracked; a return within it continues the
     * session.
     */
    private static final long SESSION_INTERVAL = 30 * 1000;

    /**
     * Main-looper handler, so the posted app end runs on the same thread as the activity callbacks
     * that cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Tracker tracker;
    private AutotrackConfig autotrackConfig;
    private KoocdpActivityLifecycleCallbacks lifecycleCallbacks;
    private AutotrackExceptionHandler exceptionHandler;
    /**
     * Volatile, so a change made on one thread is seen by the lifecycle and receive paths running
     * on another.
     */
    private volatile boolean disabled;
    /**
     * elapsedRealtime of the last tracked $App_Start, the base for the session duration in
     * stashAppEnd.
     */
    private long appStartTime;
    private long pageStartTime;
    /**
     * The stashed end, or null when none is waiting; trackAppStartDelay also uses it to tell
     * whether a start resumes a session.
     */
    private Runnable pendingAppEnd;

    public AutomaticTracker() {
    }

    @Override
    public void init(Context context) {
        this.context = context;
        this.tracker = Tracker.getInstance(context);
        this.autotrackConfig = AutotrackConfig.getInstance(context);
        this.exceptionHandler = new AutotrackExceptionHandler(this);
        this.lifecycleCallbacks = new KoocdpActivityLifecycleCallbacks(this);
        Context applicationContext = context.getApplicationContext();
        // Only an Application can register activity lifecycle callbacks; with any other
        // application context no activity events reach this tracker.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void enable() {
        disabled = false;
    }

    @Override
    public void disable() {
        disabled = true;
    }

    @Override
    public UncaughtExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Tracks an event that a subprocess broadcast to the main process.
     */
    @Override
    public void onReceive(Intent intent) {
        if (disabled) {
            return;
        }
        tracker.onReceive(intent);
    }

    /**
     * True while disabled, or when the configured set of enabled auto-track types does not match
     * this type.
     */
    public boolean isIgnored(int eventType) {
        return disabled
                || !AutotrackEventType.match(autotrackConfig.getEnableAutomaticTrackEventType(), eventType);
    }

    /**
     * An activity is ignored for the type when the type is disabled, the activity is registered as
     * ignored for all events, or its class carries a KoocdpIgnore covering the type.
     */
    public boolean isIgnored(Activity activity, int eventType) {
        if (isIgnored(eventType)) {
            return true;
        }
        // Matched by the activity's hashCode, so the list must hold that same value for this
        // activity.
        if (autotrackConfig.getAllIgnoredActivities().contains(activity.hashCode())) {
            return true;
        }
        KoocdpIgnore ignore = activity.getClass().getAnnotation(KoocdpIgnore.class);
        return ignore != null && AutotrackEventType.match(ignore.eventType(), eventType);
    }

    public boolean isIgnoredPageView(Activity activity) {
        // Unlike isIgnored, this checks neither the disabled flag nor the event type.
        return autotrackConfig.getAppViewIgnoredActivities().contains(activity.hashCode());
    }

    public boolean isSubprocess() {
        return tracker.isSubProcess();
    }

    public void onBackground() {
        tracker.onBackground();
    }

    /**
     * Sends the event to KoocdpBroadcastReceiver so the main process tracks it.
     */
    public void broadcast(String event, Activity activity) {
        Intent intent = new Intent(context, KoocdpBroadcastReceiver.class);
        // Setting the package keeps the broadcast inside this app; the time is taken when sending,
        // so the event carries the moment it happened.
        intent.setPackage(context.getPackageName());
        intent.putExtra("event", event);
        intent.putExtra("time", System.currentTimeMillis());
        intent.putExtra("properties", pageProperties(activity).toString());
        context.sendBroadcast(intent);
    }

    /**
     * A start within the session interval after the last app end cancels that stashed end and
     * tracks nothing; otherwise $App_Start is tracked.
     */
    public void trackAppStartDelay(Activity activity, JSONObject properties) {
        if (pendingAppEnd != null) {
            handler.removeCallbacks(pendingAppEnd);
            // appStartTime is not reset here, so the end tracked later measures the whole session
            // from the first start.
            pendingAppEnd = null;
            return;
        }
        appStartTime = SystemClock.elapsedRealtime();
        JSONObject eventProperties = pageProperties(activity);
        JsonUtils.merge(eventProperties, properties);
        tracker.track("$App_Start", eventProperties);
    }

    /**
     * Holds $App_End back for the session interval; it is tracked with the time the app left
     * unless the app comes back first.
     */
    public void stashAppEnd(Activity activity) {
        // Only one end waits at a time: a new stash replaces the older one, and the 30 second
        // delay starts over.
        if (pendingAppEnd != null) {
            handler.removeCallbacks(pendingAppEnd);
        }
        // Taken now, so the event carries the time the app left, not the time the delayed runnable
        // fires.
        final long endTime = System.currentTimeMillis();
        final JSONObject properties = pageProperties(activity);
        // Measured with elapsedRealtime, which wall-clock changes do not affect. A start at 10000
        // ms and a leave at 70000 ms give 60000.
        JsonUtils.put(properties, "$event_duration", SystemClock.elapsedRealtime() - appStartTime);
        pendingAppEnd = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so the next start after this end tracks a fresh $App_Start.
                pendingAppEnd = null;
                tracker.track("$App_End", properties, endTime);
                tracker.flush();
            }
        };
        handler.postDelayed(pendingAppEnd, SESSION_INTERVAL);
    }

    public void trackPageView(Activity activity, JSONObject properties) {
        pageStartTime = SystemClock.elapsedRealtime();
        JSONObject eventProperties = pageProperties(activity);
        if (activity instanceof KoocdpTrackCallback) {
            JsonUtils.merge(eventProperties, ((KoocdpTrackCallback) activity).collectProperties());
        }
        String url = null;
        if (activity instanceof KoocdpAppViewTrackCallback) {
            url = ((KoocdpAppViewTrackCallback) activity).getUrl();
        } else {
            KoocdpTrack trackAnnotation = activity.getClass().getAnnotation(KoocdpTrack.class);
            // The annotation's url is used only when it is not empty and the activity does not
            // implement KoocdpAppViewTrackCallback. A callback url is taken as it is, and a null
            // url adds no $url.
            if (trackAnnotation != null && !trackAnnotation.url().isEmpty()) {
                url = trackAnnotation.url();
            }
        }
        if (url != null) {
            JsonUtils.put(eventProperties, "$url", url);
        }
        // The caller's properties are merged last, after the page, callback and url values.
        JsonUtils.merge(eventProperties, properties);
        tracker.track("$AppViewScreen", eventProperties);
    }

    public void trackPageLeave(Activity activity) {
        JSONObject properties = pageProperties(activity);
        // pageStartTime is 0 until the first page view, so a leave before any view gets no
        // duration; it is not reset after a leave.
        if (pageStartTime > 0) {
            JsonUtils.put(properties, "$event_duration", SystemClock.elapsedRealtime() - pageStartTime);
        }
        tracker.track("$AppPageLeave", properties);
    }

    public void trackActivityCrashed(Throwable exception) {
        // Any failure while recording the crash is logged rather than thrown out of the crash
        // path.
        try {
            JSONObject properties = JsonUtils.create("$app_crashed_reason", Log.getStackTraceString(exception));
            tracker.track("$AppCrashed", properties);
            tracker.flush();
        } catch (Exception e) {
            KCLog.error(LOG_TAG, "track app crash fail", e);
        }
    }

    private JSONObject pageProperties(Activity activity) {
        JSONObject properties = new JSONObject();
        // getCanonicalName returns null for anonymous and local classes.
        JsonUtils.put(properties, "$screen_name", activity.getClass().getCanonicalName());
        CharSequence title = activity.getTitle();
        if (title != null) {
            JsonUtils.put(properties, "$title", title.toString());
        }
        return properties;
    }
}
