/*
 * Opens the log-in page and calls loginWithWechat through the bridge on a device without the app.
 * It checks the not-installed toast, that no login callback was stored, and that a result
 * delivered afterwards does not reach the page.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.wechat.WechatLoginManager;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** R3: the login page's loginWithWechat on a device without WeChat: the notice, and no request left pending. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class WechatLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void wechatLoginWithoutWechatShowsTheNotice() {
        LocalServer.online();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.currentConfig().getWebUrl() + "#/login");
        MyH5WebViewActivity page = WebPages.open(open).get();
        WebView web = WebPages.webView(page);
        // Taken before the call, so any later script sent to the page would show.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        WebPages.call(web, "loginWithWechat", "{}");
        assertEquals(page.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // The call keeps no pending callback for a result.
        assertNull(WechatLoginManager.loginCallback);
        // A result delivered anyway must not be evaluated in the page.
        WechatLoginManager.deliverLoginResult("wx-code-1");
        // The last script is unchanged, so nothing new was evaluated after the call.
        assertEquals(before, shadowOf(web).getLastEvaluatedJavascript());
    }
}
