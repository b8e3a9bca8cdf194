/*
 * Signs a user in, opens the settings page and checks its signed-in look. It then confirms logout
 * and checks the server's logout record, the toast, the signed-out texts and visibility, the
 * cleared token and the login manager's state. The token preference turning empty is the signal
 * that the asynchronous logout has finished, so every later assertion comes after that wait.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.MineSettingActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings: a signed-in user logs out from the settings page; the server ends the session and the page turns to its signed-out look. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SettingsHubLogoutTest {
    /**
     * Kept from startup so the logout record can be counted in its store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Polls for up to 30 s with looper runs, then drains once more so UI updates posted with the
     * change run before the assertions.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmedLogoutSignsTheUserOut() throws InterruptedException {
        LocalServer.online();
        // Signed in as Lin Wei: the token, and the user info the app reads after a login.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());

        MineSettingActivity page = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        TextView logon = page.findViewById(R.id.tv_logon);
        assertEquals(page.getString(R.string.setting_logout), logon.getText().toString());
        // The message row is visible while signed in; it must turn GONE after logout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_message).getVisibility());

        logon.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.setting_logout_confirm),
                ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        // With an empty default, the wait also ends if the token is simply removed rather than set
        // to an empty string.
        waitFor(() -> "".equals(SharedPreferencesUtils.getParam("X-Authorization", "")));

        // Exactly one logout record means the confirm sent the request once.
        assertEquals(1, server.store().all("logouts").size());
        assertEquals(page.getString(R.string.setting_logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.common_btn_login), logon.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_message).getVisibility());
        // The auto-play row is checked only in its signed-out state; its signed-in visibility is
        // not asserted above.
        assertEquals(View.GONE, page.findViewById(R.id.ll_auto_play).getVisibility());
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        assertFalse(LoginManager.getInstance().getUserIsLogin());
    }
}
