/*
 * Covers the page's UI and device bridge calls on one MyH5WebViewActivity, keeping its
 * ActivityController so the page can be paused and resumed. Each call's effect is read back from
 * the window, from views, from Robolectric's toast and activity shadows, or from the last script
 * evaluated in the web view. The screenshot steps depend on the pause and resume cycle, because
 * the secure flag is only checked after it. App-level shadow settings changed mid-test, such as
 * the activity check, are switched back before the MainActivity steps.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.EmptyActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Q8 and A12: the page colours the bars, shows a toast, takes over long-press, blocks and allows
 * screenshots (kept when the EmptyActivity trampoline pauses and resumes the page), dials a
 * number and reports an app link no app opens; MainActivity's tabs allow screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JsUiPluginsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * True when FLAG_SECURE is set on the activity's window attributes, that is, when screenshots
     * are blocked.
     */
    private static boolean secure(android.app.Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void uiAndDeviceCalls() {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MyH5WebViewActivity> c = WebPages.open(new Intent(app, MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/1"));
        MyH5WebViewActivity page = c.get();
        WebView web = WebPages.webView(page);

        WebPages.call(web, "setBarColor", "{\"color\":\"#ff0000\"}");
        // setBarColor paints both the title bar's background and the status bar. The hex "#ff0000"
        // is read as Color.RED.
        assertEquals(Color.RED, ((ColorDrawable) page.findViewById(R.id.title_bar).getBackground()).getColor());
        assertEquals(Color.RED, page.getWindow().getStatusBarColor());
        WebPages.call(web, "resumeBarColor", "{\"color\":\"#FFFFFF\"}");
        // resumeBarColor sets the status bar to the colour it is given, here "#FFFFFF", which is
        // Color.WHITE.
        assertEquals(Color.WHITE, page.getWindow().getStatusBarColor());

        WebPages.call(web, "showToast", "{\"content\":\"Saved\",\"duration\":1}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A duration of 1 in the call's JSON gives Toast.LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        WebPages.call(web, "setOnLongClickListener", "{\"intercept\":false}");
        // With intercept false, the installed long-press listener reports the long press as
        // handled, and with intercept true it reports it as not handled. Both states are asserted
        // against the same web view.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        WebPages.call(web, "setOnLongClickListener", "{\"intercept\":true}");
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));

        WebPages.call(web, "antiScreenshot", "");
        // Blocking screenshots first starts the EmptyActivity trampoline; the flag is only checked
        // after the following pause and resume.
        assertEquals(EmptyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Stands for the trampoline returning to the page, so the secure state must survive a
        // pause and resume to pass.
        c.pause().resume();
        assertTrue(secure(page));
        WebPages.call(web, "openScreenshot", "");
        c.pause().resume();
        assertFalse(secure(page));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Clears intents left over from earlier steps, such as the trampoline, so the next started
        // intent is the dial.
        shadowOf(page).clearNextStartedActivities();
        WebPages.call(web, "callPhone", "{\"number\":\"10086\"}");
        Intent dial = shadowOf(page).getNextStartedActivity();
        // With CALL_PHONE granted, the call still produces ACTION_DIAL with a tel: URI built from
        // the number, here tel:10086.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // No app on this device opens the link: the page hears of it.
        shadowOf(app).checkActivities(true);
        WebPages.call(web, "openProgram", "{\"url\":\"program://open?id=1\"}");
        // The error callback arrives after a delay, so 600 ms of the main looper is run before the
        // script is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("javascript:window.cswAppCallbackProgramErr('1')", shadowOf(web).getLastEvaluatedJavascript());
        // Restored so later activity starts in this test are not rejected.
        shadowOf(app).checkActivities(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setSecureFlag(false); // as when playback stops
        // Even after setSecureFlag(false), the main window is expected to stay secure until the
        // events tab is tapped, which clears the flag.
        assertTrue(secure(main));
        main.findViewById(R.id.btn_events).performClick();
        assertFalse(secure(main));
    }
}
