/*
 * Runs one voice-feedback round through the web page's bridge. The feedback call opens a dialog,
 * holding the record button records into the recorder's file, and releasing it enables playback.
 * Send then uploads the clip and files a feedback record on the stub server. The test reads the
 * server's store to check that record, its creator and the uploaded size.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.H5CommonFragment;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Json;
import stubserver.StubServer;

/** U4: the page's feedback plug-in opens the voice sheet; a held record button records a clip, which plays back, uploads and is kept as feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class VoiceFeedbackTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void voiceClipIsSentAsFeedback() throws Exception {
        LocalServer.online();
        // The token set here is what the creator check at the end depends on.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MyH5WebViewActivity page = WebPages.open(new Intent(app, MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/1")).get();
        WebView web = WebPages.webView(page);

        WebPages.call(web, "feedback", "{}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View record = sheet.findViewById(R.id.record_button);
        TextView status = sheet.findViewById(R.id.status_text);
        // A press with down and event times of 0; the release below carries event time 4000.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(app.getString(R.string.audio_feedback_recording), status.getText().toString());
        // The device's microphone fills the file while the button is held (the recorder checks the wall clock).
        H5CommonFragment h5 = (H5CommonFragment) page.getSupportFragmentManager().getFragments().get(0);
        // Whatever sits in this file is what gets uploaded, so the last assert compares the
        // upload's size with this same blob.
        Files.write(h5.recorder.recordFile.toPath(), server.store().blob("clip"));
        // Waits 3100 ms of real time; the 4000 in the release event does not feed the recorder's
        // clock.
        Thread.sleep(3100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(app.getString(R.string.audio_feedback_done), status.getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.player_view).getVisibility());
        sheet.findViewById(R.id.exo_extra_play_pause).performClick();
        // Only playWhenReady is checked, so the clip does not have to play.
        assertTrue(((androidx.media3.ui.PlayerView) sheet.findViewById(R.id.player_view)).getPlayer().getPlayWhenReady());

        sheet.findViewById(R.id.send_button).performClick();
        // The store is polled until a record with a non-empty voiceId appears; the same filter is
        // repeated on the next line.
        waitFor(() -> !server.store().query("feedback", f -> f.has("voiceId") && !"".equals(Json.str(f, "voiceId"))).isEmpty());
        List<JsonObject> kept = server.store().query("feedback", f -> f.has("voiceId") && !"".equals(Json.str(f, "voiceId")));
        // Exactly one record, so one send files one record.
        assertEquals(1, kept.size());
        // The creator is the user behind the token set above.
        assertEquals("n1001", Json.str(kept.get(0), "creator"));
        // voiceId names the uploaded blob in the store, and only its length is compared with the
        // clip.
        assertEquals(server.store().blob("clip").length, server.store().blob(Json.str(kept.get(0), "voiceId")).length);
    }

    /**
     * Gives the main looper 50 ms per round and sleeps 10 ms so other threads can progress, for up
     * to 30 seconds of wall time. On timeout it returns quietly, and the assert after it reports
     * the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
