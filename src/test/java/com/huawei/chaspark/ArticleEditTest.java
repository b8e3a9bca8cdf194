/*
 * Signs a user in and opens the article editor for an original hotspots article, then checks three
 * things in order. Next on empty fields starts nothing; two saves of the title create one draft on
 * the server and then update it; and Next, after content arrives through the editor's script
 * bridge, opens NextStepActivity. Drafts are read straight from the stub server's store, filtered
 * by creator. The count taken before editing keeps the check independent of drafts other tests
 * leave behind.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.NextStepActivity;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/**
 * Original article editor: Next on the empty editor does not go on; a typed title is saved as a draft on the server, and saving
 * again updates that draft; with a title and content, Next opens the next step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class ArticleEditTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void originalArticleIsSavedAsDraft() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        // Signed in: the app syncs the user's info at start, as SparkApplication does with the stored token.
        LoginManager.getInstance().getUserPermissions("token-lin", null, null);
        // Waits until the user info is cached, so the editor opens for a signed-in user.
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        int before = drafts().size();
        // The publish menu's first entry: an original article in the hotspots column.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostArticleActivity.class)
                .putExtra("column_type", "hotspots").putExtra("is_original", 1).putExtra("owner_type", 0);
        PostArticleActivity editor = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        // Lets the editor finish anything posted during setup before its views are read.
        ShadowLooper.idleMainLooper();
        InputFieldView title = editor.findViewById(R.id.title_input_field);
        SaveAndNextBar bar = editor.findViewById(R.id.save_and_next_bar);
        TextView save = (TextView) (Object) bar.saveDraftButton;
        View next = (View) (Object) bar.nextButton;

        // Next at once, on the empty editor: no next step
        tap(next);
        // getNextStartedActivity also removes the entry it returns, so the final check sees only
        // intents started after this point.
        assertNull(shadowOf(editor).getNextStartedActivity());

        title.getEditText().setText("Sparse codes for sensor logs");
        save.performClick();
        // Two waits: one until the server holds a new draft by this creator, and one until the
        // save button reads "Saved automatically".
        LocalServer.waitFor(() -> drafts().size() > before);
        LocalServer.waitFor(() -> save.getText().toString().equals("Saved automatically"));
        assertEquals("Saved automatically", save.getText().toString());

        title.getEditText().setText("Sparse codes for sensor logs, revised");
        save.performClick();
        // Waits on the newest draft's title, so it passes only once the second save has reached
        // the server.
        LocalServer.waitFor(() -> "Sparse codes for sensor logs, revised".equals(Json.str(drafts().get(drafts().size() - 1), "title")));

        List<JsonObject> saved = drafts();
        // Still before + 1: the second save must update the first draft, not add another.
        assertEquals(before + 1, saved.size());
        JsonObject draft = saved.get(saved.size() - 1);
        assertEquals("Sparse codes for sensor logs, revised", Json.str(draft, "title"));
        assertEquals("hotspots", Json.str(draft, "columnType"));
        // The assertion only requires the title text to appear inside the stored content, not to
        // equal it.
        assertTrue(Json.str(draft, "content").contains("Sparse codes for sensor logs, revised"));

        // content typed in the editor page: Next goes on
        ((RichEditor.JsBridge) shadowOf((RichEditor) editor.findViewById(R.id.rich_editor)).getJavascriptInterface("app"))
                .onTextChanged("<p>Codes that fit a log line.</p>", "Codes that fit a log line.", 0);
        // Idles the main looper so work queued by the bridge call runs before Next is tapped.
        ShadowLooper.idleMainLooper();
        tap(next);
        assertEquals(NextStepActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's tap: down and up on the view, as the user's touch reaches it. */
    private static void tap(View view) {
        // Both events share one down time; the up comes 50 ms later at point (1, 1) inside the
        // view. Idling afterwards runs any click the view posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static List<JsonObject> drafts() {
        // Only drafts whose creator is "n1001" count, so drafts by other creators in the shared
        // store are ignored.
        return server.store().query("drafts", d -> "n1001".equals(Json.str(d, "creator")));
    }
}
