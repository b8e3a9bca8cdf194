/*
 * Drives the splash screen with outside links and checks which screen it starts next, and with
 * which extras. link wraps a target url into a scheme link. open builds the splash screen from
 * that link, then pumps the main looper until some activity has been started. Each intent that
 * open finds is consumed, so the next call sees only what the following link starts. The cases run
 * in order in one test, and the repeat case depends on splash screens created back to back.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.huawei.chaspark.environment.EnvManager;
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

import java.net.URLEncoder;

/**
 * A link from outside (VIEW intent with business=detail and an encoded url) starts the app on the
 * splash screen: a trusted detail page opens in the app's web view, the patents link opens the
 * home screen on its patents page, an untrusted page is not opened, and the same link tapped twice
 * within 3 s starts only once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class DeepLinkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    private static Intent link(String url) throws Exception {
        // The target is encoded so that its own "#", "/", "?", "&" and "%" stay inside the one url
        // parameter. For example, "#/search?keyword=100%" goes in as
        // "%23%2Fsearch%3Fkeyword%3D100%25". One decoding by the query parser gives back the
        // original text, bare "%" included.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("chaspark://open?business=detail&url=" + URLEncoder.encode(url, "utf-8")));
    }

    /** Starts the splash screen with the intent and waits for the screen it opens. */
    private static Intent open(Intent intent) throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("first_start", false);
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Intent next = null;
        // Polls for up to 30 s. Idling the main looper runs the work the splash screen posted, and
        // the 10 ms sleep lets work on other threads, such as replies from the local server, move
        // on between rounds.
        long end = System.currentTimeMillis() + 30_000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            // getNextStartedActivity removes the intent it returns, so a later open waits for a
            // new start instead of seeing this one again.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // A link that starts nothing within 30 s fails here, with next still null.
        assertNotNull(next);
        return next;
    }

    @Test
    public void linksOpenTheirTargetsOnceAndOnlyWhenTrusted() throws Exception {
        // A trusted detail page opens in the app's web view as an external link.
        String url = EnvManager.getBaseUrl() + "#/detail/article/a1";
        Intent next = open(link(url));
        assertEquals(MyH5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("webview_url"));
        assertTrue(next.getBooleanExtra("external_link", false));

        // The same link again within 3 s: the new splash screen finishes at once; another link does not.
        String again = url + "/again";
        // A new url is used instead of the one just opened, so the check does not depend on how
        // long the first open took. Only create() runs, and that is enough for the splash screen
        // to decide whether to finish.
        assertFalse(Robolectric.buildActivity(SplashActivity.class, link(again)).create().get().isFinishing());
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, link(again)).create().get();
        assertTrue(second.isFinishing());
        SplashActivity other = Robolectric.buildActivity(SplashActivity.class, link(url + "/other")).create().get();
        assertFalse(other.isFinishing());

        // The patents link opens the home screen on its patents page.
        next = open(link("chaspark/#/patents"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main/patents", next.getStringExtra("page"));

        // An untrusted page is dropped: the home screen opens without it.
        next = open(link("https://untrusted.example/#/detail/x"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("page"));
        assertNull(next.getStringExtra("webview_url"));

        // A "%" left in the url after the query parser decoded it once does not stop the start:
        // such a url is not a valid one, so the home screen opens without it.
        next = open(link(EnvManager.getBaseUrl() + "#/search?keyword=100%"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("webview_url"));
    }
}
