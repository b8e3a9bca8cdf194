/*
 * Opens the feedback form signed in and picks two image files through the picker's result
 * callback, handing them back twice to show that each stays listed only once. It shows that
 * submitting without a description sends nothing and leaves the form on screen. It then fills in a
 * description and contact and submits. After the result view appears, it checks the stored
 * feedback's creator, contact and source, and checks that the blobs under its attachment ids hold
 * the two files' contents.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.chaspark.ui.main.mine.MineFeedbackActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Json;
import stubserver.StubServer;

/** Feedback form: a typed description and contact are submitted; the server keeps them and the form shows its result view; two picked attachments are uploaded first and named in the stored feedback; without a description nothing is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class FeedbackSubmitTest {
    /**
     * Set once in the class setup and used to count, query and read blobs from the store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @Test
    public void feedbackWithAttachmentsIsSubmitted() throws Exception {
        LocalServer.online();
        SharedPreferencesUtils.setParam("X-Authorization", "token-lin");
        MineFeedbackActivity form = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();

        // two images picked in the gallery (it opens on a tap 600 ms after the last one)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The idle before this click lets a full second pass, so the click falls outside the tap
        // interval and opens the picker.
        form.findViewById(R.id.tv_attachment_select).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        for (String name : new String[] {"crash.png", "screen.jpg"}) {
            // Each file holds "image <name>", which gives each later blob a known, distinct
            // content to match.
            File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            Files.write(image.toPath(), ("image " + name).getBytes(StandardCharsets.UTF_8));
            contents.add("image " + name);
            picked.add(LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), image.getAbsolutePath()));
        }
        // The picker's own screens are skipped: its shared result listener is called directly with
        // the list, as the picker would call it on confirm.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        ShadowLooper.idleMainLooper();
        // the gallery opened again hands both back, still selected: each stays listed once
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The same second of idling comes before this click, for the same reason.
        form.findViewById(R.id.tv_attachment_select).performClick();
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        ShadowLooper.idleMainLooper();
        // Two items after two hand-backs of the same two files show that duplicates are not added
        // again.
        assertEquals(2, form.attachmentAdapter.getItemCount());
        // Submit before a description is typed: nothing is sent
        int before = server.store().all("feedback").size();
        form.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.store().all("feedback").size());
        // The form is still shown, so the result view has not replaced it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_feedback_form).getVisibility());
        ((EditText) form.findViewById(R.id.et_problem_description)).setText("Search misses papers by title.");
        ((EditText) form.findViewById(R.id.et_contact_info)).setText("lin@example.org");
        form.findViewById(R.id.tv_submit).performClick();

        LocalServer.waitFor(() -> form.findViewById(R.id.ll_submit_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_submit_result).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_feedback_form).getVisibility());
        List<JsonObject> kept = server.store().query("feedback",
                f -> "Search misses papers by title.".equals(Json.str(f, "problemDescription")));
        assertEquals(1, kept.size());
        assertEquals("n1001", Json.str(kept.get(0), "creator"));
        assertEquals("lin@example.org", Json.str(kept.get(0), "contactInfo"));
        assertEquals("APP", Json.str(kept.get(0), "source"));
        // both files are stored, under the ids the feedback names
        List<String> stored = new ArrayList<>();
        // Each id in the stored feedback names a blob; the blob's bytes are decoded as UTF-8 to
        // compare with what was written.
        for (JsonElement id : kept.get(0).getAsJsonArray("attachmentIds")) {
            stored.add(new String(server.store().blob(id.getAsString()), StandardCharsets.UTF_8));
        }
        // A null comparator sorts in natural order. "image crash.png" sorts before "image
        // screen.jpg", which matches the order of contents, so the check does not depend on upload
        // order.
        stored.sort(null);
        assertEquals(contents, stored);
    }
}
