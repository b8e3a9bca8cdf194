/*
 * Opens Home as a guest, selects the Forum tab and finds the ColumnHostFragment whose columnType
 * is "stw". It then checks which child the host shows as the account changes. signIn copies the
 * token hand-over: it stores the token, asks LoginManager for permissions, and only then posts the
 * login bus event. The same host instance must decide again on each event, and the four accounts
 * cover login page, content, authentication page and permission-denied tip in turn.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.base.AuthorizedFragment;
import com.huawei.chaspark.base.LoginFragment;
import com.huawei.chaspark.base.PermissionDeniedTipFragment;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.challenge.ColumnHostFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Home, Forum column (a hosted column the seed grants to two members only): login page for a guest, re-decided on the login bus event. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ColumnAccessGateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Runs the main looper 60 times with 20 ms sleeps, about 1.2 s, so server replies and posted
     * work land.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Signs in with the token as the token hand-over does, then posts its login event. */
    private static void signIn(String token) throws InterruptedException {
        // Stored first, so the permission request that follows carries it.
        SharedPreferencesUtils.setParam("X-Authorization", token);
        LoginManager.getInstance().getUserPermissions(token, "", null);
        settle();
        // The login event (code 10001) is posted only after the permissions have settled, so the
        // host decides with them in place.
        EventBus.getDefault().post(new BusEvent(10001, ""));
        settle();
    }

    @Test
    public void gateFollowsLoginStateAndPermission() throws InterruptedException {
        LocalServer.online();
        // No token is stored in this test before the activity starts, so Home begins as a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TabLayout tabs = main.homeFragment.requireView().findViewById(R.id.tabs);
        tabs.getTabAt(6).select(); // "Forum"
        settle();
        ColumnHostFragment forum = null;
        // The host is found by its columnType rather than by its position in the pager.
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ColumnHostFragment && "stw".equals(((ColumnHostFragment) f).columnType)) {
                forum = (ColumnHostFragment) f;
            }
        }
        // The guest gets the login page, and it has to be attached, not merely assigned.
        assertTrue(String.valueOf(forum.currentFragment), forum.currentFragment instanceof LoginFragment);
        assertTrue(forum.currentFragment.isAdded());

        signIn("token-lin"); // a member granted the forum
        // The host must show its one contentFragment instance, attached, rather than a
        // placeholder.
        assertTrue(String.valueOf(forum.currentFragment), forum.currentFragment == forum.contentFragment && forum.contentFragment.isAdded());

        signIn("token-new"); // signed in, not authenticated
        assertTrue(String.valueOf(forum.currentFragment), forum.currentFragment instanceof AuthorizedFragment);

        signIn("token-muted"); // authenticated, without the forum permission
        assertTrue(String.valueOf(forum.currentFragment), forum.currentFragment instanceof PermissionDeniedTipFragment);
    }
}
