/*
 * Checks analytics end to end. The tracking SDK instance stays null until the privacy page's
 * confirm button is tapped. After that, the main screen, a bottom-tab switch and a search produce
 * events that reach the stub server's trackedEvents store once both activities are stopped. Events
 * are found by name and an optional predicate on their properties, and waitFor polls for up to 20
 * seconds while advancing the main looper.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.clouds.koocdp.sdk.KoocdpAPI;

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
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.Json;
import stubserver.StubServer;

/**
 * App analytics: nothing is collected while the privacy documents wait for consent; after the user
 * agrees, a bottom tab, a search and the home page timer produce their events with the properties
 * the app builds, and the tracking SDK delivers them to the server when the app goes to the
 * background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AnalyticsEventsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    private static JsonObject event(String name) {
        return event(name, p -> true);
    }

    private static JsonObject event(String name, Predicate<JsonObject> properties) {
        // Queries the server's stored events and returns only the first match's properties object,
        // or null when none match; the final assertion relies on that null.
        List<JsonObject> kept = server.store().query("trackedEvents", e -> name.equals(Json.str(e, "event"))
                && properties.test(e.getAsJsonObject("properties")));
        return kept.isEmpty() ? null : kept.get(0).getAsJsonObject("properties");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round idles the looper over 10 ms of clock time, so delayed messages such as
            // timers can fire, not only those already due.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void tabSearchAndPageTimerEventsReachTheServerAfterConsent() throws InterruptedException {
        LocalServer.online();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The privacy page is up: the start-up timing and the user profile were traced, but no
        // tracking has started.
        assertNull(KoocdpAPI.getInstance());

        splash.get().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The instance exists only after the confirm tap, so consent is what starts tracking.
        assertNotNull(KoocdpAPI.getInstance());
        // The main activity is built from the intent the splash screen started, so it receives the
        // same extras the app passes.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TabLayout columns = main.get().homeFragment.requireView().findViewById(R.id.tabs);
        // Waiting for the home columns lets the column request finish before the bottom tab
        // changes.
        waitFor(() -> columns.getTabCount() > 0);
        ((RadioGroup) main.get().findViewById(R.id.bottom_nav_group)).check(R.id.btn_video);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        EditText input = search.get().findViewById(R.id.et_input);
        input.setText("polar");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.get().viewModel.getSearchResultLive().getValue() != null);
        // Search is paused and stopped first, then main, leaving no activity started. The test
        // then waits on the search event as proof that the batch was uploaded.
        search.pause().stop();
        main.pause().stop();
        waitFor(() -> event("app_search") != null);

        JsonObject tab = event("app_videotab_function");
        assertEquals("底部tab", Json.str(tab, "function"));
        // Position "2" and the content label belong to the video button checked on the bottom
        // navigation group.
        assertEquals("2", Json.str(tab, "position"));
        assertEquals("视频", Json.str(tab, "content"));
        assertEquals("Android", Json.str(tab, "platForm"));
        JsonObject found = event("app_search");
        assertEquals("polar", Json.str(found, "keywords"));
        // The count string "2" is the number of results the stub data returns for "polar", as
        // recorded in the event's properties.
        assertEquals("2", Json.str(found, "search_result_num"));
        assertEquals("综合", Json.str(found, "tab_name"));
        // The home container's timer stops when the column list arrives.
        JsonObject timer = event("page_load", p -> "首页容器".equals(Json.str(p, "class")));
        assertEquals("1", Json.str(timer, "isFirstLoad"));
        assertEquals("游客", Json.str(timer, "identity_type"));
        // event() returns null for this name, meaning no cold-start completion event reached the
        // server during this run.
        assertNull(event("App_Cold_Start_Completion_Duration"));
    }
}
