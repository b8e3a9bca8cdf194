/*
 * Opens a detail page in the app's web view as a logged-in user, then shows the native comment box
 * by calling the page's bridge method with a JSON argument. The test types text, inserts the first
 * emoji and picks a user found through the @ dialog's server search. It then sends the comment and
 * reads the JavaScript handed back to the page. The last part drives CommentEditText directly, to
 * show that mentions are stored in text order, not in the order they were inserted.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.comment.CommentEditText;
import com.huawei.chaspark.widget.comment.DetailCommentWidget;

import java.net.URLDecoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CommentSelectPersonDialog;

/** Q9: the detail page's native comment box shows with the page's hint, takes text, an emoji and an @-user found on the server, and hands the comment to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class DetailCommentBoxTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null when nothing under v matches. A view that is not a ViewGroup ends the loop at once.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void commentWithEmojiAndMention() throws Exception {
        LocalServer.online();
        // The token is stored and the user's permissions are fetched before the page opens, and
        // the test waits until user info exists. Without this the page would open with no user
        // loaded.
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        MyH5WebViewActivity page = WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/article/101")).get();
        WebView web = WebPages.webView(page);
        // commentData is a JSON string inside the JSON argument, so it is escaped twice here; the
        // sent comment carries it back as a plain object.
        WebPages.call(web, "switchAppDetailComment",
                "{\"allow\":true,\"textViewEdit\":true,\"placeholder\":\"Reply to Ana\",\"commentData\":\"{\\\"parentId\\\":\\\"101\\\"}\"}");
        DetailCommentWidget box = (DetailCommentWidget) find(page.getWindow().getDecorView(), DetailCommentWidget.class);
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText input = box.findViewById(R.id.et_input);
        assertEquals("Reply to Ana", input.getHint().toString());

        input.setText("Great result ");
        input.setSelection(input.length());
        box.findViewById(R.id.emoji_icon).performClick();
        // The grid's first child holds the emoji cells; clicking its first cell inserts the first
        // emoji at the cursor, which was moved to the end just before.
        ViewGroup emojis = (ViewGroup) ((ViewGroup) box.findViewById(R.id.emoji_grid_view)).getChildAt(0);
        emojis.getChildAt(0).performClick();
        box.findViewById(R.id.at_icon).performClick();
        CommentSelectPersonDialog people = (CommentSelectPersonDialog) ShadowDialog.getLatestDialog();
        people.contentEdit.setText("Ana");
        // The search action sends the typed name to the server; the result list fills only when
        // the reply arrives, hence the wait below.
        people.contentEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocalServer.waitFor(() -> people.searchAdapter.getItemCount() > 0);
        RecyclerView found = people.searchListView;
        // A RecyclerView creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this pass.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        String typed = input.getText().toString();
        // The chosen user shows under the full name the search returned, with a trailing space
        // after the mention.
        assertTrue(typed, typed.startsWith("Great result ") && typed.endsWith("@Ana Costa "));

        box.findViewById(R.id.iv_send).performClick();
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("getAppDetailCommentAt('"));
        // the emoji as typed; the @-user as the page reads it, [@name nid]
        assertTrue(js, URLDecoder.decode(js, "utf-8").contains("\"comment\":\"Great result \uD83D\uDE03\u2060[@Ana Costa n1002]\""));
        // Checked on the raw script: the nested commentData arrives as an object, not as the
        // escaped string that was passed in.
        assertTrue(js, js.contains("\"commentData\":{\"parentId\":\"101\"}"));

        // Bob is mentioned at the end first, then Ana at the start: the comment has them in text order.
        input.setText("and ");
        input.setSelection(input.length());
        UserInfo bob = new UserInfo();
        bob.setName("Bob");
        bob.setNid("n2");
        ((CommentEditText) input).insertAtUser(bob, false);
        input.setSelection(0);
        UserInfo ana = new UserInfo();
        ana.setName("Ana");
        ana.setNid("n1");
        ((CommentEditText) input).insertAtUser(ana, false);
        // Worked case: "and " gets "@Bob " at its end, then "@Ana " goes in at position 0, giving
        // "@Ana and @Bob ". In the content each mention's trailing space is taken into its marker.
        assertEquals("@Ana and @Bob ", input.getText().toString());
        assertEquals("\u2060[@Ana n1]and \u2060[@Bob n2]", ((CommentEditText) input).getCommentInfo().content);
    }
}
