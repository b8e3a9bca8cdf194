/*
 * Signs the test user in, opens the personal-information page, and calls exit_login,
 * logoutUserSuccess and visitor_logout in turn through the bridge, signing in again before each.
 * Each call's effect shows in the server's logout record, the stored token, the login state, the
 * started MainActivity and the cleared cookie.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** R5: the account pages' exit_login, logoutUserSuccess and visitor_logout sign the user out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class WebLogoutPluginsTest {
    /**
     * Kept so that the store's logout records can be counted.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores the token and asks the server for the user's permissions, then waits for the
     * logged-in state before opening the page.
     */
    private static WebView signedInPage() throws InterruptedException {
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/personal-information");
        return WebPages.webView(WebPages.open(open).get());
    }

    /**
     * A guest only when the stored token is empty and the manager reports no login.
     */
    private static boolean guest() {
        return "".equals(SharedPreferencesUtils.getParam("X-Authorization", "")) && !LoginManager.getInstance().getUserIsLogin();
    }

    @Test
    public void logoutPluginsSignTheUserOut() throws InterruptedException {
        LocalServer.online();
        WebView page = signedInPage();
        WebPages.call(page, "exit_login", "{}");
        Intent[] main = {null};
        // Stores the started Intent in the one-slot array while polling, since the lambda cannot
        // assign a local.
        waitFor(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Exactly one logout has reached the server by this point.
        assertEquals(1, server.store().all("logouts").size());
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertFalse(LoginManager.getInstance().getUserIsLogin());

        page = signedInPage();
        WebPages.call(page, "logoutUserSuccess", "{}");
        // Here the guest state itself is polled.
        waitFor(WebLogoutPluginsTest::guest);
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        assertFalse(LoginManager.getInstance().getUserIsLogin());

        page = signedInPage();
        // A cookie value is set first so that its clearing can be seen.
        SharedPreferencesUtils.setParam("csrf_cookie", "c1");
        WebPages.call(page, "visitor_logout", "{}");
        // Checked with no wait: the looper run inside call is enough for visitor_logout.
        assertEquals("", SharedPreferencesUtils.getParam("X-Authorization", ""));
        assertEquals("", SharedPreferencesUtils.getParam("csrf_cookie", ""));
    }
}
