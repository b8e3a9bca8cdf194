/*
 * Calls loginWithWelink through the page's bridge twice. The first call has the auth app absent,
 * and the page at once gets an empty code. The second has that app's package installed, and the
 * app starts an auth request. The test then starts AuthV2Activity with a reply Intent and checks
 * that the returned code is evaluated in the still-open page.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.uat.wlapi.AuthV2Activity;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web page's loginWithWelink call: on a device without WeLink the page gets an empty token;
 * with WeLink the app sends it an auth request, and the code WeLink hands back to AuthV2Activity
 * reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class WeLinkLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void loginWithWelinkAnswersThePage() {
        LocalServer.online();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra(MyH5WebViewActivity.EXTRA_URL, EnvManager.currentConfig().getWebUrl() + "#/login");
        MyH5WebViewActivity page = Robolectric.buildActivity(MyH5WebViewActivity.class, open).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        // The bridge object the page's script reaches under jsCallAndriod; jsFun takes a name,
        // arguments and a callback.
        JavascriptInterface bridge = (JavascriptInterface) shadowOf(webView).getJavascriptInterface("jsCallAndriod");

        bridge.jsFun("loginWithWelink", "", "");
        // The answer to the page is posted, so the looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.loginWithWelinkH5('')", shadowOf(webView).getLastEvaluatedJavascript());

        // Adding a PackageInfo with that name to the shadow package manager is enough for the app
        // to see the auth app as installed.
        PackageInfo welink = new PackageInfo();
        welink.packageName = "com.huawei.works";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(welink);
        bridge.jsFun("loginWithWelink", "", "");
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.huawei.works", request.getComponent().getPackageName());
        assertEquals(2, request.getIntExtra("_wlapi_auth_command_type", 0));

        // Builds the reply as the auth app would send it: its token key, command type 1 and the
        // auth code, addressed to AuthV2Activity.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), AuthV2Activity.class)
                .putExtra("_wlapi_token_key", "com.huawei.works.openapi.token")
                .putExtra("_wlapi_auth_command_type", 1)
                .putExtra("_wlapi_resp_auth_code", "welink-code-7");
        // After setup the activity has finished, and the code reaches the page once the looper
        // runs.
        AuthV2Activity callback = Robolectric.buildActivity(AuthV2Activity.class, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.isFinishing());
        // The same WebView as before, so the code goes back to the page that made the call.
        assertEquals("javascript:window.loginWithWelinkH5('welink-code-7')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /**
     * Searches the view tree depth-first from the decor view and returns the first WebView found,
     * or null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
