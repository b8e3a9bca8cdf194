/*
 * Fills the two-page expert recommendation form for a challenge and submits it. It then checks the
 * puzzle record the server stored. The first page needs a title, a reason, a link and at least one
 * referred expert before Next is enabled. The second page needs the recommender's phone and the
 * agreement checkbox before Submit is enabled. PuzzleUnveilFormTest's helpers type into and
 * confirm the contact dialogs. The second page is built from the intent the first page started,
 * because started activities are not launched on their own.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleRecommendNextActivity;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** Recommend an expert as questionUnveiled (type 2) opens it: title, reason, a referred expert with the college search, link; then the recommender's contact, agreement, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PuzzleRecommendFormTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void recommendExpertAndSubmit() throws InterruptedException {
        PuzzleUnveilFormTest.signIn();
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PuzzleRecommendActivity.class)
                .putExtra("article_content_id", "452").putExtra("puzzle_sub_id", "402");
        PuzzleRecommendActivity first = Robolectric.buildActivity(PuzzleRecommendActivity.class, start).setup().get();
        // Waits for the challenge name so the view model has loaded before fields are filled.
        LocalServer.waitFor(() -> "Lossless compression for sensor logs".equals(first.viewModel.getChallengeName().getValue()));
        SaveAndNextBar bar = first.findViewById(R.id.save_and_next_bar);

        ((InputFieldView) first.findViewById(R.id.title_input)).getEditText().setText("Recommending a compression expert");
        ((RichEditor.JsBridge) shadowOf((RichEditor) first.findViewById(R.id.reason_editor)).getJavascriptInterface("app"))
                .onTextChanged("<p>She built the log codec we use.</p>", "She built the log codec we use.", 0);
        ((InputFieldView) first.findViewById(R.id.recommend_link_input)).getEditText().setText("https://example.org/codec");
        ShadowLooper.idleMainLooper();
        assertFalse(first.viewModel.getNextStepEnabled().getValue()); // no referred expert yet

        PuzzleUnveilFormTest.optionOf(first.findViewById(R.id.contact_list)).performClick();
        Dialog referred = ShadowDialog.getLatestDialog();
        PuzzleUnveilFormTest.type(referred, R.id.et_name, "Ana Costa");
        PuzzleUnveilFormTest.fillContact(referred, "ana.costa@example.org");
        PuzzleUnveilFormTest.confirm(referred);
        ShadowLooper.idleMainLooper();
        // Confirming the dialog adds one expert to the view model, and that alone turns Next on.
        assertEquals(1, first.viewModel.getRecommendExperts().getValue().size());
        assertTrue(first.viewModel.getNextStepEnabled().getValue());

        ((View) bar.nextButton).performClick();
        // The first page starts the second for a result, so its intent is taken from the
        // for-result queue.
        Intent nextIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        PuzzleRecommendNextActivity next = Robolectric.buildActivity(PuzzleRecommendNextActivity.class, nextIntent).setup().get();
        PuzzleUnveilFormTest.later(200);
        assertFalse(next.isFinishing()); // the page stays open

        // the recommender's contact: prefilled name and email; the phone is required
        PuzzleUnveilFormTest.optionOf(next.findViewById(R.id.select_contact_field)).performClick();
        Dialog own = ShadowDialog.getLatestDialog();
        // The name and email are prefilled but the phone is empty, so the dialog's confirm button
        // starts disabled.
        assertFalse(((ButtonGroup) own.findViewById(R.id.button_group)).rightButton.isEnabled());
        PuzzleUnveilFormTest.type(own, R.id.et_phone, "13800000001");
        PuzzleUnveilFormTest.confirm(own);
        // The agreement checkbox is the last requirement for Submit.
        next.findViewById(R.id.checkbox).performClick();
        ShadowLooper.idleMainLooper();
        View submit = next.findViewById(R.id.btn_commit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The submit request completes asynchronously, so the test waits until the store holds a
        // puzzle with the typed title.
        LocalServer.waitFor(() -> !server.store().query("puzzles", p -> "Recommending a compression expert".equals(Json.str(p, "title"))).isEmpty());
        List<JsonObject> posted = server.store().query("puzzles", p -> "Recommending a compression expert".equals(Json.str(p, "title")));
        assertEquals(1, posted.size());
        JsonObject expert = posted.get(0).getAsJsonArray("recommendExpert").get(0).getAsJsonObject();
        assertEquals("Ana Costa", Json.str(expert, "person"));
        assertEquals("Harbour Polytechnic", Json.str(expert, "college"));
        assertEquals("https://example.org/codec", Json.str(posted.get(0), "recommendLink"));
        // The contact's name was never typed here; it comes from the prefilled contact.
        assertEquals("Lin Wei", Json.str(posted.get(0).getAsJsonObject("contact"), "person"));
    }
}
