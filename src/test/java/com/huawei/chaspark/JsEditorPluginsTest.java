/*
 * Checks that the web page's editor and apply bridge calls open the matching native pages, with
 * extras mapped from the JSON arguments. The test first loads the signed-in user's info for
 * token-lin, then opens an article page. Each call() sends one bridge function and returns the
 * activity intent it started. The JSON keys are renamed on the way; for example, contentId 301
 * arrives as the content_id extra and isOriginal 1 as the int extra is_original.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledActivity;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.ui.topics.TopicsCooperationActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Q5: the page's edit and apply buttons open the native editors with the page's arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class JsEditorPluginsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Set by the test before the first call(). The helper reads this field, so call() cannot run
     * before the page is opened.
     */
    private static MyH5WebViewActivity page;

    /**
     * Sends one bridge call and takes the next started activity, failing if it is not the expected
     * class. Each call must start exactly one activity, so that the next call reads its own
     * intent.
     */
    private static Intent call(String name, String args, Class<?> editor) {
        WebView web = WebPages.webView(page);
        WebPages.call(web, name, args);
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(editor.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void editorsOpenWithThePagesArguments() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        long end = System.currentTimeMillis() + 30_000;
        // Waits up to 30 s, idling the main looper, until the user info from the permissions
        // request is set.
        while (LoginManager.getInstance().getUserInfo() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        page = WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/1")).get();

        Intent i = call("articleEdit", "{\"columnType\":\"hotspots\",\"contentId\":\"301\",\"isOriginal\":1}", PostArticleActivity.class);
        assertEquals("hotspots", i.getStringExtra("column_type"));
        assertEquals("301", i.getStringExtra("content_id"));
        assertEquals(1, i.getIntExtra("is_original", 0));
        // from_posted is true for an edit opened from a posted article.
        assertTrue(i.getBooleanExtra("from_posted", false));

        // With type 2, puzzleId goes to article_content_id and puzzleSubId to puzzle_sub_id on the
        // recommend page.
        i = call("questionUnveiled", "{\"type\":2,\"puzzleId\":\"501\",\"puzzleSubId\":\"9\"}", PuzzleRecommendActivity.class);
        assertEquals("501", i.getStringExtra("article_content_id"));
        assertEquals("9", i.getStringExtra("puzzle_sub_id"));

        // With type 1, the id goes to puzzle_content_id on the unveiled editor, which is marked
        // from_published.
        i = call("questionUnveiledEdit", "{\"type\":1,\"id\":\"502\"}", PuzzleUnveiledActivity.class);
        assertEquals("502", i.getStringExtra("puzzle_content_id"));
        assertTrue(i.getBooleanExtra("from_published", false));

        // The sparks editor receives contentId as the sparks_content_id extra.
        i = call("questionSparksEdit", "{\"contentId\":\"702\"}", SparkShineActivity.class);
        assertEquals("702", i.getStringExtra("sparks_content_id"));
        assertTrue(i.getBooleanExtra("from_published", false));

        // The topic type is given here as the string "1", unlike the numeric types above, and
        // title, topicsId and contentId become title, topics_id and content_id.
        i = call("applyOrRecommendForTopic", "{\"type\":\"1\",\"title\":\"Edge AI\",\"topicsId\":\"t1\",\"contentId\":\"c5\"}",
                TopicsCooperationActivity.class);
        assertEquals("Edge AI", i.getStringExtra("title"));
        assertEquals("t1", i.getStringExtra("topics_id"));
        assertEquals("c5", i.getStringExtra("content_id"));
        assertTrue(i.getBooleanExtra("from_published", false));
    }
}
