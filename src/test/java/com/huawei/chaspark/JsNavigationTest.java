/*
 * Exercises the page's navigation bridge calls against real activities under Robolectric. Each
 * call is made through WebPages.call on an open MyH5WebViewActivity. The result is read from the
 * intent the page started next, from the page's finishing state, or from the JavaScript handed
 * back to the web view. Because each started intent is taken from a queue, the steps depend on the
 * order in which pages and calls were made. Later steps open fresh pages, because goHome, closing
 * and exiting finish the page they run on.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.MineFeedbackRecordActivity;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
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

/** Q4: the page's navigation calls open pages and native screens, go home, close and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JsNavigationTest {
    /**
     * Fragment route appended to the environment's base URL, so every page this class opens loads
     * the home route of the stub server.
     */
    private static final String HOME = "#/home";

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Opens and returns a new page activity on the home route; each call adds one more live page,
     * which the closeAllH5 and exit steps rely on.
     */
    private static MyH5WebViewActivity page() {
        return WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + HOME)).get();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one. Callers
     * must read intents in the order the page started them, and the result is null if nothing was
     * started.
     */
    private static Intent next(MyH5WebViewActivity page) {
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree that clicks the first TextView whose text equals the
     * given text. It returns what performClick reports, or false if no view matches, so the
     * caller's assertTrue fails on a missing button.
     */
    private static boolean clickText(View v, CharSequence text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void navigationCalls() {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MyH5WebViewActivity page = page();
        WebView web = WebPages.webView(page);
        String topic = EnvManager.getBaseUrl() + "#/topic/1";
        WebPages.call(web, "openUrl", "{\"url\":\"" + topic + "\",\"titleBarVisibility\":1}");
        Intent opened = next(page);
        assertEquals(topic, opened.getStringExtra("webview_url"));
        assertEquals(1, opened.getIntExtra("title_bar", -1));

        // The param field is itself a JSON string nested inside the outer JSON, here an empty
        // object.
        WebPages.call(web, "goPage", "{\"uri\":\"feedbackHistory\",\"param\":\"{}\"}");
        assertEquals(MineFeedbackRecordActivity.class.getName(), next(page).getComponent().getClassName());
        // The query part of the uri becomes the "from" extra. The nested param is escaped twice,
        // once for Java and once inside the outer JSON, and its keyword ends up as its own extra.
        WebPages.call(web, "goPage", "{\"uri\":\"app/search?from=h5\",\"param\":\"{\\\"keyword\\\":\\\"graph\\\"}\"}");
        opened = next(page);
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("h5", opened.getStringExtra("from"));
        assertEquals("graph", opened.getStringExtra("keyword"));
        // For a uri with no registered page, the call itself returns a script that reports code
        // 404 back to the page instead of starting anything.
        assertEquals("javascript:window.cswAppCallbackPageResult('{\"code\":404,\"message\":\"The page with ranking is not found\"}')",
                WebPages.call(web, "goPage", "{\"uri\":\"ranking\",\"param\":\"{}\"}"));
        // An opened page that ends with RESULT_OK and no result data reports success with an empty result.
        WebPages.call(web, "goPage", "{\"uri\":\"feedbackHistory\",\"param\":\"{}\"}");
        // Delivers RESULT_OK with null data to the page as the result of the page it just started,
        // so the result travels back through onActivityResult.
        shadowOf(page).receiveResult(next(page), Activity.RESULT_OK, null);
        // The callback script is posted to the main looper, so it must be idled before the last
        // evaluated script is read.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.cswAppCallbackPageResult('{\"code\":200,\"message\":\"{}\"}')",
                shadowOf(web).getLastEvaluatedJavascript());

        WebPages.call(web, "goHome", "");
        opened = next(page);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Exact equality means no flags other than NEW_TASK and CLEAR_TOP were set on the home
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        assertTrue(page.isFinishing());

        // goHome finished the previous page, so a fresh one is needed for the next call.
        page = page();
        WebPages.call(WebPages.webView(page), "openurl_closeprevious", "{\"url\":\"" + topic + "\"}");
        assertEquals(topic, next(page).getStringExtra("webview_url"));
        assertTrue(page.isFinishing());

        // Two pages are live at once. Calling closeAllH5 from the second must also finish the
        // first, so the call reaches pages other than the one that made it.
        MyH5WebViewActivity first = page();
        page = page();
        WebPages.call(WebPages.webView(page), "closeAllH5", "");
        assertTrue(first.isFinishing() && page.isFinishing());

        // MainActivity is built first so that exit_app has a main screen to finish along with the
        // page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = page();
        WebPages.call(WebPages.webView(page), "exit_app", "");
        assertTrue(main.isFinishing() && page.isFinishing());

        // Withdrawing consent: the policy dialog's exit closes the web pages.
        page = page();
        // The withdrawal shows a dialog rather than finishing at once. The page only finishes
        // after its exit button, found by its string resource text, is clicked.
        WebPages.call(WebPages.webView(page), "optOutPrivacyPolicy", "");
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.privacy_policy_exit)));
        assertTrue(page.isFinishing());
    }
}
