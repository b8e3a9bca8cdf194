/*
 * Opens the referral form through the same page bridge as the cooperation test, with type "2". It
 * first shows that submitting with no referred person is refused with a toast. It then adds a
 * person through the dialog, lets the auto-save store a draft that includes them, submits, and
 * checks the stored referee and the result URL.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.topics.TopicsRecommendActivity;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** M2: the page's recommend button opens the referral form; the referred person from its dialog is saved and submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class TopicRecommendFormTest {
    /**
     * Kept so the saved draft and the submitted record can be read from the stub's store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void referralWithReferredPersonIsSavedAndSubmitted() throws InterruptedException {
        TopicsRecommendActivity a = TopicCooperationFormTest.openFromPage("2", TopicsRecommendActivity.class);
        assertEquals("Lin Wei", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        TopicCooperationFormTest.typeContent(a, "<p>Ask Dr. Okafor.</p>");
        View commit = a.findViewById(R.id.btn_commit);
        assertTrue(commit.isEnabled());
        commit.performClick(); // nothing recommended yet
        // The button is enabled but the submit is refused; the only sign of this is the latest
        // toast's text.
        assertEquals(a.getString(R.string.home_topics_recommend_at_least_one_item), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_add_referred).performClick();
        Dialog referred = ShadowDialog.getLatestDialog();
        ((EditText) referred.findViewById(R.id.et_name)).setText("Chidi Okafor");
        ((EditText) referred.findViewById(R.id.et_email)).setText("c.okafor@example.org");
        ((ButtonGroup) referred.findViewById(R.id.button_group)).rightButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.referred_info_field).getVisibility());
        // Once a person is added, the info field replaces the add link.
        assertEquals(View.GONE, a.findViewById(R.id.tv_add_referred).getVisibility());

        // 5,100 ms passes the 5 s auto-save delay. The draft is then looked up in the store's
        // drafts collection by the content id the view model holds.
        PuzzleUnveilFormTest.later(5_100);
        LocalServer.waitFor(() -> a.viewModel.getSaveState().getValue() == SaveAndNextBar.SaveState.SAVED);
        JsonObject draft = server.store().find("drafts", a.viewModel.getContentId());
        assertEquals("topicsReferral", Json.str(draft, "columnType"));
        // The draft's content contains the referred person's name, so the dialog's data is part of
        // what gets auto-saved.
        assertTrue(Json.str(draft, "content").contains("Chidi Okafor"));

        // The same button is clicked again. This time a person is present, so a submit result is
        // awaited.
        commit.performClick();
        LocalServer.waitFor(() -> a.viewModel.getSubmitResult().getValue() != null);
        JsonObject stored = server.store().all("topicsProcess").get(0);
        // The referred person's email is stored inside the record's referee object.
        assertEquals("c.okafor@example.org", Json.str(stored.getAsJsonObject("referee"), "email"));
        PuzzleUnveilFormTest.later(1_100);
        // The referral route mirrors the cooperation one, built from the stored contentId and
        // ending in ?tab=detail.
        assertEquals(EnvManager.getBaseUrl() + "#/topics/referral/" + Json.str(stored, "contentId") + "?tab=detail",
                shadowOf(a).getNextStartedActivity().getStringExtra("webview_url"));
    }
}
