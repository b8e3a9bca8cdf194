/*
 * Starts the splash screen, accepts the privacy prompt, follows it into the main screen, taps the
 * video tab and sends the app to the background. It then polls the stub server's trackedEvents
 * table until the tab event arrives and checks the app-start, page-view and tab events and their
 * screen names. A second part feeds the SDK's broadcast receiver an event with an explicit time,
 * flushes, and checks that the stored event keeps that time.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.clouds.koocdp.sdk.KoocdpAPI;
import com.huawei.clouds.koocdp.sdk.KoocdpBroadcastReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubserver.Json;
import stubserver.StubServer;

/**
 * Event tracking: agreeing to the privacy documents starts the SDK, which queues the app start, the
 * page views and a tapped tab, and flushes them to the current environment's analytics host when
 * the app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class KoocdpTrackingTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * True when any stored event has this name and its properties object passes the predicate.
     */
    private static boolean held(String event, Predicate<JsonObject> properties) {
        List<JsonObject> kept = server.store().query("trackedEvents", e -> event.equals(Json.str(e, "event"))
                && properties.test(e.getAsJsonObject("properties")));
        return !kept.isEmpty();
    }

    @Test
    public void agreedAppStartPageViewAndTabClickReachTheServer() throws InterruptedException {
        LocalServer.online();
        // The analytics URL must point at the stub server, or no event could be observed there.
        assertEquals(server.baseUrl() + "koocdp", EnvManager.currentConfig().getAnalyticsUrl());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Accepting the privacy prompt is what starts the SDK; before it, no event is recorded.
        splash.get().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The splash screen hands over to the main screen by intent, so that intent is reused to
        // build it.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ((RadioGroup) main.get().findViewById(R.id.bottom_nav_group)).check(R.id.btn_video);
        ShadowLooper.idleMainLooper();
        // Going to the background triggers the flush of the queued events.
        main.pause().stop();

        String screen = MainActivity.class.getCanonicalName();
        long end = System.currentTimeMillis() + 20_000;
        // The tab event is awaited as the marker that the flush has reached the server.
        while (!held("app_videotab_function", p -> true) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(held("$App_Start", p -> screen.equals(Json.str(p, "$screen_name"))));
        assertTrue(held("$AppViewScreen", p -> screen.equals(Json.str(p, "$screen_name"))));
        assertTrue(held("app_videotab_function", p -> "底部tab".equals(Json.str(p, "function"))));
        // The splash screen is shown before the SDK starts, so it must have produced no page-view
        // event.
        assertFalse(held("$AppViewScreen", p -> SplashActivity.class.getCanonicalName().equals(Json.str(p, "$screen_name"))));
        assertEquals("app-id-placeholder", Json.str(server.store().all("trackedEvents").get(0), "appid"));

        // An event a subprocess forwards to the main process keeps the time it happened at.
        new KoocdpBroadcastReceiver().onReceive(main.get(), new Intent().putExtra("event", "subprocess_event")
                .putExtra("time", 1_600_000_000_000L).putExtra("properties", "{}"));
        // No background transition follows this event, so it is flushed explicitly.
        KoocdpAPI.getInstance(main.get()).flush();
        end = System.currentTimeMillis() + 20_000;
        while (!held("subprocess_event", p -> true) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The stored time must be the one given in the intent, not the time of receipt.
        assertEquals(1_600_000_000_000L, server.store().query("trackedEvents",
                e -> "subprocess_event".equals(Json.str(e, "event"))).get(0).get("time").getAsLong());
    }
}
