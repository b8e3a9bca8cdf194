/*
 * Follows a signed-in user's first start through the splash consent page. It checks the three
 * links, then Cancel, then a second splash that shows the page again and Agree. waitFor pumps the
 * main looper until a condition holds, nextStarted pops started intents one by one, and signs
 * reads this user's signature records from the server's store. The steps must run in this order.
 * The count taken before Cancel is the baseline the Agree step is measured against, and the second
 * splash needs the open_splash extra to show the consent page again.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.ui.main.SplashActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Json;
import stubserver.StubServer;

/**
 * First start of a signed-in user: the consent page's three links open their statements in the
 * app's web view; Cancel leaves for basic mode without signing; coming back and tapping Agree
 * records the signature, submits it to the server for the user and opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PrivacyConsentTest {
    /**
     * Kept from startServer so signs can query the server's store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    private static List<JsonObject> signs() {
        // Only records for nid n1001 count, so records other users leave in the shared store do
        // not change the counts.
        return server.store().query("statementSigns", o -> "n1001".equals(Json.str(o, "nid")));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 30,000 ms. Each pass runs pending main-looper tasks so posted
        // callbacks are delivered, then sleeps 10 ms. On timeout it returns quietly and the next
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the following
        // launch, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksCancelAndAgreeOnTheConsentPage() throws InterruptedException {
        // The token is stored before the splash is built, so the splash finds it and signs the
        // user in.
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> LoginManager.getInstance().getUserIsLogin());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy_container).getVisibility());

        // The privacy, agreement and activity-rules links open their H5 pages in the app.
        String base = EnvManager.currentConfig().getBaseUrl();
        TextView links = splash.findViewById(R.id.privacy_text);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        String[] pages = {"#/privacy-statement", "#/terms", "#/orgrules"};
        // Spans and routes are paired by index, so the loop relies on the spans coming back in the
        // order the links appear.
        for (int i = 0; i < spans.length; i++) {
            spans[i].onClick(links);
            Intent page = nextStarted();
            assertEquals(MyH5WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(base + pages[i], page.getStringExtra("webview_url"));
        }

        // Cancel: basic mode, nothing signed.
        int before = signs().size();
        splash.findViewById(R.id.btn_cancel).performClick();
        Intent next = nextStarted();
        assertEquals(BasicHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue((Boolean) SharedPreferencesUtils.getParam("start_basic", false));
        // first_start is read with a default of true, so this holds whether the key is true or
        // unset; only Agree turns it false.
        assertTrue((Boolean) SharedPreferencesUtils.getParam("first_start", true));

        // Back from basic mode to the consent page; Agree signs and opens the home screen.
        splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("open_splash", true)).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy_container).getVisibility());
        splash.findViewById(R.id.btn_confirm).performClick();
        next = nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse((Boolean) SharedPreferencesUtils.getParam("first_start", true));
        // The submission runs off the main thread, so the test waits for the store to grow, then
        // requires growth of exactly one.
        waitFor(() -> signs().size() > before);
        assertEquals(before + 1, signs().size());
        JsonObject sign = signs().get(signs().size() - 1);
        // The stored record holds the signed types as one comma-joined string, plus a list of two
        // entries whose first is marked signed.
        assertEquals("1,3,7", Json.str(sign, "types"));
        assertEquals(2, sign.getAsJsonArray("list").size());
        assertTrue(sign.getAsJsonArray("list").get(0).getAsJsonObject().get("isSign").getAsBoolean());
    }
}
