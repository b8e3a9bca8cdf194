/*
 * Checks the live page's openMeeting bridge call. The web page is opened at a live route and the
 * call's JSON arguments are passed in. The started activity's data URI is then taken apart: with
 * its query removed it must equal the fixed meeting link, and its query parameters must carry the
 * call's values.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** P2: a live page's openMeeting hands the meeting client a cloudlink join link with the page's values. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JoinMeetingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void openMeetingSendsTheJoinLink() {
        LocalServer.online();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/live/301");
        MyH5WebViewActivity page = WebPages.open(open).get();
        WebPages.call(WebPages.webView(page), "openMeeting", "{\"server_url\":\"meet.example\",\"port\":\"443\","
                + "\"conf_id\":\"9001\",\"enter_code\":\"42\",\"name\":\"Lin Wei\",\"open_mic\":\"0\",\"open_camera\":\"1\",\"nonce\":\"n7\"}");
        Uri link = shadowOf(page).getNextStartedActivity().getData();
        // clearQuery keeps the scheme, host and path, so this compares the link's fixed part on
        // its own.
        assertEquals("cloudlink://welinksoftclient/h5page", link.buildUpon().clearQuery().build().toString());
        // The page parameter is a fixed value; the call's arguments do not contain it.
        assertEquals("LoginAndJoinConf", link.getQueryParameter("page"));
        assertEquals("9001", link.getQueryParameter("conf_id"));
        assertEquals("42", link.getQueryParameter("enter_code"));
        assertEquals("Lin Wei", link.getQueryParameter("name"));
        // server_url, port and open_mic are passed in but not checked here.
        assertEquals("1", link.getQueryParameter("open_camera"));
        assertEquals("n7", link.getQueryParameter("nonce"));
    }
}
