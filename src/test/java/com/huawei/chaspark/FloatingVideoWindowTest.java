package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.ShortVideoPagerFragment2;
import com.huawei.chaspark.ui.main.video.VideoPlayActivity;
import com.huawei.chaspark.ui.main.video.VideoRecommendListFragmentNew;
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

/** H6: the short-video pager's float button moves its player into an overlay window; screen off pauses it, bus event 10010 hides it. */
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
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_video).performClick();
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> find(main.getSupportFragmentManager()) != null
                && (rows[0] = find(main.getSupportFragmentManager()).getView().findViewById(R.id.list)).getChildCount() > 1);
        rows[0].getChildAt(0).performClick();
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShortVideoPagerFragment2 pager = null;
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            pager = ((ShortVideoPagerFragment2) f).columnType == 1 ? (ShortVideoPagerFragment2) f : pager;
        }
        ShortVideoPagerFragment2 page = pager;
        waitFor(() -> page.player != null && page.player.getCurrentMediaItem() != null && page.findCurrentItemView() != null);

        page.findCurrentItemView().findViewById(R.id.iv_float).performClick();
        assertTrue(play.isFinishing());
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("SHOW", show.getAction());
        ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class, show).create();
        ShadowWindowManagerImpl wm = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> before = new ArrayList<>(wm.getViews());
        service.startCommand(0, 1);
        List<View> added = new ArrayList<>(wm.getViews());
        added.removeAll(before);
        assertEquals(1, added.size());
        PlayerView overlayPlayer = added.get(0).findViewById(R.id.videoview);
        assertSame(page.player, overlayPlayer.getPlayer());
        assertSame(page.player, PlayerHolder.getPlayer());
        assertTrue(page.player.getPlayWhenReady());

        // screen off pauses it
        service.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(page.player.getPlayWhenReady());

        // bus event 10010, as MainActivity gets it, hides the window
        EventBus.getDefault().post(new BusEvent(10010, ""));
        Intent hide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(hide);
        assertEquals("HIDE", hide.getAction());
        service.withIntent(hide).startCommand(0, 2);
        assertFalse(wm.getViews().contains(added.get(0)));
        assertFalse(FloatingWindowService.Companion.isFloatingShowing());
    }

    private static VideoRecommendListFragmentNew find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            VideoRecommendListFragmentNew found = f instanceof VideoRecommendListFragmentNew ? (VideoRecommendListFragmentNew) f : find(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
