/*
 * Follows a video from a web page's openVideo call into the native player. The web activity is
 * opened on an article page, the bridge call is made with a uuid, and the started intent is
 * captured. That intent builds the player activity, which is pumped until it holds both the video
 * info from the server and a player. Full screen, the speed dialog and the back key are then
 * driven in turn, checking orientation, the landscape controls and the stored speed.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.ui.main.video.VideoSpeedDialog;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * H5 and Q6 (openVideo): a web page opens a video by its uuid in the native player, which gets the
 * video's play info from the server; full screen turns to landscape, the speed chosen there is kept,
 * back returns to portrait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class VideoPlayH5Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void pageOpensVideoInNativePlayer() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MyH5WebViewActivity web = WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/1")).get();
        // The argument is a JSON string whose uuid the page passes on as the intent's uuid extra.
        WebPages.call(WebPages.webView(web), "openVideo", "{\"uuid\":\"201\"}");
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals("201", open.getStringExtra("uuid"));

        // The player is built from the very intent the web page started, so it receives the same
        // uuid.
        VideoPlayH5Activity page = Robolectric.buildActivity(VideoPlayH5Activity.class, open).setup().get();
        PlayerView playerView = page.findViewById(R.id.player_view);
        long end = System.currentTimeMillis() + 30_000;
        // Both the info and the player must be in place; each pass advances the looper clock by 50
        // ms and sleeps 20 ms, for up to 30 seconds.
        while ((page.videoInfo == null || playerView.getPlayer() == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull(playerView.getPlayer());
        assertTrue(page.videoInfo.getLow().endsWith("attachmentId=clip"));

        page.findViewById(R.id.iv_full_port).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, page.findViewById(R.id.landscape_controller).getVisibility());

        TextView speed = page.findViewById(R.id.tv_multiples);
        speed.performClick();
        VideoSpeedDialog dialog = (VideoSpeedDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.speedGrid;
        // populateItems makes the grid create its child views so that one can be clicked.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Picking position 0 stores 0 under video_play_speed.
        assertEquals(0, SharedPreferencesUtils.getParam("video_play_speed", 3));
        // The speed label shows the same text as the grid item that was picked.
        assertEquals(grid.getAdapter().getItem(0), speed.getText().toString());

        // Back is sent straight to onKeyDown while the page is in full screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.GONE, page.findViewById(R.id.landscape_controller).getVisibility());
    }
}
