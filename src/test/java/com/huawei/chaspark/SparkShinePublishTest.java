/*
 * Signs in, opens the spark editor, fills the title and the content through the rich editor's
 * JavaScript bridge, and picks a domain, after which the post button is enabled. It waits past the
 * auto-save delay and reads the draft from the stub server's store. It then sets a tag through the
 * view model and publishes, checks how domains and tags are stored, and checks that an H5 activity
 * starts for the new content id. Later steps open a published spark for editing and exercise the
 * identity picker before its list has loaded.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.ui.post.widget.DomainFieldView;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.TextFieldView;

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

/** Publish a spark as the sparks list's publish button opens the editor: title, content, a domain; auto-saved draft; publish opens the spark's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class SparkShinePublishTest {

    /**
     * Kept from LocalServer.start so the test can query stored drafts and sparks.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void sparkIsAutoSavedThenPublished() throws InterruptedException {
        PuzzleUnveilFormTest.signIn();
        SparkShineActivity page = Robolectric.buildActivity(SparkShineActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparkShineActivity.class)).setup().get();
        // Gives the page 200 ms so the identity and visible-range fields are filled before they
        // are read.
        PuzzleUnveilFormTest.later(200);
        assertEquals("Lin Wei", ((TextFieldView) page.findViewById(R.id.identity_field)).optionView.getText().toString());
        assertEquals(page.getString(R.string.publish_all_users), ((TextFieldView) page.findViewById(R.id.visible_range_field)).optionView.getText().toString());

        ((InputFieldView) page.findViewById(R.id.title_input_field)).getEditText().setText("Spark: backscatter tags for logs");
        ((RichEditor.JsBridge) shadowOf((RichEditor) page.findViewById(R.id.rich_editor)).getJavascriptInterface("app"))
                .onTextChanged("<p>Tags that log by reflecting Wi-Fi.</p>", "Tags that log by reflecting Wi-Fi.", 0);
        // Runs the main-looper tasks posted by onTextChanged, so the post button's state reflects
        // the title and content.
        ShadowLooper.idleMainLooper();
        View post = page.findViewById(R.id.btn_post);
        assertFalse(post.isEnabled()); // no domain yet

        ((DomainFieldView) page.findViewById(R.id.domain_field)).labelField.optionView.performClick();
        // This is the domain picker that the click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView domains = picker.findViewById(R.id.recycler_view);
        LocalServer.waitFor(() -> domains.getAdapter().getItemCount() > 0);
        // Lays out the domain list so that view holders exist for clicking.
        PuzzleLibraryTest.layout(domains);
        // Position 1 is the domain that later appears as "Wireless" in the stored spark.
        domains.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(post.isEnabled());

        // auto-save 5 s after the last change
        PuzzleUnveilFormTest.later(5_100);
        // Waits until a draft with columnType "shine" exists; query returns every matching row.
        LocalServer.waitFor(() -> !server.store().query("drafts", d -> "shine".equals(Json.str(d, "columnType"))).isEmpty());
        List<JsonObject> drafts = server.store().query("drafts", d -> "shine".equals(Json.str(d, "columnType")));
        assertEquals("Spark: backscatter tags for logs", Json.str(drafts.get(0), "title"));

        // A tag chosen in the tag picker is published as a tag, not as a domain.
        Domain tag = new Domain();
        tag.domainId = "label-backscatter";
        tag.name = "Backscatter";
        page.viewModel.setTags(java.util.Collections.singletonList(tag)); // as the tag picker's confirm does
        ShadowLooper.idleMainLooper();
        // Publishes with the chosen domain and the tag set above.
        post.performClick();
        LocalServer.waitFor(() -> !server.store().query("sparks", s -> "Spark: backscatter tags for logs".equals(Json.str(s, "title"))).isEmpty());
        JsonObject spark = server.store().query("sparks", s -> "Spark: backscatter tags for logs".equals(Json.str(s, "title"))).get(0);
        // The checks run on the serialized JSON arrays: the domain is stored only under domains
        // and the tag only under tags.
        assertTrue(spark.getAsJsonArray("domains").toString().contains("Wireless"));
        assertTrue(spark.getAsJsonArray("tags").toString().contains("Backscatter"));
        assertFalse(spark.getAsJsonArray("domains").toString().contains("Backscatter"));
        // One-element array because the lambda can only capture effectively final locals, yet it
        // must hand back the intent.
        Intent[] started = new Intent[1];
        LocalServer.waitFor(() -> {
            // Each poll idles 100 ms of main-looper time, so a delayed start can run.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // getNextStartedActivity consumes the intent, so the one found is stored at once
            // rather than fetched again after the wait.
            return (started[0] = shadowOf(page).getNextStartedActivity()) != null;
        });
        Intent opened = started[0];
        assertEquals(MyH5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The id comes from the stored spark, so the check follows whatever contentId the server
        // assigned.
        assertTrue(opened.getStringExtra("webview_url").endsWith("#/questions/shine/" + Json.str(spark, "contentId")));

        // questionSparksEdit opens a published spark for editing: its fields come from the server
        Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparkShineActivity.class)
                .putExtra("from_published", true).putExtra("sparks_content_id", "702");
        // from_published plus sparks_content_id make the editor load that spark from the server.
        SparkShineActivity again = Robolectric.buildActivity(SparkShineActivity.class, edit).setup().get();
        // The title arrives asynchronously through the view model's LiveData.
        LocalServer.waitFor(() -> "Spark: solar-powered mesh relays".equals(again.viewModel.getTitle().getValue()));
        assertEquals("Spark: solar-powered mesh relays", ((InputFieldView) again.findViewById(R.id.title_input_field)).getEditText().getText().toString());
        // The identity option cannot be changed when editing a published spark.
        assertFalse(((TextFieldView) again.findViewById(R.id.identity_field)).optionView.isEnabled());

        // The identity picker: confirm pressed before its list has come picks nothing; closed
        // before the list came, it loads the list when opened again.
        SparkShineActivity fresh = Robolectric.buildActivity(SparkShineActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparkShineActivity.class)).setup().get();
        // The picker is opened right after setup, before its list can load.
        View identity = ((TextFieldView) fresh.findViewById(R.id.identity_field)).optionView;
        identity.performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((ButtonGroup) chooser.findViewById(R.id.button_group)).rightButton.performClick();
        ((ButtonGroup) chooser.findViewById(R.id.button_group)).leftButton.performClick();
        // Lets the close finish before the picker is opened again.
        ShadowLooper.idleMainLooper();
        identity.performClick();
        // The list is read from the first dialog's view, so this step relies on the reopen showing
        // that same dialog.
        RecyclerView identities = chooser.findViewById(R.id.recycler_view);
        LocalServer.waitFor(() -> identities.getAdapter().getItemCount() > 0);
        // Two identities are listed once the load completes.
        assertEquals(2, identities.getAdapter().getItemCount());
    }
}
