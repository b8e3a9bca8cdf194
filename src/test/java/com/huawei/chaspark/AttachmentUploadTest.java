/*
 * Writes a small PDF to the app's documents folder and uses it to drive an attachment field
 * through a failed upload and a retry. The stub server is stopped before the file is picked so the
 * first upload fails, then restarted on the same port so the retry reaches it. The test checks the
 * failed row, the progress bar, the size label, the stored bytes, the view model's copy and
 * finally the auto-saved draft.
 */
package com.huawei.chaspark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.ui.topics.TopicsCooperationActivity;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** T3: a file picked for a form's attachments uploads; an upload that fails shows its failed row, and re-upload sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class)
public class AttachmentUploadTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    private static View row(AttachmentFieldView field) throws InterruptedException {
        PuzzleUnveilFormTest.later(300); // the list redraws at most every 200 ms
        RecyclerView list = field.uploadView.recyclerView;
        // After the pause the list is laid out, so getChildAt(0) returns the current first row
        // rather than null.
        PuzzleLibraryTest.layout(list);
        return list.getChildAt(0);
    }

    @Test
    public void failedUploadShowsRetryAndRetrySendsTheFile() throws Exception {
        PuzzleUnveilFormTest.signIn();
        // Storage permissions are granted before any tap, so the pick runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a document on the device, as the documents picker hands it back
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "receiver-notes.pdf");
        pdf.getParentFile().mkdirs();
        // "%PDF-1.4 receiver notes" is 23 bytes in UTF-8, which is why the size label is later
        // expected to read "23B".
        byte[] bytes = "%PDF-1.4 receiver notes".getBytes("UTF-8");
        Files.write(pdf.toPath(), bytes);
        TopicsCooperationActivity form = Robolectric.buildActivity(TopicsCooperationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicsCooperationActivity.class).putExtra("topics_id", "451")).setup().get();
        AttachmentFieldView field = form.findViewById(R.id.attachment_field);

        // the connection drops: the upload fails
        int port = server.port();
        // The port is kept so the server can be restarted at the address the app already uses.
        server.stop();
        ((View) field.selectButton).performClick();
        // Captures the picker request, which is checked for the get-content action and the PDF
        // type before a result is fed back.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);
        // The authority must match a file provider the app declares, or getUriForFile throws.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(form, "com.huawei.chaspark.fileprovider", pdf)));
        Attachment attachment = field.getAttachments().get(0);
        // The attachment exists as soon as the result is handled; the test waits until its state
        // reaches 2 before checking the failed row and the toast.
        LocalServer.waitFor(() -> attachment.state == 2);
        View row = row(field);
        assertEquals("receiver-notes.pdf", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_action).getVisibility());
        assertEquals(form.getString(R.string.publish_upload_failed), ShadowToast.getTextOfLatestToast());

        // back online, re-upload: the row shows progress, then the file's size
        server.startOn(port, 0);
        // Tapping the row's upload view retries the same attachment object, so the waits below
        // watch the same state field.
        row.findViewById(R.id.tv_upload).performClick();
        ShadowLooper.idleMainLooper();
        // Reads a fresh first child right after idling, while the upload is still in progress.
        assertEquals(View.VISIBLE, field.uploadView.recyclerView.getChildAt(0).findViewById(R.id.pb_progress).getVisibility());
        LocalServer.waitFor(() -> attachment.state == 3);
        assertEquals("23B", ((TextView) row(field).findViewById(R.id.tv_size)).getText().toString());
        // The server must hold exactly the written bytes under the attachment's id, and the view
        // model's first attachment must carry that same id.
        assertArrayEquals(bytes, server.store().blob(attachment.id));
        assertEquals(attachment.id, ((Attachment) form.viewModel.getAttachments().getValue().get(0)).id);
        // the finished re-upload starts the form's auto-save, which stores the attachment
        PuzzleUnveilFormTest.later(5_100);
        // Drafts are searched as text for the id, because the test only needs the id to be stored
        // somewhere in a draft.
        LocalServer.waitFor(() -> server.store().all("drafts").toString().contains(attachment.id));
        assertTrue(server.store().all("drafts").toString().contains(attachment.id));
    }
}
