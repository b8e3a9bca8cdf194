/*
 * Opens the H5 web page with a stored token and a SIM operator, then drives bridge functions by
 * name and checks the script each one evaluates. setToken swaps the stored token. The test pumps
 * the main looper until the delayed permission fetch reopens the page with the same URL, then
 * polls the stub store for the signed-statement row of the new user. A final navigation to a
 * foreign site checks that the token is no longer handed out.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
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

/**
 * Q3: the page reads the token and the app's flags through the bridge; setToken signs the app in
 * as the page's user and re-reads that user's permissions; an unknown name gets no answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JsBridgeCoreTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void bridgeAnswersAndSetTokenSignsIn() throws InterruptedException {
        LocalServer.online();
        // The bridge's getToken answer is expected to echo exactly this stored value.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        Context app = RuntimeEnvironment.getApplication();
        // The expected MCC "460" below is the leading three digits of this operator code.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        String url = EnvManager.getBaseUrl() + "#/home";
        MyH5WebViewActivity page = WebPages.open(new Intent(app, MyH5WebViewActivity.class).putExtra("webview_url", url)).get();
        WebView web = WebPages.webView(page);

        assertEquals("javascript:window.cswAppCallbackToken('token-lin')", WebPages.call(web, "getToken", ""));
        String flags = WebPages.call(web, "appPermissionResources", "");
        // The permission flags come back as JSON text, so single entries are checked by substring.
        assertTrue(flags.contains("{\"download\":\"true\"}"));
        assertFalse(flags.contains("hw_login"));
        assertTrue(WebPages.call(web, "getAppFeatureVersion", "").contains("\"welink\":\"0\""));
        assertEquals("window.cswAppCallbackHw('1')", WebPages.call(web, "isHwDevice", ""));
        assertEquals("window.cswAppCallbackMCC('460')", WebPages.call(web, "getMobileMCC", ""));
        // An unknown name evaluates nothing, so the last script is still the MCC answer from the
        // previous call.
        assertEquals("window.cswAppCallbackMCC('460')", WebPages.call(web, "noSuchFunction", "{}"));

        WebPages.call(web, "setToken", "{\"token\":\"token-ana\"}");
        // The new token is stored at once, before any network round trip.
        assertEquals("token-ana", SharedPreferencesUtils.getParam("X-Authorization", ""));
        long end = System.currentTimeMillis() + 30_000;
        Intent reopened = null;
        // The reopen happens only after a posted, delayed permission fetch, so the looper is
        // advanced in 50 ms steps for up to 30 s until a started activity appears.
        while (reopened == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // runs the delayed permission fetch
            Thread.sleep(10);
            reopened = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("n1002", LoginManager.getInstance().getUserId());
        assertEquals(url, reopened.getStringExtra("webview_url"));
        end = System.currentTimeMillis() + 5_000;
        // The sign record is written on the server's side, so this only sleeps and polls the store
        // for up to 5 s.
        while (server.store().query("statementSigns", o -> "n1002".equals(o.get("nid").getAsString())).isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The first row found for the new user must carry the three statement types.
        assertEquals("1,3,7", server.store().query("statementSigns",
                o -> "n1002".equals(o.get("nid").getAsString())).get(0).get("types").getAsString());

        // The page then navigates to another site: that site's calls get no answer, so no token.
        web.loadUrl("https://other.example/page");
        assertFalse(WebPages.call(web, "getToken", "").contains("token-ana"));
    }
}
