/*
 * Drives the in-app web page's audio bridge end to end against the local stub server. The page's
 * sendAudioCommand calls start and stop an article's speech. The test then watches three things:
 * the AudioManager singleton, the popup Robolectric recorded last, and the JavaScript last
 * evaluated in the WebView. The stub store holds the voice rows a play command is looked up by.
 * PlaybackService is created by hand and registered for binding before the page opens. Every wait
 * goes through waitFor, which keeps the main looper turning so player and network callbacks
 * delivered there can run.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.media3.session.MediaSessionService;
import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.audio.PlaybackService;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.main.AudioMainActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Json;
import stubserver.StubServer;

/** U3 and the H5 audio plug-ins: a page's sendAudioCommand plays an article's speech; the mini window shows and controls it and opens the full player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class MiniAudioWindowTest {
    /**
     * Started once for the class; the test seeds its store and builds the clip address from its
     * base URL.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void pageAudioShowsMiniWindow() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        Application app = RuntimeEnvironment.getApplication();
        String clip = server.baseUrl() + "media/v1/media/attachment?attachmentId=clip";
        // Seeds the voice row for content id 103 that the play command below names; downloadUrl
        // points back at the stub server's attachment endpoint, so the player fetches the clip
        // locally.
        server.store().insert("voices", Json.obj("ownerContentId", "103", "downloadUrl", clip, "type", 1));
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        // Maps PlaybackService's component to the binder this instance returns from onBind, so a
        // bindService call made by the app reaches this service instead of failing to connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        MyH5WebViewActivity page = WebPages.open(new Intent(app, MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/103")).get();
        WebView web = WebPages.webView(page);

        // A query is sent before the play; only the effects of the play are asserted.
        WebPages.call(web, "sendAudioCommand", "{\"command\":\"query\"}");
        WebPages.call(web, "sendAudioCommand", "{\"command\":\"play\",\"param\":{\"id\":\"103\",\"title\":\"Polar codes\",\"columnType\":\"hotspots\"}}");
        AudioManager audio = AudioManager.getInstance();
        // PLAYED is reached asynchronously after the voice lookup and player preparation, so the
        // popup and the page callback are checked only after it.
        waitFor(() -> audio.getState() == AudioManager.State.PLAYED);
        PopupWindow mini = shadowOf(app).getLatestPopupWindow();
        assertTrue(mini.isShowing());
        // The status reaches the page as an evaluated cswAppCallbackAudioStatus call whose single
        // argument is a JSON string with the state and the content id.
        assertEquals("javascript:window.cswAppCallbackAudioStatus('{\"state\":\"playing\",\"contentId\":\"103\"}')",
                shadowOf(web).getLastEvaluatedJavascript());
        View window = mini.getContentView();
        // The title is set after the popup appears, so it is polled before the assertion.
        waitFor(() -> "Polar codes".contentEquals(((TextView) window.findViewById(R.id.title)).getText()));
        assertEquals("Polar codes", ((TextView) window.findViewById(R.id.title)).getText().toString());

        window.findViewById(R.id.exo_extra_play_pause).performClick();
        // The player's playWhenReady drops before the manager's state does, which is why the next
        // wait is on the state.
        waitFor(() -> !audio.getPlayer().getPlayWhenReady());
        assertFalse(audio.getPlayer().getPlayWhenReady());
        // Play resumes once the pause has reached the manager; a tap before that pauses again.
        waitFor(() -> audio.getState() == AudioManager.State.PAUSED);
        window.findViewById(R.id.exo_extra_play_pause).performClick();
        waitFor(() -> audio.getState() == AudioManager.State.PLAYED);
        assertTrue(audio.getPlayer().getPlayWhenReady());
        // Another article's play command plays that item (the 2 s clip then ends, which reads as "paused").
        server.store().insert("voices", Json.obj("ownerContentId", "104", "downloadUrl", clip, "type", 1));
        WebPages.call(web, "sendAudioCommand", "{\"command\":\"play\",\"param\":{\"id\":\"104\",\"title\":\"Ring codes\",\"columnType\":\"hotspots\"}}");
        // Waiting on PLAYED alone would pass at once on the earlier item; requiring content id 104
        // makes it wait for the new one.
        waitFor(() -> audio.getState() == AudioManager.State.PLAYED && "104".equals(audio.getState().getContentId()));
        assertEquals("javascript:window.cswAppCallbackAudioStatus('{\"state\":\"playing\",\"contentId\":\"104\"}')",
                shadowOf(web).getLastEvaluatedJavascript());
        // Only the started intent is checked; AudioMainActivity itself is never built here.
        window.findViewById(R.id.go_to_audio_main).performClick();
        assertEquals(AudioMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        WebPages.call(web, "sendAudioCommand", "{\"command\":\"stop\"}");
        // Stop hides the same PopupWindow object asynchronously, and the page is told "stopped"
        // without a content id.
        waitFor(() -> !mini.isShowing());
        assertFalse(mini.isShowing());
        assertEquals("javascript:window.cswAppCallbackAudioStatus('{\"state\":\"stopped\"}')", shadowOf(web).getLastEvaluatedJavascript());

        // The page's own player: showPlayer lays it over the page, playerVisibility hides it.
        WebPages.call(web, "showPlayer", "{\"topInset\":10,\"width\":320,\"height\":180,\"isLive\":false,\"url\":{\"low\":\"" + clip + "\"}}");
        // The video view is part of the page activity's layout, not the mini window.
        PlayerView video = page.findViewById(R.id.videoview);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Here visibility 0 turns the view GONE, even though View.VISIBLE is itself 0 in Android.
        WebPages.call(web, "playerVisibility", "{\"visibility\":0}");
        assertEquals(View.GONE, video.getVisibility());
    }

    /**
     * Polls for up to 30 s, advancing the main looper 50 ms per round and sleeping 10 ms so
     * background threads can run; on timeout it returns quietly and the following assertion
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
