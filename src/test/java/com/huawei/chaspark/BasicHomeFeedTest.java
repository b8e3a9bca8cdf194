/*
 * Tests basic mode's home in one sequential flow. First it polls until the server's feed fills the
 * list. Then it closes the banner and builds a second activity, which must read the closed state
 * back. Finally it uses that second instance's popup menu to check the splash intent and that the
 * home finishes itself.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.ui.main.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

/**
 * Basic mode: the home shows the server's recommendation feed, the closed banner stays hidden on
 * the next start, and the menu goes back to the splash screen asking it to open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class BasicHomeFeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void feedBannerAndMenu() throws InterruptedException {
        LocalServer.online();
        // online() is called before the activity is built, so the activity's first feed request
        // reaches the local server.
        BasicHomeActivity home = Robolectric.buildActivity(BasicHomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv_content);
        // Polls for up to 30 s of real time, idling the main looper each round. The adapter may
        // still be null until the feed response arrives, hence the null check.
        long end = System.currentTimeMillis() + 30_000;
        while ((feed.getAdapter() == null || feed.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails here if the feed did not reach three items in time.
        assertTrue(feed.getAdapter().getItemCount() >= 3);

        // Closing the banner hides it and keeps it hidden on the next start.
        assertEquals(View.VISIBLE, home.findViewById(R.id.open_full).getVisibility());
        home.findViewById(R.id.close_full).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.open_full).getVisibility());
        // A fresh instance has to get the banner's closed state from storage, not from the first
        // activity's views.
        BasicHomeActivity again = Robolectric.buildActivity(BasicHomeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.open_full).getVisibility());
        // On the next start the close button is hidden as well, not just the banner.
        assertEquals(View.GONE, again.findViewById(R.id.close_full).getVisibility());

        // The menu's one entry opens the splash screen with open_splash and closes basic home.
        again.findViewById(R.id.iv_menu).performClick();
        // The popup is reached through the application's shadow, because a PopupWindow is not part
        // of the activity's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The popup's one row is a text1 item; tapping it starts the splash.
        menu.getContentView().findViewById(android.R.id.text1).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so a missing extra fails the test.
        assertTrue(next.getBooleanExtra("open_splash", false));
        assertTrue(again.isFinishing());
    }
}
