/*
 * Opens the cooperation form the way the topic web page does, through a JavaScript bridge call. It
 * fills the form, lets the auto-save store a draft, and reopens that draft in a second instance.
 * It follows the rules sheet's privacy link, submits, and checks the stored record and the result
 * URL. openFromPage, typeContent and clickLink are package-private so that TopicRecommendFormTest
 * reuses the same steps. The form's viewModel LiveData is the sync point for each asynchronous
 * step.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.topics.TopicsCooperationActivity;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** M1: the page's apply button opens the cooperation form; it auto-saves a draft, shows the rules, submits and opens the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class TopicCooperationFormTest {
    /**
     * Kept so the test can read from the stub's store what the form saved and submitted.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /** Clicks the first (or the given) link of a text view's text. */
    static void clickLink(TextView view, int index) {
        // The cast fails when the text carries no spans. index selects from the array getSpans
        // returns, and an index past its end throws.
        Spanned text = (Spanned) view.getText();
        // onClick is called directly, so no touch event is involved. The looper drain afterwards
        // runs whatever the click posted.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(view);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs in, opens topic 451 in the app web view, and calls applyOrRecommendForTopic with a
     * JSON whose type picks the form: "1" here for cooperation, "2" in the recommend test. The
     * requested class is built from whatever intent the page started. A type that does not match
     * the class is therefore not caught here.
     */
    static <T extends android.app.Activity> T openFromPage(String type, Class<T> form) throws InterruptedException {
        PuzzleUnveilFormTest.signIn();
        // The hash route #/topics/451 matches the topicsId sent in the bridge call below.
        MyH5WebViewActivity page = WebPages.open(new Intent(RuntimeEnvironment.getApplication(), MyH5WebViewActivity.class)
                .putExtra("webview_url", EnvManager.getBaseUrl() + "#/topics/451")).get();
        WebPages.call(WebPages.webView(page), "applyOrRecommendForTopic",
                "{\"type\":\"" + type + "\",\"title\":\"Low-power receivers\",\"topicsId\":\"451\"}");
        // Because the form is built from the page's own intent, it gets the extras the page put
        // there, such as the topic id.
        T a = Robolectric.buildActivity(form, shadowOf(page).getNextStartedActivity()).setup().get();
        PuzzleUnveilFormTest.later(100);
        return a;
    }

    /**
     * Calls the "app" interface registered on the rich editor, as the editor's script would,
     * passing the same HTML for both text arguments. The drain then lets the form react.
     */
    static void typeContent(android.app.Activity a, String html) {
        ((RichEditor.JsBridge) shadowOf((RichEditor) a.findViewById(R.id.rich_editor)).getJavascriptInterface("app"))
                .onTextChanged(html, html, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void applySavesDraftThenSubmitsAndOpensTheApplication() throws InterruptedException {
        TopicsCooperationActivity a = openFromPage("1", TopicsCooperationActivity.class);
        assertEquals("Lin Wei", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        ((TextView) a.findViewById(R.id.et_email)).setText("lin.wei@lab.example.org");
        typeContent(a, "<p>We build sub-uW receivers.</p>");
        assertTrue(a.findViewById(R.id.btn_commit).isEnabled());

        // auto-save after 5 s stores the draft; the draft box reopens it into the form
        PuzzleUnveilFormTest.later(5_100);
        // 5,100 ms is 100 ms past the 5 s auto-save delay. The save request itself is
        // asynchronous, so the test also waits for SAVED.
        LocalServer.waitFor(() -> a.viewModel.getSaveState().getValue() == SaveAndNextBar.SaveState.SAVED);
        // The saved draft's id plus topics_id is all the second instance gets. Everything it shows
        // must come from loading that draft.
        String draftId = a.viewModel.getContentId();
        TopicsCooperationActivity draft = Robolectric.buildActivity(TopicsCooperationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicsCooperationActivity.class)
                        .putExtra("topics_id", "451").putExtra("content_id", draftId)).setup().get();
        // The email field fills only once the draft load answers, so the content check waits for
        // it.
        LocalServer.waitFor(() -> "lin.wei@lab.example.org".equals(((TextView) draft.findViewById(R.id.et_email)).getText().toString()));
        assertEquals("<p>We build sub-uW receivers.</p>", draft.viewModel.getContent().getValue());

        // the rules: their sheet's privacy link opens the privacy statement
        clickLink(a.findViewById(R.id.tv_statement), 0);
        // The latest dialog is the rules sheet that the first link opened. Its privacy link is the
        // second span, index 1.
        TextView rules = ShadowDialog.getLatestDialog().findViewById(R.id.tv_statement);
        assertTrue(rules.getText().toString().contains(a.getString(R.string.home_topics_regulation_privacy_statement)));
        clickLink(rules, 1);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("webview_url").contains("#/privacy-statement"));

        a.findViewById(R.id.btn_commit).performClick();
        // The wait ends as soon as the store's topicsProcess collection holds any record.
        LocalServer.waitFor(() -> !server.store().all("topicsProcess").isEmpty());
        List<JsonObject> stored = server.store().all("topicsProcess");
        // The stored record carries the column type at its top level and the email inside its
        // contact object.
        assertEquals("topicsCooperate", Json.str(stored.get(0), "columnType"));
        assertEquals("lin.wei@lab.example.org", Json.str(stored.get(0).getAsJsonObject("contact"), "email"));
        LocalServer.waitFor(() -> a.viewModel.getSubmitResult().getValue() != null);
        // The test waits a further 1,100 ms before reading the result page's intent. The expected
        // URL combines the base URL, the cooperate route, the stored contentId and ?tab=detail.
        PuzzleUnveilFormTest.later(1_100);
        assertEquals(EnvManager.getBaseUrl() + "#/topics/cooperate/" + Json.str(stored.get(0), "contentId") + "?tab=detail",
                shadowOf(a).getNextStartedActivity().getStringExtra("webview_url"));
        assertTrue(a.isFinishing());
    }
}
