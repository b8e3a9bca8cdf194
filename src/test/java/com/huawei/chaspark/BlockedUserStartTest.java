/*
 * Simulates a cold start for a blocked account whose token is stored but nothing else is cached.
 * The splash flow runs until the token preference is cleared, and then the test checks where the
 * app went and that the user is signed out both in storage and in LoginManager's memory.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Cold start of a blocked user with nothing cached: the start waits for the permission request,
 * which finds the block; the user is signed out and lands on the home screen as a guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class BlockedUserStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void blockedUserIsSignedOut() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        // The seeded blocked account's token, stored as if kept from an earlier sign-in.
        SharedPreferencesUtils.setParam("X-Authorization", "token-blocked");
        // SplashRoutingTest.start gets the condition to wait for, namely that the stored token has
        // been cleared, and returns the intent the splash started.
        Intent next = SplashRoutingTest.start(() -> "".equals(SharedPreferencesUtils.getParam("X-Authorization", "")));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        // LoginManager's in-memory state must also say signed out, not only the preference.
        assertFalse(LoginManager.getInstance().getUserIsLogin());
    }
}
