/*
 * End-to-end sign-out test against a local stub server that is started once per class. It signs in
 * by storing a token and fetching permissions, starts MainActivity and lets it settle. It then
 * stops the activity, changes the user's status in the server's store and resumes the activity. It
 * expects the stored token to be cleared and the login flag dropped. The waitFor helper polls a
 * condition while pumping the main looper, so both network callbacks and lifecycle work get to
 * run.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app goes to the background with Lin Wei signed in; meanwhile the server blocks the account.
 * Back in the foreground the user and permissions are read again and the blocked user is signed
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ForegroundRefreshTest {
    /**
     * Kept so the test can change server-side data through its store while the app is running.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Polls for up to 30 s and idles the main looper on each round so results posted to the main
     * thread are handled. On timeout it returns quietly and leaves the following assertion to
     * fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void blockedWhileInBackgroundIsSignedOutOnReturn() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Empty second argument and null callback; sign-in counts as finished only once
        // getUserIsLogin turns true.
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A clock-only condition gives a 2 s settling period that still pumps the looper, so
        // start-up requests finish before the token is checked.
        long settled = System.currentTimeMillis() + 2_000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("token-lin", SharedPreferencesUtils.getParam("X-Authorization", ""));

        // Pause must come before stop to follow the activity lifecycle order that the controller
        // enforces.
        main.pause().stop();
        // The status of user "1" changes only while the activity is stopped, so only the refresh
        // on return can notice it.
        server.store().update("users", "1", u -> u.addProperty("status", "blocked"));
        main.start().resume();
        // An empty token is the sign that sign-out happened; the default "" also covers a removed
        // key.
        waitFor(() -> "".equals(SharedPreferencesUtils.getParam("X-Authorization", "")));
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        assertFalse(LoginManager.getInstance().getUserIsLogin());
    }
}
