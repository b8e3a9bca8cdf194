/*
 * Signs a user in against the stub server, waits until the login manager reports logged in, then
 * attaches a given fragment to a plain host activity and returns that host.
 */
package com.huawei.chaspark;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.message.MessageFollowActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.robolectric.Robolectric;

/** Shows a legacy screen that nothing in this version opens, for Lin Wei signed in, as the app's sign-in sync leaves her. */
final class LegacyScreenHost {
    /**
     * Static helper only; not meant to be instantiated.
     */
    private LegacyScreenHost() {
    }

    /** Signs Lin Wei in, then adds the screen to a plain host activity. */
    static FragmentActivity show(Fragment page) throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Null callbacks are passed, so the result is observed only through the login state polled
        // below.
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN);
        // MessageFollowActivity serves only as a FragmentActivity to host the fragment.
        FragmentActivity host = Robolectric.buildActivity(MessageFollowActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the host is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }
}
