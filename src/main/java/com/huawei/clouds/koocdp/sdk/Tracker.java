/*
 * Builds analytics events and queues them on the sender's message handler. track wraps the
 * caller's event in an EventTrack and then merges, in order, the caller's properties, the stored
 * super properties and the advertisement properties. It then sets the first-day and first-launch
 * flags, serializes the record to JSON and offers it as message 0. getInstance caches one tracker
 * per Context and picks SubprocessTracker when the context is not the main process. The disabled
 * flag gates both track and send, and disable and enable also switch the sender and
 * ExceptionHandler. onReceive replays an event delivered by intent, keeping its original time.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.huawei.clouds.koocdp.sdk.model.EventTrack;
import com.huawei.clouds.koocdp.sdk.model.KoocdpTrack;
import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.ProcessUtils;
import unnamed.SystemInfo;

@SuppressWarnings({"unused"})
class Tracker {

    protected final Context context;
    // When true, track and send return without queuing anything; only disable and enable change it
    // here.
    protected boolean disabled;
    protected final SystemInfo systemInformation;
    protected final Sender sender;
    protected final AdvertisementExtension advertisementExtension;
    protected final Preference preference;
    // Cache keyed by Context, filled by getInstance while it holds this map's lock.
    private static final Map<Context, Tracker> instances = new HashMap<>();
    // Taken from the sender in the constructor; every message that passes send is offered here.
    private final Sender.MessageHandler messageHandler;
    private final KoocdpConfig config;

    public void track(String event, JSONObject properties) {
        track(event, properties, null);
    }

    // A null time keeps the timestamp the KoocdpTrack constructor took; a null event is dropped
    // without a log line.
    public void track(String event, JSONObject properties, Long time) {
        if (disabled || event == null) {
            return;
        }

        try {
            // The anonymous id is fixed at construction; the distinct id is attached separately
            // below.
            final KoocdpTrack track = new EventTrack(event, preference.getAnonymousId());
            track.mergeProperties(properties);
            if (time != null) {
                track.setTime(time);
            }
            // Attach the current distinct id.
            track.setDistinctId(preference.getDistinctId());
            // Attach the super properties.
            track.mergeProperties(preference.getSuperProperties());
            // Attach advertisement properties.
            track.mergeProperties(advertisementExtension.toProperties());
            // Attach the at-first-day and at-first-launch properties.
            track.putProperty("$is_first_day", preference.isFirstDay());
            track.putProperty("$is_first_time", preference.isFirstLaunch());
            // Queue the event (message 0).
            send(Message.obtain(null, 0, new Repository.Entity(track.toJsonString())));
        } catch (final Exception e) {
            // Exceptions from building or serializing are logged and not rethrown, so a bad event
            // leaves the caller running.
            KCLog.error("KC.Tracker", "Exception tracking event " + event, e);
        }
    }

    public Tracker(final Context context) {
        this.context = context;
        this.preference = new Preference(context);
        this.sender = new Sender(context);
        this.systemInformation = SystemInfo.getInstance(context);
        this.advertisementExtension = new AdvertisementExtension(context);
        this.messageHandler = sender.getHandler();
        this.config = KoocdpConfig.getInstance(context);
        // Constructing any tracker switches ExceptionHandler on, even before enable is called.
        ExceptionHandler.enable();
    }

    public static Tracker getInstance(final Context context) {
        synchronized (instances) {
            // The first call for a context decides the subclass; later calls with the same key
            // return that same instance without checking the process again.
            return instances.computeIfAbsent(context, key ->
                ProcessUtils.isMainProcess(key) ?
                    new Tracker(key) :
                    new SubprocessTracker(key)
            );
        }
    }

    public void clearSuperProperties() {
        preference.clearSuperProperties();
    }

    public void disable() {
        disabled = true;
        // The sender is disabled as well, so work already handed to it is governed by its own
        // flag.
        sender.disable();
        ExceptionHandler.disable();
    }

    public void enable() {
        disabled = false;
        sender.enable();
        ExceptionHandler.enable();
    }

    public void flush() {
        // Message 1 asks the sender to flush.
        send(Message.obtain(null, 1));
    }

    public AdvertisementExtension getAdvertisementExtension() {
        return advertisementExtension;
    }

    public Preference getPreference() {
        return preference;
    }

    public SystemInfo getSystemInformation() {
        return systemInformation;
    }

    // A null id is only logged, and an id equal to the current distinct id is a no-op; any other
    // id is written with setUserId.
    public void identify(final String distinctId) {
        if (distinctId == null) {
            KCLog.error("KC.Tracker", "Can't identify with null distinct_id.");
        } else if (!distinctId.equals(preference.getDistinctId())) {
            preference.setUserId(distinctId);
        }
    }

    public boolean isSubProcess() {
        return !ProcessUtils.isMainProcess(context);
    }

    public void onBackground() {
        // Flushes on background only when the config enables it, and flush itself is dropped while
        // disabled.
        if (config.isFlushOnBackground()) {
            flush();
        }
    }

    public void onReceive(Intent intent) {
        // This track object holds the time the subprocess sent (the receive time when it sent
        // none); the event is re-parsed and passed to track with that time.
        final KoocdpTrack track = new EventTrack(intent.getStringExtra("event"), preference.getAnonymousId());
        // getLongExtra returns the default only when the extra is absent, so an intent with no
        // "time" uses the moment of receipt.
        track.setTime(intent.getLongExtra("time", System.currentTimeMillis()));
        track.mergeProperties(JsonUtils.parse(intent.getStringExtra("properties")));

        this.track(
            intent.getStringExtra("event"),
            JsonUtils.parse(intent.getStringExtra("properties")),
            track.time);
    }

    public void optOut() {
        preference.removeUserId();
    }

    public void registerSuperProperties(final JSONObject properties) {
        if (properties == null) {
            KCLog.error("KC.Tracker", "registerSuperProperties does not accept null properties");
            return;
        }
        preference.registerSuperProperties(properties);
    }

    // The disabled check also covers flush messages; an exception from offer is logged and the
    // message is lost.
    public void send(Message message) {
        if (disabled) {
            return;
        }

        try {
            messageHandler.offer(message);
        } catch (Exception e) {
            KCLog.error("KC.Tracker", "send message error", e);
        }
    }

    public void unregisterSuperProperty(final String superPropertyName) {
        preference.unregisterSuperProperty(superPropertyName);
    }

}
