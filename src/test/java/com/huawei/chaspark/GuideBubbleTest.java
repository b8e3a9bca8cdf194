/*
 * Checks the two one-time guide bubbles. Home shows a tip over the publish button, and a second
 * home start shows no new one. Opening a subtitled video from the recommended list shows a tip in
 * the video pager, and reopening it shows no new one. The server's videos are edited first so that
 * they carry subtitles. Because a repeat bubble would replace the latest popup, each "once" check
 * compares popup identity through the application shadow.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.ui.main.video.VideoRecommendListFragmentNew;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * First home start: a tip bubble over the publish button, once. First opening of the video pager
 * on a video with subtitles: a tip bubble over its "more" button, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class GuideBubbleTest {
    /**
     * Kept so the videos in the server's store can be edited before the screens load them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Allows up to 60 s and advances the looper clock by 10 ms on each round. Delayed posts, such
     * as a bubble shown after a delay, become due and run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * The application shadow records the last popup shown. Comparing it by identity tells whether
     * a new bubble appeared.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Expects the bubble's content to be a ViewGroup whose first child is the TextView holding the
     * tip. Any other layout throws ClassCastException here.
     */
    private static String tip(PopupWindow bubble) {
        return ((TextView) ((ViewGroup) bubble.getContentView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void guidesShowOnceOverPublishButtonAndVideoPager() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        // The server's videos carry their media uuid and Chinese subtitles.
        for (String id : new String[]{"201", "202", "203"}) {
            // Each of videos 201 to 203 gets its own id as media uuid, captionStatus "2" and a
            // "zh" subtitle link. These are the fields the pager needs to treat the video as
            // subtitled.
            server.store().update("videos", id, v -> {
                v.addProperty("uuids", id);
                v.getAsJsonObject("playInfo").addProperty("captionStatus", "2");
                v.getAsJsonObject("playInfo").addProperty("zh", "{base}media/v1/media/attachment?attachmentId=sub" + id);
            });
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PopupWindow bubble = latestPopup();
        assertNotNull(bubble);
        assertTrue(bubble.isShowing());
        assertEquals(main.getString(R.string.common_guide_tip_post_article), tip(bubble));
        // A second home start must not show a new bubble: the latest popup is still the first one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertSame(bubble, latestPopup());

        // Video tab → a recommended video opens the pager, which shows its tip once.
        main.findViewById(R.id.btn_video).performClick();
        // Copy of main for the lambdas. The one-element array lets the polling lambda hand back
        // the list it found.
        MainActivity home = main;
        RecyclerView[] list = new RecyclerView[1];
        // Waits until the recommended list fragment exists and its RecyclerView has at least one
        // row attached.
        waitFor(() -> VideoTestKit.find(home.getSupportFragmentManager(), VideoRecommendListFragmentNew.class) != null
                && (list[0] = VideoTestKit.find(home.getSupportFragmentManager(), VideoRecommendListFragmentNew.class).getView().findViewById(R.id.list)).getChildCount() > 0);
        list[0].getChildAt(0).performClick();
        // The click only records an intent; replaying it through buildActivity is what opens the
        // pager.
        Intent open = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(VideoPlayActivity.class, open).setup();
        // Waits until any popup other than the home bubble is latest.
        waitFor(() -> latestPopup() != bubble);
        PopupWindow videoBubble = latestPopup();
        // The message shows the stored guide_page_video flag to help explain a failure.
        assertTrue("guide_page_video=" + SharedPreferencesUtils.getParam("guide_page_video", false), videoBubble != bubble && videoBubble.isShowing());
        assertEquals(main.getString(R.string.common_guide_tip_video), tip(videoBubble));

        // Reopens the same video. It waits for the pager's playInfo, then allows 1 s more for any
        // delayed bubble, so an unchanged latest popup means the tip did not repeat.
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        waitFor(() -> VideoTestKit.find(again.getSupportFragmentManager(), ShortVideoPagerFragment2.class).playInfo != null);
        long settled = System.currentTimeMillis() + 1_000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertSame(videoBubble, latestPopup());
    }
}
