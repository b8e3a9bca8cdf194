/*
 * Drives the web page's native login bridge into the ID login page and back. The web page is
 * opened at its login route, and the bridge call loginWithNative makes it start HWLoginActivity
 * for a result. That request intent is then used to build the login page itself. After the
 * agreement dialog and the back button, the login page's result is handed back to the web page by
 * hand, and the test checks the script the page evaluated.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.huawei.HWLoginActivity;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * R2: the login page's loginWithNative opens the HUAWEI ID page; an unticked agreement asks in a
 * dialog; without HMS Core no code comes, the page stays, and leaving it gives the web page an empty code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class HuaweiIdLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void quickLoginWithoutHmsCoreAnswersAnEmptyCode() {
        LocalServer.online();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.currentConfig().getWebUrl() + "#/login");
        MyH5WebViewActivity page = WebPages.open(open).get();
        WebView web = WebPages.webView(page);
        WebPages.call(web, "loginWithNative", "{}");
        // The request comes from a start for a result. The same intent is used below both to build
        // the login page and to deliver its result.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(HWLoginActivity.class.getName(), request.getComponent().getClassName());

        HWLoginActivity hw = Robolectric.buildActivity(HWLoginActivity.class, request).setup().get();
        CheckBox agree = hw.findViewById(R.id.cb_agree);
        assertFalse(agree.isChecked());
        // With the box unticked, the login button does not log in; it shows the agreement dialog
        // instead.
        hw.findViewById(R.id.btn_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(agree.isChecked());
        // Ticking the agreement produces no code here, so the login page stays open.
        assertFalse(hw.isFinishing());

        hw.findViewById(R.id.btn_back).performClick();
        assertTrue(hw.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the login
        // page's result code and intent are delivered to the web page explicitly.
        shadowOf(page).receiveResult(request, shadowOf(hw).getResultCode(), shadowOf(hw).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(hw).getResultCode());
        // The web page receives an empty string as the code when the login page is left without
        // one, even though the result code is RESULT_OK.
        assertEquals("javascript:window.loginWithNativeH5('')", shadowOf(web).getLastEvaluatedJavascript());
    }
}
