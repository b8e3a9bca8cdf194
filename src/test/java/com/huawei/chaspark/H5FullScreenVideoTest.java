/*
 * Covers two full-screen paths of web pages. On the events tab, the web view's chrome client is
 * told a video wants full screen; the app must start H5VideoActivity holding that view and hand
 * the view back when back is pressed. On an article page, the page reports full screen through the
 * isFullScreen bridge call; back must then run the page's cancel callback and keep the activity
 * open.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.webview.H5CommonFragment;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.webview.H5VideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * H7 and Q6 (isFullScreen): a video of the events tab's page goes full screen in its own screen and
 * comes back to the page when the user leaves it; while the page says its video is full screen,
 * back asks the page to leave full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class H5FullScreenVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void pageVideoGoesFullScreenAndBack() {
        LocalServer.online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling commits the fragment transaction that shows the events page.
        main.findViewById(R.id.btn_events).performClick();
        ShadowLooper.idleMainLooper();
        H5CommonFragment page = null;
        // Keeps the last H5CommonFragment in the list; if there is none, page stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            page = f instanceof H5CommonFragment ? (H5CommonFragment) f : page;
        }
        WebView web = page.webView;

        // the page's <video> asks for full screen
        View video = new View(main);
        // Set by the custom-view callback, the hook through which the app returns the video to the
        // web view.
        boolean[] hidden = new boolean[1];
        // Calls onShowCustomView on the web view's own chrome client, as the web engine would for
        // a page video.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(H5VideoActivity.class.getName(), open.getComponent().getClassName());
        // The recorded intent is turned into a real activity so its layout and back handling run.
        ActivityController<H5VideoActivity> c = Robolectric.buildActivity(H5VideoActivity.class, open).setup();
        H5VideoActivity full = c.get();
        // An identity check: the video view itself has been moved into the full-screen container.
        assertSame(video.getParent(), full.findViewById(R.id.video_container));

        // back leaves full screen: the web view gets its video back
        full.onBackPressed();
        assertTrue(full.isFinishing());
        // The hidden flag shows that the custom-view callback ran on the way out.
        assertTrue(hidden[0]);

        // an article page tells the app its video is full screen: back asks the page to leave it
        MyH5WebViewActivity article = WebPages.open(new Intent(main, MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/1")).get();
        // The article's web view is fetched through WebPages so bridge calls and evaluated script
        // can be observed.
        WebView articleWeb = WebPages.webView(article);
        // Simulates the page calling the app's isFullScreen bridge method with full set to true.
        WebPages.call(articleWeb, "isFullScreen", "{\"full\":true}");
        article.onBackPressed();
        // The script calls cswAppCallbackCancelFull only when the page defines it. The activity
        // not finishing shows that back was used to leave full screen.
        assertEquals("javascript:if(window.cswAppCallbackCancelFull){window.cswAppCallbackCancelFull()}", shadowOf(articleWeb).getLastEvaluatedJavascript());
        assertFalse(article.isFinishing());
    }
}
