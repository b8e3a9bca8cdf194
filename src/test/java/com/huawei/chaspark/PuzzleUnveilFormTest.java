/*
 * Drives the two-page puzzle-unveil flow under Robolectric against a local stub server. The first
 * activity loads a challenge, enables its next step once title and content are filled, and
 * auto-saves a draft. The second activity collects a contact and an agreement, then submits. The
 * static helpers sign in, advance the main looper's clock, and fill the contact dialog through its
 * college search; they read ShadowDialog's latest dialog, so each must run right after the click
 * that opens that dialog. The server's store is queried to confirm the draft and the posted
 * solution, and the solution is then reopened for editing.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledNextActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** Unveil a puzzle as the H5 plug-in questionUnveiled opens it: content (auto-saved draft), then contact and agreement, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class PuzzleUnveilFormTest {

    /**
     * Set once per class in startServer; the test reads its store to check what the app actually
     * sent.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * Saves the token under the X-Authorization preference, asks LoginManager to fetch permissions
     * for it, and blocks until user info arrives, so every later step runs as a signed-in user.
     */
    static void signIn() throws InterruptedException {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        LoginManager.getInstance().getUserPermissions("token-lin", "", null);
        LocalServer.waitFor(() -> LoginManager.getInstance().getUserInfo() != null);
    }

    /** Lets delayed messages (auto-save, search) run, then waits for the server. */
    static void later(long ms) throws InterruptedException {
        // Only virtual main-looper time moves here: a value of 5_100 fires anything posted with a
        // delay up to 5.1 s, and no real time passes. Server replies still arrive asynchronously,
        // so callers follow this with LocalServer.waitFor.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * The view is cast to EditText, so the id must name an EditText inside that dialog; setText
     * fires its text watchers as typing would.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The contact dialog: phone and the college picked through the college search, then confirm. */
    static void fillContact(Dialog contact, String email) throws InterruptedException {
        type(contact, R.id.et_email, email);
        type(contact, R.id.et_phone, "13800000001");
        contact.findViewById(R.id.fl_college).performClick();
        // The college picker opens as a new dialog, so the latest shown dialog is now the search,
        // not the contact dialog.
        Dialog search = ShadowDialog.getLatestDialog();
        type(search, R.id.et_college, "Harbour");
        // 600 ms of looper time lets the delayed search go out; its results come back
        // asynchronously, hence the wait on the adapter count.
        later(600);
        RecyclerView found = search.findViewById(R.id.rv_college_list);
        LocalServer.waitFor(() -> found.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no view holders until it is laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        PuzzleLibraryTest.layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    static void confirm(Dialog contact) {
        ((ButtonGroup) contact.findViewById(R.id.button_group)).rightButton.performClick();
    }

    /**
     * Returns the last child of the first row, which is the option that opens the contact dialog;
     * the list must already hold at least one row.
     */
    static View optionOf(ViewGroup contactList) {
        ViewGroup row = (ViewGroup) contactList.getChildAt(0);
        return row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void unveilSavesDraftThenSubmitsWithContact() throws InterruptedException {
        signIn();
        // The two extras name the content and the sub-puzzle the solution belongs to; the
        // challenge loaded for them is checked just below.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PuzzleUnveiledActivity.class)
                .putExtra("article_content_id", "451").putExtra("puzzle_sub_id", "401");
        PuzzleUnveiledActivity first = Robolectric.buildActivity(PuzzleUnveiledActivity.class, start).setup().get();
        // The challenge name arriving from the server shows the first load has finished.
        LocalServer.waitFor(() -> "Low-power wake-up receiver below 1 uW".equals(first.viewModel.getChallengeName().getValue()));
        SaveAndNextBar bar = first.findViewById(R.id.save_and_next_bar);
        assertFalse(first.viewModel.getNextStepEnabled().getValue()); // title and content still empty

        ((InputFieldView) first.findViewById(R.id.title_edit)).getEditText().setText("Passive-mixer wake-up receiver");
        // what the editor page reports as the user types
        ((RichEditor.JsBridge) shadowOf((RichEditor) first.findViewById(R.id.rich_editor)).getJavascriptInterface("app"))
                .onTextChanged("<p>A passive mixer at 0.4 uW.</p>", "A passive mixer at 0.4 uW.", 0);
        // The bridge callback may post its update to the main thread, so the looper is drained
        // before next-step is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(first.viewModel.getNextStepEnabled().getValue());

        // auto-save after 5 s: the draft is stored on the server
        later(5_100);
        LocalServer.waitFor(() -> first.viewModel.getSaveState().getValue() == SaveAndNextBar.SaveState.SAVED);
        // Drafts are filtered by columnType, so only a draft of this form counts.
        List<JsonObject> drafts = server.store().query("drafts", d -> "puzzleUncover".equals(Json.str(d, "columnType")));
        assertEquals(1, drafts.size());
        assertEquals("Passive-mixer wake-up receiver", Json.str(drafts.get(0), "title"));

        ((View) bar.nextButton).performClick();
        // Robolectric records the started intent but does not launch it, so the second page is
        // built by hand from that intent.
        Intent nextIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        PuzzleUnveiledNextActivity next = Robolectric.buildActivity(PuzzleUnveiledNextActivity.class, nextIntent).setup().get();
        later(200);
        assertFalse(next.isFinishing()); // the page stays open
        View submit = next.findViewById(R.id.submit_button);
        // Submit stays disabled until both a contact and the agreement are given.
        assertFalse(submit.isEnabled());

        // the contact dialog, prefilled with the user's name and email; a malformed email stops it with its message
        optionOf(next.findViewById(R.id.contact_list_view)).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        fillContact(contact, "lin.wei@");
        confirm(contact);
        // Validation shows a toast and keeps the dialog open, so the same dialog can be corrected
        // in place.
        assertEquals(next.getString(R.string.publish_enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(contact.isShowing());
        type(contact, R.id.et_email, "lin.wei@example.org");
        confirm(contact);
        ShadowLooper.idleMainLooper();

        // Ticking the agreement after confirming the contact is what enables submit.
        next.findViewById(R.id.agreement_check_box).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Waits until either the page finishes or a posted solution appears, whichever happens
        // first.
        LocalServer.waitFor(() -> next.isFinishing() || !server.store().query("puzzles", p -> "uncover".equals(Json.str(p, "puzzleType"))).isEmpty());
        List<JsonObject> posted = server.store().query("puzzles", p -> "uncover".equals(Json.str(p, "puzzleType")));
        assertEquals(1, posted.size());
        assertEquals("Passive-mixer wake-up receiver", Json.str(posted.get(0), "title"));
        // The college picked from the search result is stored inside the first contact of the
        // posted record.
        assertEquals("Harbour Polytechnic", Json.str(posted.get(0).getAsJsonArray("contacts").get(0).getAsJsonObject(), "college"));
        LocalServer.waitFor(() -> shadowOf(next).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());

        // questionUnveiledEdit reopens the submitted solution from the server, its challenge locked
        Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PuzzleUnveiledActivity.class)
                .putExtra("from_published", true).putExtra("puzzle_content_id", Json.str(posted.get(0), "contentId"));
        PuzzleUnveiledActivity again = Robolectric.buildActivity(PuzzleUnveiledActivity.class, edit).setup().get();
        LocalServer.waitFor(() -> "Passive-mixer wake-up receiver".equals(again.viewModel.getTitle().getValue()));
        assertEquals("Passive-mixer wake-up receiver", ((InputFieldView) again.findViewById(R.id.title_edit)).getEditText().getText().toString());
        assertEquals(1, again.viewModel.getContacts().getValue().size());
    }
}
