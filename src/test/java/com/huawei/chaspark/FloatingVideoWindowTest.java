/*
 * Signs in, turns auto-play off and opens the first video in the short-video pager. It waits for
 * the pager's player to play, then taps float. The finishing page is ended and the started SHOW
 * intent is captured to build the overlay service by hand. The window it adds is found by
 * comparing window-manager views before and after, and the test checks that it shows the very same
 * player instance. Through the overlay's controls the test then checks pause and resume, pause on
 * screen off, and a replay after the clip ends. It checks that recover reopens the pager, which
 * takes the player back while a HIDE intent closes the window. A second float is then hidden by
 * bus event 10010. Every wait goes through the local helper, which pumps the main looper in real
 * time.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineSettingAutoPlayActivity;
import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.video.FloatingWindowService;
import com.huawei.chaspark.video.PlayerHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * H6: the short-video pager's float button moves its playing player into an overlay window, whose button pauses and
 * resumes it; screen off pauses it; recover opens the pager again, which takes the player back and closes the window;
 * bus event 10010 hides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, qualifiers = "w360dp-h760dp")
public class FloatingVideoWindowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void floatKeepsThePlayerInTheOverlayUntilHidden() throws Exception {
        LocalServer.online();
        // Set before the main screen is built, along with the sign-in token.
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        // Overlay permission is granted in the shadow settings before the float action checks for
        // it.
        ShadowSettings.setCanDrawOverlays(true);
        VideoTestKit.decoders();
        // auto-play off in the settings, so that the pager keeps the 2-second clip rather than moving on
        Robolectric.buildActivity(MineSettingAutoPlayActivity.class).setup().get().findViewById(R.id.ll_disable_auto_play).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<VideoPlayActivity> play = VideoTestKit.openFirstVideo(main);
        ShortVideoPagerFragment2 page = VideoTestKit.pager(play.get());
        // A player error also ends the wait, so a failed playback fails at the next assertion
        // instead of running out the full timeout.
        waitFor(() -> page.player != null && (page.player.isPlaying() || page.player.getPlayerError() != null) && page.findCurrentItemView() != null);
        // The instance is kept so that later checks can compare identity across the overlay and
        // the reopened pager.
        ExoPlayer player = page.player;
        assertTrue(player.isPlaying());

        page.findCurrentItemView().findViewById(R.id.iv_float).performClick();
        assertTrue(play.get().isFinishing());
        play.pause().stop().destroy(); // the system ends the finishing page
        // The started service is only recorded, not run, so the controller below is built from
        // this intent.
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("SHOW", show.getAction());
        ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class, show).create();
        ShadowWindowManagerImpl wm = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // The views are snapshotted before the start command, so the difference afterwards
        // isolates the overlay window that the command adds.
        List<View> before = new ArrayList<>(wm.getViews());
        service.startCommand(0, 1);
        List<View> added = new ArrayList<>(wm.getViews());
        added.removeAll(before);
        assertEquals(1, added.size());
        View window = added.get(0);
        PlayerView overlayPlayer = window.findViewById(R.id.videoview);
        // Identity, not equality: the overlay must reuse the pager's player rather than create a
        // new one.
        assertSame(player, overlayPlayer.getPlayer());
        assertSame(player, PlayerHolder.getPlayer());

        // the overlay keeps playing
        long at = player.getCurrentPosition();
        // A changing position, together with playing, shows that playback actually advances in the
        // overlay.
        waitFor(() -> player.getCurrentPosition() != at && player.isPlaying());
        assertTrue(player.isPlaying());
        assertNotEquals(at, player.getCurrentPosition());

        // a tap shows its play button, which pauses and resumes
        window.performClick();
        window.findViewById(R.id.button_play).performClick();
        ShadowLooper.idleMainLooper();
        // playWhenReady is checked because pausing clears it at once, whatever playback state the
        // player is in.
        assertFalse(player.getPlayWhenReady());
        window.findViewById(R.id.button_play).performClick();
        waitFor(() -> player.isPlaying());
        assertTrue(player.isPlaying());

        // screen off pauses it
        service.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(player.getPlayWhenReady());

        // played to its end (the clip is 2 s), the overlay stops it at its start with the play button shown; the button plays it again
        window.findViewById(R.id.button_play).performClick();
        // After the resume, the wait ends when playWhenReady drops, which here comes from the clip
        // reaching its end.
        waitFor(() -> !player.getPlayWhenReady());
        assertEquals(View.VISIBLE, window.findViewById(R.id.button_play).getVisibility());
        window.findViewById(R.id.button_play).performClick();
        waitFor(() -> player.isPlaying());

        // recover: the pager opens again on the video, takes the player back and closes the window (the 2-second clip may have ended by then)
        window.findViewById(R.id.v_recover).performClick();
        Intent recover = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), recover.getComponent().getClassName());
        ActivityController<VideoPlayActivity> again = Robolectric.buildActivity(VideoPlayActivity.class, recover).setup();
        Intent close = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("HIDE", close.getAction());
        // The HIDE intent goes to the same service instance with start id 2, after the reopened
        // pager has asked for it.
        service.withIntent(close).startCommand(0, 2);
        assertFalse(wm.getViews().contains(window));
        assertFalse(FloatingWindowService.Companion.isFloatingShowing());
        ShortVideoPagerFragment2 back = VideoTestKit.pager(again.get());
        // The reopened pager has to adopt the same player instance before the window's removal
        // means anything for playback.
        waitFor(() -> back.findCurrentItemView() != null && back.player == player);
        assertSame(player, back.player);
        service.destroy(); // the service stopped itself

        // floated again, bus event 10010, as MainActivity gets it, hides the window
        back.findCurrentItemView().findViewById(R.id.iv_float).performClick();
        again.pause().stop().destroy();
        // A new service controller is built from the next started intent and given start id 3,
        // mirroring the first float.
        ServiceController<FloatingWindowService> second = Robolectric.buildService(FloatingWindowService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 3);
        assertTrue(FloatingWindowService.Companion.isFloatingShowing());
        EventBus.getDefault().post(new BusEvent(10010, ""));
        Intent hide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(hide);
        assertEquals("HIDE", hide.getAction());
        second.withIntent(hide).startCommand(0, 4);
        // The window is identified by its recover view, because this second window was never
        // captured in a variable.
        assertTrue(wm.getViews().stream().noneMatch(v -> v.findViewById(R.id.v_recover) != null));
        assertFalse(FloatingWindowService.Companion.isFloatingShowing());
    }

    /**
     * Polls for up to 30 s of wall-clock time. Each round advances the main looper 50 ms and
     * sleeps 10 ms so that player threads can progress. On timeout it returns quietly and leaves
     * the failure to the next assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
