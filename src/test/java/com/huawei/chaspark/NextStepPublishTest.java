/*
 * Walks a saved paper draft through the two-step publish flow against the stub server. The editor
 * opens from draft-box extras and loads the draft. Next starts the next-step activity, and
 * publishing there writes an article row and starts the success page. Each activity is built by
 * hand from the intent the previous one started, because Robolectric records started activities
 * instead of launching them. The test taps views and reads the domain picker's list through fields
 * of the fragments and their helper.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.NextStepActivity;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.PostSuccessActivity;
import com.huawei.chaspark.ui.post.fragment.NextStepReprintedFragment;
import com.huawei.chaspark.ui.post.fragment.PostReprintedPapersFragment;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** L5: next step of a paper draft: the statement, a required field's message, a domain picked, published, then the success page with its link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class NextStepPublishTest {
    /**
     * Kept so the test can query the articles the publish request stored.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void paperIsPublished() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-ana");
        LoginManager.getInstance().getUserPermissions("token-ana", null, null);
        // Opens the editor only once getUserInfo is non-null, so sign-in has completed first.
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
        // The paper draft, opened as the draft box opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostArticleActivity.class).putExtra("column_type", "thesis")
                .putExtra("content_id", "1002").putExtra("owner_type", 1).putExtra("is_original", 0).putExtra("from_draft_box", true);
        PostArticleActivity editor = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        PostReprintedPapersFragment paper = (PostReprintedPapersFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The title field fills asynchronously from the loaded draft; Next is tapped only after it
        // has, so the next step receives the draft's fields.
        LocalServer.waitFor(() -> "Paper: lattice codes".equals(paper.titleField.getEditText().getText().toString()));
        ((View) paper.saveAndNextBar.nextButton).performClick();
        // Building NextStepActivity from the recorded intent hands it the same extras that Next
        // sent.
        NextStepActivity step = Robolectric.buildActivity(NextStepActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        NextStepReprintedFragment page = (NextStepReprintedFragment) step.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TextView statement = step.findViewById(R.id.tv_statement);
        // The statement text arrives after the activity is set up, so it is polled.
        LocalServer.waitFor(() -> statement.getText().length() > 0);
        assertTrue(statement.getText().length() > 0);

        // No domain yet: the code's message, nothing sent.
        page.postButton.performClick();
        // The toast is there right after the click, without any wait, and no success page is
        // started.
        assertEquals(step.getString(R.string.publish_pls_select_field), ShadowToast.getTextOfLatestToast());

        page.domainField.labelField.optionView.performClick();
        // The picker's adapter exists only once the domain list has loaded, so both null and empty
        // are waited out.
        LocalServer.waitFor(() -> page.helper.domainTask.adapter != null && page.helper.domainTask.adapter.getItemCount() > 0);
        RecyclerView domains = page.helper.domainTask.recyclerView;
        // The list is not in a laid-out window; measuring and laying it out by hand creates its
        // child views, and without that getChildAt(0) returns null.
        domains.measure(0, 0);
        domains.layout(0, 0, 1000, 2000);
        domains.getChildAt(0).performClick();
        // Confirming the dialog moves the choice into the view model, which then holds exactly one
        // domain.
        page.helper.domainTask.dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(1, page.viewModel.getDomainList().size());
        page.postButton.performClick();
        // Publishing counts as done when the success page is started; peek leaves the intent
        // queued for getNextStartedActivity below.
        LocalServer.waitFor(() -> shadowOf(step).peekNextStartedActivity() != null);

        // The stub store is read directly to check what was sent: exactly one article with the
        // draft's title, in column thesis, by creator n1002.
        List<JsonObject> stored = server.store().query("articles", o -> "Paper: lattice codes".equals(Json.str(o, "title")));
        assertEquals(1, stored.size());
        assertEquals("thesis", Json.str(stored.get(0), "columnType"));
        assertEquals("n1002", Json.str(stored.get(0), "creatorNid"));
        Intent success = shadowOf(step).getNextStartedActivity();
        assertEquals(PostSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The link is the base URL, the paper route and the contentId the store assigned.
        assertEquals(EnvManager.getBaseUrl() + "#/research/paper/" + Json.str(stored.get(0), "contentId"), success.getStringExtra("detail_url"));
        PostSuccessActivity done = Robolectric.buildActivity(PostSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.btn_view).performClick();
        // The view button both finishes the success page and starts a web page whose webview_url
        // holds the paper route.
        assertTrue(done.isFinishing());
        assertTrue(shadowOf(done).getNextStartedActivity().getStringExtra("webview_url").contains("#/research/paper/"));
    }
}
