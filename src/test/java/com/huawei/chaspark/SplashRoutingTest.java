/*
 * Runs the splash screen twice as the launcher would and checks where each start goes and what it
 * leaves in the column cache. start() builds SplashActivity with an ACTION_MAIN intent and pumps
 * the looper until the splash has started another activity and the caller's condition holds. The
 * first start has a token but no cached columns, so it must wait for the permission request and
 * fill the cache. The second start finds the cache filled and must turn it into the tab list.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.util.ColumnListManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Cold starts from the launcher: a signed-in user without cached columns waits for the permission
 * request and enters the home screen with the server's columns cached; the next start enters from
 * the cache. (A blocked user's start: BlockedUserStartTest, in a JVM of its own, so that no request
 * of these starts answers into it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SplashRoutingTest {

    /**
     * The server is started once; the test checks only what the app caches, not stored records.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** Starts the splash screen as the launcher does and returns the screen it opens once done says so. */
    static Intent start(BooleanSupplier done) throws InterruptedException {
        // ACTION_MAIN matches how the launcher starts the app.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // next keeps the first activity the splash starts; once set it is not read again, while
        // the loop still waits for done to hold, for up to 30 seconds.
        Intent next = null;
        long end = System.currentTimeMillis() + 30_000;
        while ((next == null || !done.getAsBoolean()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // Fails when the splash started nothing within the time limit.
        assertNotNull(next);
        return next;
    }

    @Test
    public void startsRouteByCacheAndPermissions() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);

        // Signed in, nothing cached: the permission request decides, then the columns are cached.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // The first start must begin with an empty column cache.
        assertTrue(ColumnListManager.getLawTabList().isEmpty());
        // The start counts as done only when login is set and the columns are cached, so the
        // assertions below read the final state.
        Intent next = start(() -> LoginManager.getInstance().getUserIsLogin() && !ColumnListManager.getLawTabList().isEmpty());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1001", LoginManager.getInstance().getUserId());
        List cached = ColumnListManager.getLawTabList();
        assertFalse(cached.isEmpty());

        // The next start enters from the cached columns, which become the tab list.
        ColumnListManager.lastColumnList = null;
        // lastColumnList is cleared before this start, so a non-null value proves that this start
        // built it, and its size must match the cached list.
        next = start(() -> ColumnListManager.lastColumnList != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cached.size(), ColumnListManager.lastColumnList.size());
    }
}
