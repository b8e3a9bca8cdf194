/*
 * Opens one trusted and one untrusted link through Utils.openH5WebViewGuarded and checks what each
 * page gets. The trusted link starts the page at once, even offline, with the token header, the
 * title and the bridge, and back then closes it. The untrusted link starts nothing until the
 * confirm dialog's right button is pressed. Its page then loads with no header and no bridge.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Q1: a link opens the in-app web page; a trusted one at once with the sign-in header and the
 * bridge, an untrusted one after the confirm dialog, without either. Back leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class WebPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void trustedOpensWithHeaderUntrustedAsksFirst() {
        // The token that the trusted page must send and hand back.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline: the page shows its no-network view.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored for the second link.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String trusted = EnvManager.getBaseUrl() + "#/person/n1001";
        Utils.openH5WebViewGuarded(main, trusted, "Lin Wei", -1);
        // A trusted link starts the page with no dialog.
        Intent opened = shadowOf(main).getNextStartedActivity();
        MyH5WebViewActivity page = WebPages.open(opened).get();
        WebView web = WebPages.webView(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nowifi).getVisibility());
        page.findViewById(R.id.tv_setting).performClick();
        // The settings button starts the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // The URL is loaded even though the no-network view is showing.
        assertEquals(trusted, shadowOf(web).getLastLoadedUrl());
        assertEquals("token-lin", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Authorization"));
        assertEquals("Lin Wei", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The getToken answer is the script the app evaluates back, and it carries the token.
        assertTrue(WebPages.call(web, "getToken", "").contains("token-lin"));

        // Back with no history asks the page for videos, then closes.
        page.getOnBackPressedDispatcher().onBackPressed();
        // The back press evaluates a script and waits for its callback. Answering false, as a page
        // with no videos would, lets back close the page.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(page.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(network);
        String other = "https://other.example/page";
        Utils.openH5WebViewGuarded(main, other, "", 0);
        // Nothing starts until the dialog is confirmed.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((ButtonGroup) ShadowDialog.getLatestDialog().findViewById(R.id.button_group)).rightButton.performClick();
        // The dialog's right button starts the page.
        page = WebPages.open(shadowOf(main).getNextStartedActivity()).get();
        web = WebPages.webView(page);
        // Online again, so the no-network view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_nowifi).getVisibility());
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        // Null rather than an empty map: no headers were passed with the load.
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertNull(shadowOf(web).getJavascriptInterface("jsCallAndriod"));
        // No bridge: the page keeps the app's title bar, whatever the link asked for.
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
    }
}
